package app.address.model;

/**
 * Pairs a lookup with the listener that should receive its result.
 */
public final class LookupHolder {
   public final AndroidGeocoderLookup lookup;
   public final LookupListener listener;

   public LookupHolder(AndroidGeocoderLookup lookup, LookupListener listener) {
      this.lookup = lookup;
      this.listener = listener;
   }
}
