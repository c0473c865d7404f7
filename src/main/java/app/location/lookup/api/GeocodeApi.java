/*
 * Retrofit description of the reverse-geocoding endpoint. baseUrl reads the server from the
 * default shared preferences and falls back to the Google Maps host when the setting is unset.
 */
package app.location.lookup.api;

import app.location.lookup.api.model.GeocodeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GeocodeApi {
   /** The geocoding server: the preference_geocoding_server setting, by default Google's. */
   static String baseUrl(android.content.Context context) {
      return android.preference.PreferenceManager.getDefaultSharedPreferences(context)
              .getString("preference_geocoding_server", "https://maps.googleapis.com");
   }


   /**
    * The path is resolved against the base URL, and latlng and key are sent as query parameters.
    */
   @GET("maps/api/geocode/json")
   Call<GeocodeResponse> geocode(@Query("latlng") String latlng, @Query("key") String key);
}
