/*
 * Reverse-geocodes a Location into an Address through SmartLocation's geocoding control.
 * lookupAddress records the location and listener, sets pending and passes a LookupHolder as the
 * reverse-geocoding callback. The holder clears pending when the result arrives, so stop and
 * resume act only on an unfinished request, and resume repeats the whole lookup with the stored
 * arguments.
 */
package app.address.model;

import android.location.Geocoder;
import android.location.Location;

import app.draft.AddressResultListener;

import io.nlopez.smartlocation.SmartLocation;

public class AndroidGeocoderLookup implements LocationLookup {
   public Location location;
   public SmartLocation.GeocodingControl provider;
   public LookupListener listener;
   public boolean pending;

   public AndroidGeocoderLookup(SmartLocation.GeocodingControl provider) {
      this.provider = provider;
   }

   @Override
   public void stop() {
      if (this.pending) {
         this.provider.stop();
      }

   }

   @Override
   public void resume() {
      if (this.pending) {
         this.lookupAddress(this.location, this.listener);
      }

   }

   @Override
   public void lookupAddress(Location location, LookupListener listener) {
      this.location = location;
      this.listener = listener;
      // Without a platform geocoder the listener fails at once and pending is left as it was. The
      // listener must implement AddressResultListener, or the cast throws.
      if (!Geocoder.isPresent()) {
         ((AddressResultListener) listener).onLookupFailed();
         return;
      }
      this.pending = true;
      SmartLocation.GeocodingControl control = this.provider;
      LookupHolder holder = new LookupHolder(this, listener);
      control.add(location, 1);
      // An uninitialised provider is a programming error, not a lookup failure; start() throws.
      control.start(null, holder);
   }
}
