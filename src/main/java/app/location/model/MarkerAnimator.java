/*
 * Moves a map marker from one position to another as a Runnable that reposts itself on the given
 * Handler, then sets the marker's visibility from hideMarker.
 */
package app.location.model;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ixtadex.inspect4all.editor.draft.location.LocationFragment;

public class MarkerAnimator implements Runnable {
    public final long startTime;
    public final LinearInterpolator interpolator;
    public final LatLng toPosition;
    public final LatLng fromPosition;
    public final Marker marker;
    public final Handler handler;
    public final boolean hideMarker;

    public MarkerAnimator(LocationFragment fragment, long startTime, LinearInterpolator interpolator, LatLng fromPosition, LatLng toPosition, Marker marker, Handler handler, boolean hideMarker) {
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        this.marker = marker;
        this.handler = handler;
        this.hideMarker = hideMarker;
    }

    @Override
    public void run() {
        // Progress is elapsed time over 100 ms, and the linear interpolator passes it through
        // unchanged. For example, 25 ms after startTime gives t = 0.25, which puts a move from (0,
        // 0) to (10, 20) at lat 2.5, lng 5.
        long elapsed = SystemClock.uptimeMillis() - this.startTime;
        float t = this.interpolator.getInterpolation((float)elapsed / 100.0F);
        double lng = t * this.toPosition.longitude + (1 - t) * this.fromPosition.longitude;
        double lat = t * this.toPosition.latitude + (1 - t) * this.fromPosition.latitude;
        this.marker.setPosition(new LatLng(lat, lng));
        // Below 1 the next frame is posted 5 ms later; at 1 or more the reposting stops and only
        // the visibility is set.
        if (t < 1.0D) {
            this.handler.postDelayed(this, 5L);
        } else if (this.hideMarker) {
            this.marker.setVisible(false);
        } else {
            this.marker.setVisible(true);
        }

    }
}
