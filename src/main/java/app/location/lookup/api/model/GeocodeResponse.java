/*
 * Gson model of a geocoding reply that holds its results list; if the JSON has no results, the
 * list is null.
 */
package app.location.lookup.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeocodeResponse {
   @SerializedName("results")
   private List<GeocodeResult> results;

   public List<GeocodeResult> getResults() {
      return this.results;
   }
}
