/*
 * Receives SmartLocation's reverse-geocoding result for one AndroidGeocoderLookup request and
 * forwards it to that request's listener, which must implement AddressResultListener.
 */
package app.address.model;

import android.location.Address;
import android.location.Location;

import app.draft.AddressResultListener;

import io.nlopez.smartlocation.OnReverseGeocodingListener;

import java.util.List;

public final class LookupHolder implements OnReverseGeocodingListener {
   public final AndroidGeocoderLookup lookup;
   public final LookupListener listener;

   public LookupHolder(AndroidGeocoderLookup lookup, LookupListener listener) {
      this.lookup = lookup;
      this.listener = listener;
   }

   /**
    * Ends the pending lookup and hands the first address on; no address counts as a failed
    * lookup.
    */
   @Override
   public void onAddressResolved(Location original, List<Address> results) {
      // Clearing pending first means a later stop or resume on the lookup leaves the finished
      // request alone instead of stopping or repeating it.
      lookup.pending = false;
      if (results == null || results.isEmpty()) {
         ((AddressResultListener) listener).onLookupFailed();
      } else {
         ((AddressResultListener) listener).onAddressReceived(results.get(0));
      }
   }
}
