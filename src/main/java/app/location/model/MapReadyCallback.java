package app.location.model;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.ixtadex.inspect4all.editor.draft.location.LocationFragment;

/**
 * Holds the fragment the map callback belongs to.
 * A tap on the map moves the fragment's marker there, so the select button returns that position.
 */
public final class MapReadyCallback implements GoogleMap.OnMapClickListener {
   public final LocationFragment fragment;

   public MapReadyCallback(LocationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onMapClick(LatLng position) {
      if (fragment.marker != null) {
         fragment.marker.setPosition(position);
      }
   }
}
