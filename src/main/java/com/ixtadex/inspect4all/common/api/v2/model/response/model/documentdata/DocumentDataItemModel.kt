/*
 * Gson model of one document data entry, with created and id strings and a nullable name.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata

import com.google.gson.annotations.SerializedName

data class DocumentDataItemModel(
    @SerializedName("created")
    val created: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String?
)
