package app.location.lookup.api;

import app.location.lookup.api.model.GeocodeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Relative path, resolved against the Retrofit base URL. Coordinates and key are sent as query
 * parameters.
 */
public interface GeocodeApi {
   @GET("maps/api/geocode/json")
   Call<GeocodeResponse> geocode(@Query("latlng") String latlng, @Query("key") String key);
}
