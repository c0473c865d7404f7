/*
 * Gson model of one address component: its long and short names and the type tags GeocodeResult
 * uses to choose which Address field it fills.
 */
package app.location.lookup.api.model;

import com.google.gson.annotations.SerializedName;

public class AddressComponent {
   @SerializedName("long_name")
   private String longName;
   @SerializedName("short_name")
   private String shortName;
   @SerializedName("types")
   private String[] types;

   public String getLongName() {
      return this.longName;
   }

   public String[] getTypes() {
      return this.types;
   }
}
