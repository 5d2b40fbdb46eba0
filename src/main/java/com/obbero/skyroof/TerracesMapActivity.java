/*
 * Shows a map centred on Madrid with one marker per club received through the launching Intent,
 * and opens a club detail screen when a marker is tapped. onCreate reads the Intent extras, sets
 * up analytics and a banner ad, then requests the map asynchronously; onMapReady adds the markers
 * and a click listener that maps a marker's title back to its index in the club list. The ad view
 * and tracker created in onCreate are used by the later lifecycle callbacks. After a configuration
 * change the language from the Intent is applied again.
 */
package com.obbero.skyroof;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Locale;

public class TerracesMapActivity extends AppCompatActivity implements OnMapReadyCallback {

	/**
	 * Initial camera target used in onMapReady.
	 */
	static final LatLng MADRID = new LatLng(40.4176136, -3.7021745);
	/**
	 * Filled from the "listadoClubes" extra; marker titles are matched back to positions in this
	 * list.
	 */
	private ArrayList<Club> listClubs;
	/**
	 * Language code from the launching Intent, forwarded to the detail screen and reapplied on
	 * configuration changes.
	 */
	private String appLanguage;
	// addmob ads
	private LinearLayout lytAd;
	private AdView adView;
	private Tracker mTracker;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		Log.i("miApp", "onResume");
		super.onResume();
		// adView is created in onCreate, so this relies on onCreate having run first.
		adView.resume();
		// The screen name is set on the tracker before sending, so the screen view hit carries it.
		mTracker.setScreenName("TerracesMapActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}

	@Override
	protected void onPause() {
		Log.i("miApp", "onPause");
		adView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.i("miApp", "onDestroy");
		adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// cargando la toolbar customizada
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE
						| ActionBar.DISPLAY_SHOW_HOME);

		// Obtain and initialize analytics
		mTracker = ((AnalyticsApplication) getApplication())
				.getDefaultTracker();
		mTracker.enableAdvertisingIdCollection(true);
		setContentView(R.layout.terraces_map);

		// Obteniendo la referencia a la lista de clubes
		appLanguage = (String) getIntent().getSerializableExtra("appLanguage");
		// Unchecked cast: the sender must have put an ArrayList of Club objects as a Serializable
		// extra.
		listClubs = (ArrayList<Club>) getIntent().getSerializableExtra(
				"listadoClubes");

		// Display Ads
		lytAd = (LinearLayout) findViewById(R.id.bottomArea);
		adView = new AdView(this);
		adView.setAdUnitId(Constants.ID_ADMOB); // add ad unit id
		adView.setAdSize(AdSize.BANNER);
		// add AdView to LinearLayout
		lytAd.addView(adView);
		adView.bringToFront();
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Must follow setContentView, because the map fragment is looked up by id in the inflated
		// layout; a failure is only printed and the screen stays without markers.
		try {
			// Loading map
			initializeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * function to load map asynchronously
	 * */
	private void initializeMap() {
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// onMapReady on this activity is called once the map is available.
		mapFragment.getMapAsync(this);
		

	}
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
		googleMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(new CameraPosition.Builder()
						.target(MADRID).zoom(12).build()));
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		googleMap.getUiSettings().setCompassEnabled(true);
		// enable default button for user current position
		googleMap.getUiSettings().setMyLocationButtonEnabled(true);

		// Each marker's title is the club name, which the click listener later uses to find the
		// club.
		for (int i = 0; i < listClubs.size(); i++) {
			googleMap.addMarker(new MarkerOptions()
					.position(
							new LatLng(listClubs.get(i).getLatitude(),
									listClubs.get(i).getLongitude()))
					.title(listClubs.get(i).getName())
					.icon(BitmapDescriptorFactory
							.fromResource(listClubs.get(i).getLogoID())));

		}

		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// buscar posicion en el listView
				int posicion = getPositionClub(marker.getTitle());
				cargarDetalle(posicion);
				// Returning false also lets the map run its default marker behaviour.
				return false;
			}

			private void cargarDetalle(int posicion) {
				// -1 means no club name matched the marker's title, so nothing is opened.
				if (posicion != -1) {
					Club club = listClubs.get(posicion);
					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("ui_action")
							.setAction("map_marker_press")
							.setLabel(club.getName()).build());
					Intent intent = new Intent(TerracesMapActivity.this,
							SkyroofInfoActivity.class);
					// Serializar club
					intent.putExtra("objetoClub", club);
					intent.putExtra("appLanguage", appLanguage);
					startActivity(intent);
				}

			}

		});

	}

	/**
	 * Linear, case-insensitive search that returns the first match; with clubs named "Sky" and
	 * "sky", both titles resolve to the first one's index.
	 */
	private int getPositionClub(String name) {
		for (int i = 0; i < listClubs.size(); i++) {
			if (name.equalsIgnoreCase(listClubs.get(i).getName())) {
				return i;
			}
		}

		return -1;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Applies the language from the Intent again after the system updates the configuration.
	    changeLanguage(appLanguage);
	}
	
	private void changeLanguage(String langPref) {        
        Resources appResources = getApplicationContext().getResources();
        DisplayMetrics displayMetrics = appResources.getDisplayMetrics();
        Configuration appConfiguration = appResources.getConfiguration();
        // The code is lowercased, so for example "ES" becomes the locale "es".
        appConfiguration.locale = new Locale(langPref.toLowerCase(Locale.getDefault()));
        appResources.updateConfiguration(appConfiguration,displayMetrics );
    }

}
