/*
 * Gson model for a data source's authentication: an optional name and a URL.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

data class DataSourceAuthenticateModel(
	@SerializedName("name") val name: String?,
	@SerializedName("url") val url: String
)
