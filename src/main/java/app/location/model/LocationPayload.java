/*
 * Gson model of a location message: a callback id with a latitude and a longitude. Coordinates
 * missing from the JSON stay 0.0.
 */
package app.location.model;

import com.google.gson.annotations.SerializedName;

public class LocationPayload {

  @SerializedName("callbackId")
  private String callbackId;

  @SerializedName("latitude")
  private double latitude;

  @SerializedName("longitude")
  private double longitude;

  public String getCallbackId() {
    return callbackId;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }
}
