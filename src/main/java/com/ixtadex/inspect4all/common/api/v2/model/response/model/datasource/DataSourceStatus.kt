/*
 * Maps a data source reply's status strings success, error and unauthorized to enum constants
 * through Gson.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

enum class DataSourceStatus {
    @SerializedName("success")
    Success,
    @SerializedName("error")
    Error,
    @SerializedName("unauthorized")
    Unauthorized
}
