/*
 * Gson model that pairs a callback id with a data source id; both default to null.
 */
package app.datasource.search

import com.google.gson.annotations.SerializedName

data class DataSourceWithScanCallModel(

  @SerializedName("callbackId") val callbackId: String? = null,
  @SerializedName("datasourceId") val datasourceId: String? = null
)
