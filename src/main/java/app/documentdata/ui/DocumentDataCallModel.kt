/*
 * Gson-mapped callbackId and formId, each optional and null by default.
 */
package app.documentdata.ui

import com.google.gson.annotations.SerializedName

data class DocumentDataCallModel(
    @SerializedName("callbackId") val callbackId: String? = null,
    @SerializedName("formId") val formId: String? = null)
