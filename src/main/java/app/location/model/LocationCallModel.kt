/*
 * Carries a latitude and longitude pair, which Gson reads and writes under JSON keys of the same
 * names.
 */
package app.location.model

import com.google.gson.annotations.SerializedName

data class LocationCallModel(
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double
)
