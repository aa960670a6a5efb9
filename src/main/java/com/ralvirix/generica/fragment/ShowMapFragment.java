/*
 * Shows one atcode location in an embedded MapView under a header holding the title, address,
 * description and an image. onCreateView reads the Atcode.Map, name and coordinates from the
 * arguments, fills the header, then creates the map. It also fetches the atcode's style to tint
 * the header. The image URL comes from a MediaManager request, and the button hands the Atcode.Map
 * to a listener set by setSelectedPeopleListener. The MapView receives the fragment's lifecycle
 * calls.
 */
package com.ralvirix.generica.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralvirix.agenda.util.ImageHelper;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.media.MediaManager;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.generica.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class ShowMapFragment extends Fragment {

	protected Context context;

	/**
	 * Assigned in findAndInitViews and used by initializeMap and the lifecycle methods. It may
	 * stay null if onCreateView fell into the error path first.
	 */
	MapView mapView;
	GoogleMap googleMap;

	protected ImageView miniMapaImage;
	protected TextView tituloEvento;
	protected TextView addressEvent;
	protected TextView descripcionMiniMapa;
	protected LinearLayout menuTopBar;
	protected Button btnGoToEvent;
	private View myView;
    
	
	/**
	 * Called directly on a button click, so it must be set before the user can press the button.
	 */
	private IMapImageOnClickListener mMapImageOnClickListener;
	private Atcode.Map mMap;

	/**
	 * Used both to request the atcode style and to request the header image.
	 */
	private String mAtcodeName;
	private double mLatitud;
	private double mLongitud;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			View v = inflater.inflate(R.layout.fragment_show_map, container,
					false);
			myView = v;

			// The arguments must be read before findAndInitViews, which reads mMap and
			// mAtcodeName.
			mMap = (Atcode.Map) getArguments().getSerializable("map");
			mAtcodeName = getArguments().getString("atcodename");
			mLatitud = getArguments().getDouble("latitude");
			mLongitud = getArguments().getDouble("longitude");

			findAndInitViews(v);
			// Must run after findAndInitViews, which assigns mapView.
			initializeMap(savedInstanceState);

			// Asynchronous. On error only a log line is written and the header keeps its layout
			// colour.
			Iamat.getInstance(getActivity()).getAtcodeInfo(getActivity(),
					mAtcodeName, new Iamat.AtcodeCallback() {
						@Override
						public void OnGetAtcodeSuccess(Atcode atcode) {
							String header_color = atcode.style.header_color;
							// Only 6-digit RGB colours are applied, prefixed with alpha A0 in
							// #AARRGGBB form. For example "#1E90FF" becomes "#A01E90FF". Any other
							// value leaves the header unchanged.
							if (header_color.startsWith("#"))
								header_color = header_color.substring(1);

							if (header_color.matches("[0-9a-fA-F]{6}")) {
								header_color = "#A0" + header_color;
								Log.d("styling", header_color);
								myView.findViewById(R.id.title_mapa_layout)
										.setBackgroundColor(
												Color.parseColor(header_color));
							}
						}

						@Override
						public void OnError(RetrofitError error) {
							Log.d("styling", "error de atcode");
						}
					});
			return v;

		} catch (Exception e) {
			View v = inflater.inflate(R.layout.fragment_show_error, container,
					false);
			Log.e("CreateViewError", "ShowMapFragment", e);
			return v;
		}
	}

	protected void findAndInitViews(View rootview) {
		context = getActivity();
		tituloEvento = (TextView) rootview.findViewById(R.id.miniMapaTitulo);
		addressEvent = (TextView) rootview.findViewById(R.id.addressEvent);
		descripcionMiniMapa = (TextView) rootview
				.findViewById(R.id.miniMapaDescricion);
		miniMapaImage = (ImageView) rootview.findViewById(R.id.miniMapaImage);
		btnGoToEvent = (Button) rootview.findViewById(R.id.btnGoToEvent);
		mapView = (MapView) rootview.findViewById(R.id.mapview);

		String title = mMap.title;
		// A null title leaves whatever text the layout gives the title view.
		if (title != null)
			tituloEvento.setText(title);

		String address = mMap.address;
		// Blank or whitespace-only addresses hide the view instead of showing empty space.
		if (address != null && !address.trim().isEmpty()) {
			addressEvent.setText(address);
			addressEvent.setVisibility(View.VISIBLE);
		} else
			addressEvent.setVisibility(View.GONE);

		String description = mMap.description;
		if (description != null && !description.trim().isEmpty()) {
			descripcionMiniMapa.setText(description);
			descripcionMiniMapa.setVisibility(View.VISIBLE);
		} else
			descripcionMiniMapa.setVisibility(View.GONE);

		btnGoToEvent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Passes the whole Atcode.Map, not only its coordinates.
				mMapImageOnClickListener.onClick(mMap);

			}

		});

		String image = mMap.image;

		// Asks the media service for the image key in mMap.image and loads the returned URL into
		// miniMapaImage.
		MediaManager.getMedia(getActivity(), mAtcodeName, image,
				new MediaManager.MediaCallback() {

					@Override
					public void onFinishRequest(String response) {
						try {
							JSONObject responseObject = new JSONObject(response);
							// A response without a "data" object throws JSONException, which is
							// logged, and no image is loaded.
							JSONObject mediaObject = responseObject
									.getJSONObject("data");
							// optString gives "" when "src" is absent, and that empty URL is still
							// passed to ImageHelper.
							String mapURL = mediaObject.optString("src");
							Log.d("MAP_URL", "URL " + mapURL);
							ImageHelper.getImage(getActivity(), mapURL,
									miniMapaImage);
						} catch (JSONException e) {
							Log.e("Map_JSONException", "" + e.getMessage());
							e.printStackTrace();
						}
					}
				});

	}

	private void initializeMap(Bundle savedInstanceState) {
		// MapView needs its host's lifecycle forwarded. onCreate is forwarded here, and onResume,
		// onPause, onDestroy and onLowMemory are forwarded below.
		mapView.onCreate(savedInstanceState);
		// The map arrives once its view has loaded it; the atcode's point is shown then.
		mapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
				googleMap = map;
				showAtcodePoint();
			}
		});
	}

	private void showAtcodePoint() {
		// The blue location dot is shown, but the button that recentres on it is hidden.
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		try {
			googleMap.setMyLocationEnabled(true);
		} catch (SecurityException e) {
			Log.w("ShowMapFragment", "location permission not granted", e);
		}

		LatLng atcodePoint = new LatLng(mLatitud, mLongitud);
		googleMap.addMarker(new MarkerOptions().position(atcodePoint));

		// Initialises the maps library before CameraUpdateFactory is used.
		MapsInitializer.initialize(getActivity());
		// Zoom 15 centres closer in than the zoom 14 that ShowGoogleMapFragment uses.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
				atcodePoint, 15);
		googleMap.animateCamera(cameraUpdate);
	}

	public void setSelectedPeopleListener(
			IMapImageOnClickListener mapImageOnClickListener) {
		mMapImageOnClickListener = mapImageOnClickListener;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check covers the case where the map view was never assigned.
		if (mapView != null)
			mapView.onResume();
	}

	@Override
	public void onPause() {
		// The MapView is paused before the fragment, and destroyed after it in onDestroy.
		if (mapView != null)
			mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null)
			mapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mapView != null)
			mapView.onLowMemory();
	}

	public String getFragmentPageName() {
		return "";
	}

	public String getFragmentTag() {
		return "fragmentMap";
	}

	/**
	 * Receives the Atcode.Map when the header button is pressed.
	 */
	public interface IMapImageOnClickListener {
		public void onClick(Atcode.Map map);
	}

}
