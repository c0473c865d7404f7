package app.datasource.search

import com.google.gson.annotations.SerializedName

/**
 * The datasource call data including callbackId and datasourceId
 */
data class DataSourceCallModel(
  @SerializedName("callbackId") val callbackId: String? = null,
  @SerializedName("datasourceId") val datasourceId: String? = null
)
