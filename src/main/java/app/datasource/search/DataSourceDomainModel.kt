/*
 * Carries a data source JSON string through a Parcel: writeToParcel writes it, and CREATOR
 * rebuilds it through the Parcel constructor.
 */
package app.datasource.search

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable holder of a data source given as json.
 */
data class DataSourceDomainModel(
  val json: String?
) : Parcelable {
  /**
   * A written null comes back as an empty string, not as null.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString() ?: ""
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(json)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<DataSourceDomainModel> {
    override fun createFromParcel(parcel: Parcel): DataSourceDomainModel {
      return DataSourceDomainModel(parcel)
    }

    override fun newArray(size: Int): Array<DataSourceDomainModel?> {
      return arrayOfNulls(size)
    }
  }
}
