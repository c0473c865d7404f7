/*
 * Gson enum that maps the search action strings list, import and message to constants.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

enum class SearchAction {
    @SerializedName("list")
    SearchForList,
    @SerializedName("import")
    SearchForImport,
    @SerializedName("message")
    SearchForMessage
}
