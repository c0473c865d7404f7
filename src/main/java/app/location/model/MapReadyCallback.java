package app.location.model;

import com.ixtadex.inspect4all.editor.draft.location.LocationFragment;

/**
 * Holds the fragment the map callback belongs to.
 */
public final class MapReadyCallback implements b.e.a.b.k.a.a_2 {
   public final LocationFragment fragment;

   public MapReadyCallback(LocationFragment fragment) {
      this.fragment = fragment;
   }

}
