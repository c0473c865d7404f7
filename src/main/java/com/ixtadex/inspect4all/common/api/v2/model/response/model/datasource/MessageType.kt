/*
 * Gson enum that maps the message kinds info and error to constants.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

enum class MessageType {
    @SerializedName("info")
    MessageInfo,
    @SerializedName("error")
    MessageError
}
