/*
 * Carries a callback id and an image limit filled by Gson into private fields and exposed only
 * through read-only getters.
 */
package app.bridge.request

import com.google.gson.annotations.SerializedName

class GetImagesRequestModel (
    @SerializedName("callbackId") private var _callbackId: String? = null,
    @SerializedName("maxImages") private var _maxImages: Number? = null
) {
    val callbackId: String?
        get() = _callbackId

    val maxImages: Number?
        get() = _maxImages

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is GetImagesRequestModel && _callbackId == other._callbackId && _maxImages == other._maxImages
    }

    /**
     * Hashes the same two fields equals compares, with null counting as 0, so equal models share a
     * hash.
     */
    override fun hashCode(): Int = (_callbackId?.hashCode() ?: 0) * 31 + (_maxImages?.hashCode() ?: 0)

    override fun toString(): String = "GetImagesRequestModel(callbackId=$_callbackId, maxImages=$_maxImages)"
}
