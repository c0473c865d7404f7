/*
 * Holds the parts of an address that Gson maps from and to the JSON keys street, number,
 * postalCode, city and country.
 */
package app.address.model

import com.google.gson.annotations.SerializedName

data class AddressCallModel(
    @SerializedName("street") private var street: String? = null,
    @SerializedName("number") private var number: String? = null,
    @SerializedName("postalCode") private var postalCode: String? = null,
    @SerializedName("city") private var city: String? = null,
    @SerializedName("country") private var country: String? = null
)
