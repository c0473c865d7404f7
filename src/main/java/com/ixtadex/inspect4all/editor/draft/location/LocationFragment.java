package com.ixtadex.inspect4all.editor.draft.location;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.AppHelper;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.location.model.MapReadyCallback;
import app.location.model.NoOpMapCallback;

import app.connection.o_2;
import b.e.a.b.i.i.g_2;
import b.e.a.b.k.i_2;
import b.e.a.b.k.j_2;
import b.e.a.b.k.k_2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.ixtadex.inspect4all.prominus.R;

import java.util.Objects;

/**
 * Shows one marker at the position from the "latitude" and "longitude" arguments; the select
 * button reads that marker back.
 */
public class LocationFragment extends BaseFragment implements OnMapReadyCallback
{
	public static final int DEFAULT_FLAGS = 0;

	@BindView(R.id.map_select_button)
	public Button select;

	public LatLng latLng;
	public GoogleMap googleMap;
	public Marker marker;
	public LocationResultListener resultListener;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_map, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		ButterKnife.bind(this, view);

		ColorPalette colors = ThemeManager.INSTANCE.colors;
		AppHelper.tintBackground(select, colors.accent);
		select.setTextColor(colors.white);

		// getDouble returns 0.0 for an absent key, so missing arguments place the marker at 0,0
		// instead of failing.
		Bundle extras = j;
		double lat = extras.getDouble("latitude");
		double lon = extras.getDouble("longitude");

		latLng = new LatLng(lat, lon);

		// The layout must hold a map fragment with id map_main, or requireNonNull throws here.
		SupportMapFragment fragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_main);
		Objects.requireNonNull(fragment);

		// Request the map; the callback is queued until the map delegate exists
		o_2.g("getMapAsync must be called on the main thread.");
		SupportMapFragment.b_2 fragmentDelegate = fragment.a0;
		b.e.a.b.f.c lifecycleDelegate = fragmentDelegate.a;
		if (lifecycleDelegate != null)
		{
			SupportMapFragment.a mapDelegate = (SupportMapFragment.a) lifecycleDelegate;
			try
			{
				// Every remote map call in this class wraps RemoteException as the unchecked
				// RuntimeRemoteException.
				mapDelegate.b.V(new i_2(this));
			}
			catch (RemoteException e)
			{
				throw new RuntimeRemoteException(e);
			}
		}
		else
		{
			// This fragment is itself the queued OnMapReadyCallback, so onMapReady runs on both
			// paths.
			fragmentDelegate.h.add(this);
		}
	}

	////////////////////////////////////////////////
	//////////////// Listeners /////////////////////
	////////////////////////////////////////////////

	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		// Stored first, because every later step reads this.googleMap, not the parameter.
		this.googleMap = googleMap;

		UiSettings uiSettings;
		try
		{
			// UiSettings is built once and cached in googleMap.b; later calls reuse it.
			if (googleMap.b == null)
			{
				googleMap.b = new UiSettings(googleMap.a.s());
			}
			uiSettings = googleMap.b;
		}
		catch (RemoteException e)
		{
			throw new RuntimeRemoteException(e);
		}
		Objects.requireNonNull(uiSettings);
		try
		{
			uiSettings.a.w(true);
		}
		catch (RemoteException e)
		{
			throw new RuntimeRemoteException(e);
		}
		try
		{
			uiSettings.a.u0(true);
		}
		catch (RemoteException e)
		{
			throw new RuntimeRemoteException(e);
		}

		GoogleMap settingsMap = this.googleMap;
		Objects.requireNonNull(settingsMap);
		try
		{
			settingsMap.a.g0(true);
		}
		catch (RemoteException e)
		{
			throw new RuntimeRemoteException(e);
		}

		// Place a marker at the requested position
		GoogleMap markerMap = this.googleMap;
		MarkerOptions markerOptions = new MarkerOptions();
		LatLng position = this.latLng;
		// latLng is set in onViewCreated, which must run before this callback; a null position
		// throws.
		if (position == null)
		{
			throw new IllegalArgumentException("latlng cannot be null - a position is required.");
		}
		markerOptions.e = position;
		markerOptions.f = getString(R.string.view_map_action_me);
		markerOptions.k = false;
		Objects.requireNonNull(markerMap);
		Marker addedMarker;
		try
		{
			g_2 markerDelegate = markerMap.a.v0(markerOptions);
			// A null delegate leaves marker null, and a later tap on the select button then throws
			// NullPointerException.
			addedMarker = markerDelegate != null ? new Marker(markerDelegate) : null;
		}
		catch (RemoteException e)
		{
			throw new RuntimeRemoteException(e);
		}
		// The select button reads this field, so the returned position is the marker's, not
		// latLng.
		marker = addedMarker;

		// Move the camera to the position with zoom level 15
		GoogleMap cameraMap = this.googleMap;
		LatLng target = this.latLng;
		b.e.a.b.f.b_2 cameraUpdate;
		try
		{
			b.e.a.b.k.f.a updateFactory = b.e.a.b.c.a.h;
			// Throws if the camera factory has not been initialized yet.
			o_2.l(updateFactory, "CameraUpdateFactory is not initialized");
			cameraUpdate = updateFactory.i0(target, 15.0F);
			Objects.requireNonNull(cameraUpdate, "null reference");
		}
		catch (RemoteException e)
		{
			throw new RuntimeRemoteException(e);
		}
		Objects.requireNonNull(cameraMap);
		try
		{
			cameraMap.a.S(cameraUpdate);
		}
		catch (RemoteException e)
		{
			throw new RuntimeRemoteException(e);
		}

		GoogleMap callbackMap = this.googleMap;
		// The callback receives this fragment.
		MapReadyCallback mapCallback = new MapReadyCallback(this);
		Objects.requireNonNull(callbackMap);
		try
		{
			callbackMap.a.A(new k_2(mapCallback));
		}
		catch (RemoteException e)
		{
			throw new RuntimeRemoteException(e);
		}

		GoogleMap listenerMap = this.googleMap;
		NoOpMapCallback noOpCallback = NoOpMapCallback.INSTANCE;
		Objects.requireNonNull(listenerMap);
		try
		{
			listenerMap.a.k0(new j_2(noOpCallback));
		}
		catch (RemoteException e)
		{
			throw new RuntimeRemoteException(e);
		}
	}

	public interface LocationResultListener
	{
	}
}
