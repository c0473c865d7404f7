/*
 * Gson model of one geocoding result, which toAddress converts into an android Address.
 */
package app.location.lookup.api.model;

import android.location.Address;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class GeocodeResult {
   @SerializedName("address_components")
   private List<AddressComponent> components;
   @SerializedName("formatted_address")
   private String formattedAddress;

   public Address toAddress() {
      Address address = new Address(Locale.getDefault());
      address.setAddressLine(0, this.formattedAddress);
      // Each component fills at most one field, the first branch it matches, and a later component
      // of the same type overwrites an earlier one.
      Iterator iterator = this.components.iterator();

      while(true) {
         while(iterator.hasNext()) {
            AddressComponent component = (AddressComponent)iterator.next();
            List<String> types = Arrays.asList(component.getTypes());
            // A locality always wins, while the two administrative levels fill only an empty
            // locality, so list order decides between them. Example: [level_1 "region", level_2
            // "district", locality "city"] sets region, keeps it over district, and then city
            // replaces it.
            if (types.contains("locality")) {
               address.setLocality(component.getLongName());
            } else if (address.getLocality() == null && types.contains("administrative_area_level_2")) {
               address.setLocality(component.getLongName());
            } else if (address.getLocality() == null && types.contains("administrative_area_level_1")) {
               address.setLocality(component.getLongName());
            } else if (types.contains("country")) {
               address.setCountryName(component.getLongName());
            } else if (types.contains("postal_code")) {
               address.setPostalCode(component.getLongName());
            } else if (types.contains("route")) {
               address.setThoroughfare(component.getLongName());
            } else if (types.contains("street_number")) {
               address.setSubThoroughfare(component.getLongName());
            }
         }

         return address;
      }
   }
}
