/*
 * Binds a LocationFragment's select button and handles its click. The handler reads the marker's
 * position and, if a result listener is set, returns the latitude and longitude to the hosting
 * LocationActivity as a RESULT_OK intent, then finishes that activity.
 */
package com.ixtadex.inspect4all.editor.draft.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ixtadex.inspect4all.prominus.R;

import java.util.Objects;

public class LocationFragment_ViewBinding implements Unbinder
{
    public LocationFragment_ViewBinding(final LocationFragment target, View view)
    {
        View selectView;
        selectView = Utils.findRequiredView(view, R.id.map_select_button, "field 'select' and method 'selectLocation'");
        target.select = Utils.castView(selectView, R.id.map_select_button, "field 'select'", Button.class);
        selectView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                LocationFragment fragment = target;
                Marker marker = fragment.marker;
                // Before onMapReady the marker is null, so a tap on select that early throws
                // NullPointerException here.
                Objects.requireNonNull(marker);
                LatLng position;
                position = marker.getPosition();

                // Return the marker position to the calling activity
                LocationFragment.LocationResultListener listener = fragment.resultListener;
                // With no listener set the click reads the position and does nothing else.
                if (listener != null)
                {
                    double latitude = position.latitude;
                    double longitude = position.longitude;
                    // The listener must be a LocationActivity; any other implementation throws
                    // ClassCastException.
                    Activity activity = (LocationActivity) listener;
                    Intent intent = new Intent();
                    // These are the same keys the fragment reads from its arguments, so the caller
                    // can pass the result back in unchanged.
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void unbind()
    {
    }
}
