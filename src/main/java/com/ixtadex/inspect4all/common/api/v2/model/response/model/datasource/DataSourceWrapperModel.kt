/*
 * Gson envelope for a data source reply: a status, an optional message and an optional result of
 * type T.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

data class DataSourceWrapperModel<T>(
    @SerializedName("status")
    val status: DataSourceStatus,
    @SerializedName("statusMessage")
    val statusMessage: String?,
    @SerializedName("result")
    val result: T?
)
