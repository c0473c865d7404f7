/*
 * Gson model for starting a data-source search: an action and an optional id.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

class DataSourceStartModel(
	@SerializedName("action") val action: SearchAction,
	@SerializedName("id") val id: String?
)
