/*
 * Shows a map centred on a position passed in the fragment arguments, with a fixed marker there
 * that the select button in LocationFragment_ViewBinding reads when the user confirms.
 * onViewCreated reads the coordinates into latLng and only then requests the map, so latLng is set
 * before onMapReady runs. onMapReady stores the map, turns on zoom controls and the my-location
 * layer, adds the marker, moves the camera to it at zoom 15 and installs the click listeners.
 */
package com.ixtadex.inspect4all.editor.draft.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.helpers.AppHelper;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.location.model.MapReadyCallback;
import app.location.model.NoOpMapCallback;


import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixtadex.inspect4all.prominus.R;

import java.util.Objects;

public class LocationFragment extends BaseFragment implements OnMapReadyCallback
{
	public static final int DEFAULT_FLAGS = 0;

	@BindView(R.id.map_select_button)
	public Button select;

	/**
	 * Set in onViewCreated from the arguments; onMapReady reads it for both the marker and the
	 * camera target.
	 */
	public LatLng latLng;
	public GoogleMap googleMap;
	/**
	 * Stays null until onMapReady runs; the select button's click handler reads its position as
	 * the result.
	 */
	public Marker marker;
	/**
	 * Set by LocationActivity; the select handler casts it back to LocationActivity to deliver the
	 * result.
	 */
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

		Bundle extras = getArguments();
		// Bundle.getDouble returns 0.0 for a missing key, so arguments without these entries place
		// the marker at 0,0 instead of failing; a null arguments bundle throws
		// NullPointerException here.
		double lat = extras.getDouble("latitude");
		double lon = extras.getDouble("longitude");

		latLng = new LatLng(lat, lon);

		// The map is a child fragment with id map_main in fragment_map; if it is not found,
		// requireNonNull throws NullPointerException.
		SupportMapFragment fragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_main);
		Objects.requireNonNull(fragment);

		// Request the map; the callback is queued until the map delegate exists
		fragment.getMapAsync(this);
	}

	////////////////////////////////////////////////
	//////////////// Listeners /////////////////////
	////////////////////////////////////////////////

	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		this.googleMap = googleMap;

		UiSettings uiSettings;
		// UiSettings is built once and cached by the map; later calls reuse it.
		uiSettings = googleMap.getUiSettings();
		Objects.requireNonNull(uiSettings);
		uiSettings.setZoomControlsEnabled(true);
		uiSettings.setMyLocationButtonEnabled(true);

		GoogleMap settingsMap = this.googleMap;
		Objects.requireNonNull(settingsMap);
		// The screen is opened only after the location permission was granted.
		settingsMap.setMyLocationEnabled(true);

		// Place a marker at the requested position
		GoogleMap markerMap = this.googleMap;
		MarkerOptions markerOptions = new MarkerOptions();
		LatLng position = this.latLng;
		if (position == null)
		{
			throw new IllegalArgumentException("latlng cannot be null - a position is required.");
		}
		markerOptions.position(position);
		markerOptions.title(getString(R.string.view_map_action_me));
		markerOptions.draggable(false);
		Objects.requireNonNull(markerMap);
		Marker addedMarker;
		// A null marker leaves marker null, and a later tap on the select button then throws
		// NullPointerException.
		addedMarker = markerMap.addMarker(markerOptions);
		marker = addedMarker;

		// Move the camera to the position with zoom level 15
		GoogleMap cameraMap = this.googleMap;
		LatLng target = this.latLng;
		CameraUpdate cameraUpdate;
		// One update both centres on the marker position and sets zoom 15, and moveCamera applies
		// it at once without animation.
		cameraUpdate = CameraUpdateFactory.newLatLngZoom(target, 15.0F);
		Objects.requireNonNull(cameraUpdate, "null reference");
		Objects.requireNonNull(cameraMap);
		cameraMap.moveCamera(cameraUpdate);

		GoogleMap callbackMap = this.googleMap;
		MapReadyCallback mapCallback = new MapReadyCallback(this);
		Objects.requireNonNull(callbackMap);
		// Map taps go to a MapReadyCallback holding this fragment, and marker taps go to the
		// shared NoOpMapCallback instance.
		callbackMap.setOnMapClickListener(mapCallback);

		GoogleMap listenerMap = this.googleMap;
		NoOpMapCallback noOpCallback = NoOpMapCallback.INSTANCE;
		Objects.requireNonNull(listenerMap);
		listenerMap.setOnMarkerClickListener(noOpCallback);
	}

	/**
	 * Declares no methods; it only marks the result receiver, which LocationFragment_ViewBinding
	 * casts to LocationActivity.
	 */
	public interface LocationResultListener
	{
	}
}
