/*
 * Shows a Google map marking one point (the "atcode" point) from the fragment arguments and, when
 * the user's location is known, a second "Your position" marker, with the camera fitted to both.
 * onActivityCreated starts a location request whose callback fills coordX, coordY and
 * hasUserPoint. onCreateView reads the point and the Atcode.Map from the arguments and puts a
 * CustomMapFragment in the child container. That fragment later calls onMapReady, which adds the
 * markers. The user marker appears only if the location callback ran before onMapReady.
 */
package com.ralvirix.generica.fragment;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.generica.R;
import com.ralvirix.generica.location.CustomLocationManager;
import com.ralvirix.generica.location.LocationManagerDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowGoogleMapFragment extends Fragment implements LocationManagerDelegate, LocationListener, CustomMapFragment.OnMapReadyListener{
	protected GoogleMap mGoogleMap;
	View mView;
	CustomMapFragment mFragment;
	/**
	 * User position from the location callback. coordX is passed as latitude and coordY as
	 * longitude.
	 */
	protected double coordX, coordY;
	/**
	 * Set only by the location callback. Read once, in onMapReady.
	 */
	protected boolean hasUserPoint = false;
	/**
	 * Atcode point from the arguments. Bundle.getDouble yields 0.0 for a missing key, so a missing
	 * value puts the marker at 0,0.
	 */
	double mLatitude = 0.0, mLongitude = 0.0;
	/**
	 * Supplies the marker title (its address) in onMapReady, so it must be present in the
	 * arguments.
	 */
	Atcode.Map mMap;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Started before the map exists, so the coordinates can be ready by the time onMapReady
		// draws the markers.
		CustomLocationManager.startRetrievingCurrentLocationWithDelegate(this, null);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Any exception while inflating or reading the arguments (for example, no arguments at
		// all) swaps in the error layout, and no map fragment is created.
		try {
            mView = inflater.inflate(R.layout.fragment_custom_map, container, false);
            mLatitude = getArguments().getDouble("latitude");
            mLongitude = getArguments().getDouble("longitude");
            mMap = (Atcode.Map) getArguments().getSerializable("map");
            findAndInitViews(mView);
            return mView;
        } catch (Exception e) {
            mView = inflater.inflate(R.layout.fragment_show_error, container, false);
            Log.e("CreateViewError", "ShowGoogleMapFragment", e);
            return mView;
        }
	}

	private void findAndInitViews(View v) {
		setUpMap();
	}

	private void setUpMap() {
		// A child map fragment is created only while no GoogleMap has been obtained. The map
		// itself arrives later through onMapReady.
		if(mGoogleMap == null){
			mFragment = CustomMapFragment.newInstance(this);
			
			// The map fragment goes into this fragment's child fragment manager, so this fragment
			// owns it. Map drawing is done in onMapReady, which CustomMapFragment calls
			// back.
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			// Add the fragment, replacing any earlier copy in the container
			ft.replace(R.id.map, mFragment);

			// Commit the transaction
			ft.commit();
			Log.d("location", "antes de entrar a !=null");
			if(mGoogleMap != null){
				Log.d("location","entra a !=null");
				final LatLng atCodePoint = new LatLng(mLatitude, mLongitude);
				if(atCodePoint != null){
					Log.d("location", "entra a atcodepoint !=null");
					MarkerOptions markerOptions = new MarkerOptions().position(atCodePoint);
					try{
						// The title comes from the "description" key of the JSON string under
						// "args". A JSONException is logged and the marker is added without a
						// title.
						JSONObject mapArgs = new JSONObject(getArguments().getString("args"));
						String title = mapArgs.optString("description");
						markerOptions.title(title);
					}catch (JSONException e){
						Log.e("location","get description error",e );
					}

					mGoogleMap.addMarker(markerOptions);
					
					// A coordinate of exactly 0 counts as no position. For example, x=0.0, y=-74.0
					// skips the user marker even though hasUserPoint is true.
					if(hasUserPoint && coordX != 0 && coordY != 0){
						final LatLng usersPoint = new LatLng(coordX, coordY);
						Log.d("location","entra a punto usuario");

						MarkerOptions markerOptions2 = new MarkerOptions().position(usersPoint).title("Your position").
								icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_action_toggle_radio_button_on));
								
						mGoogleMap.addMarker(markerOptions2);
						mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
							
							@Override
							public void onCameraChange(CameraPosition position) {
								mGoogleMap.setOnCameraChangeListener(null);
								mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLatitude, mLongitude),
										14.0F));
								mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(usersPoint), new GoogleMap.CancelableCallback() {
									
									@Override
									public void onFinish() {
										LatLngBounds.Builder builder = new LatLngBounds.Builder();
										builder.include(usersPoint);
										builder.include(atCodePoint);
										mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
									}
									
									@Override
									public void onCancel() {
										LatLngBounds.Builder builder = new LatLngBounds.Builder();
										builder.include(usersPoint);
										builder.include(atCodePoint);
										mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
										
										
									}
									
								});
								
							}
						});
		
					}else{
						mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
							
							@Override
							public void onCameraChange(CameraPosition position) {
								mGoogleMap.setOnCameraChangeListener(null);
								mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLatitude, mLongitude),
										14.0F));
								
							}
						});
					}
				}
			}
		}
	}

	

	@Override
	public void locationManagerFinshedWithCoords(CustomLocationManager manager,
			Double x, Double y) {
		// Only stores the fix. No marker is added here, so a fix that arrives after onMapReady is
		// not drawn.
		coordX = x;
		coordY = y;
		hasUserPoint = true;
		Log.d("testeo", "obtuvo coordenadas de usuario");
		
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
	}

	@Override
	public void onMapReady() {
		// Called back by CustomMapFragment once its map exists. getMap may still return null, in
		// which case nothing is drawn.
		mGoogleMap = mFragment.getMap();
		Log.d("location", "antes de entrar a !=null");
		if(mGoogleMap != null){
			Log.d("location","entra a !=null");
			final LatLng atCodePoint = new LatLng(mLatitude, mLongitude);
			if(atCodePoint != null){
				Log.d("location", "entra a atcodepoint !=null");
				MarkerOptions markerOptions = new MarkerOptions().position(atCodePoint);
				// Unlike setUpMap, the title here is the Atcode.Map address, not the "args"
				// description.
				markerOptions.title(mMap.address);

				mGoogleMap.addMarker(markerOptions);
				
				// Same rule as in setUpMap: both coordinates must be non-zero. With x=40.4, y=-3.7
				// and hasUserPoint true, both markers are drawn.
				if(hasUserPoint && coordX != 0 && coordY != 0){
					final LatLng usersPoint = new LatLng(coordX, coordY);
					Log.d("location","entra a punto usuario");

					MarkerOptions markerOptions2 = new MarkerOptions().position(usersPoint).title("Your position").
							icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_action_toggle_radio_button_on));
							
					mGoogleMap.addMarker(markerOptions2);
					// Camera moves wait for the map's first camera-change event, and they happen
					// only once.
					mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
						
						@Override
						public void onCameraChange(CameraPosition position) {
							// The listener removes itself first, so the camera moves below, which
							// fire camera changes of their own, do not run it again.
							mGoogleMap.setOnCameraChangeListener(null);
							mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLatitude, mLongitude),
									14.0F));
							// Sequence: jump to the atcode point at zoom 14, animate to the user
							// point, then fit both points.
							mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(usersPoint), new GoogleMap.CancelableCallback() {
								
								@Override
								public void onFinish() {
									LatLngBounds.Builder builder = new LatLngBounds.Builder();
									builder.include(usersPoint);
									builder.include(atCodePoint);
									// Fits a box containing both points with 10 px of padding.
									mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
								}
								
								@Override
								public void onCancel() {
									// Doing the same fit on cancel means an interrupted animation
									// still ends with both points framed.
									LatLngBounds.Builder builder = new LatLngBounds.Builder();
									builder.include(usersPoint);
									builder.include(atCodePoint);
									mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
									
									
								}
								
							});
							
						}
					});
	
				}else{
					// Without a user point, the first camera change just jumps to the atcode point
					// at zoom 14.
					mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
						
						@Override
						public void onCameraChange(CameraPosition position) {
							mGoogleMap.setOnCameraChangeListener(null);
							mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLatitude, mLongitude),
									14.0F));
							
						}
					});
				}
			}
		}
		
	}

	public String getFragmentPageName() {
		return "googleMapPage";
	}

	public String getFragmentTag() {
		return "fragmentGoogleMap";
	}


}
