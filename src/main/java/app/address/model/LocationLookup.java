/*
 * Reverse-geocoding contract: lookupAddress starts a request, stop pauses it, and resume reissues
 * it if it is unfinished.
 */
package app.address.model;

import android.location.Location;

public interface LocationLookup {
   void lookupAddress(Location location, LookupListener listener);

   void stop();

   void resume();
}
