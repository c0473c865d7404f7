/*
 * Gson enum that maps the search behavior strings onlineInstant, onlineNormal and localInstant to
 * three constants.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

enum class SearchBehavior {
    @SerializedName("onlineInstant")
    OnlineInstant,
    @SerializedName("onlineNormal")
    OnlineNormal,
    @SerializedName("localInstant")
    LocalInstant
}
