/*
 * Robolectric tests for the map screen. The list's map item must start TerracesMapActivity with
 * all eight clubs and the language. Once the map is ready, the screen centres on MADRID, adds one
 * marker per club and opens a terrace's screen when its marker is tapped. GoogleMap, UiSettings
 * and Marker are Mockito mocks, and the two static factories are mocked only while onMapReady
 * runs.
 */
package com.obbero.skyroof;

import static com.obbero.skyroof.Screens.*;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The map screen, opened from the list; the maps library's GoogleMap is a double here. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	static TerracesMapActivity map(Intent intent) {
		TerracesMapActivity m = Robolectric.buildActivity(TerracesMapActivity.class, intent).setup().get();
		idle();
		return m;
	}

	static Intent fromList() throws Exception {
		SkyroofListActivity list = startList().get();
		// The started intent is taken from the list's shadow instead of being launched, so a test
		// can inspect its extras and then build the map activity from it.
		shadowOf(list).clickMenuItem(R.id.map);
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void listOpensTheMapScreen() throws Exception {
		Intent intent = fromList();
		assertEquals(TerracesMapActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(8, ((List<?>) intent.getSerializableExtra("listadoClubes")).size());
		assertEquals("en", intent.getStringExtra("appLanguage"));
		TerracesMapActivity m = map(intent);
		assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
		assertTrue(((LinearLayout) m.findViewById(R.id.bottomArea)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void readyMapShowsATerracePerMarkerAndATapOpensIt() throws Exception {
		TerracesMapActivity m = map(fromList());
		GoogleMap googleMap = mock(GoogleMap.class);
		UiSettings ui = mock(UiSettings.class);
		when(googleMap.getUiSettings()).thenReturn(ui);
		// Static mocks replace both factories only inside this block, so their calls can be
		// verified without a real map.
		try (MockedStatic<CameraUpdateFactory> camera = mockStatic(CameraUpdateFactory.class);
				MockedStatic<BitmapDescriptorFactory> icons = mockStatic(BitmapDescriptorFactory.class)) {
			m.onMapReady(googleMap);
			// The camera must target MADRID at zoom 12, and a marker icon must be built from the
			// first terrace's logo resource.
			camera.verify(() -> CameraUpdateFactory.newCameraPosition(argThat(p -> p.zoom == 12
					&& p.target.equals(TerracesMapActivity.MADRID))));
			icons.verify(() -> BitmapDescriptorFactory.fromResource(R.drawable.gymage));
		}
		verify(googleMap).animateCamera(any());
		verify(googleMap).setMapType(GoogleMap.MAP_TYPE_NORMAL);
		verify(ui).setCompassEnabled(true);
		verify(ui).setMyLocationButtonEnabled(true);
		ArgumentCaptor<MarkerOptions> markers = ArgumentCaptor.forClass(MarkerOptions.class);
		// There must be eight markers, one per club in list order, and the first must carry the
		// first club's name and coordinates.
		verify(googleMap, times(8)).addMarker(markers.capture());
		assertEquals("Gymage", markers.getAllValues().get(0).getTitle());
		assertEquals(40.4214, markers.getAllValues().get(0).getPosition().latitude, 0);
		assertEquals(-3.706, markers.getAllValues().get(0).getPosition().longitude, 0);

		ArgumentCaptor<GoogleMap.OnMarkerClickListener> tap = ArgumentCaptor.forClass(GoogleMap.OnMarkerClickListener.class);
		verify(googleMap).setOnMarkerClickListener(tap.capture());
		Marker marker = mock(Marker.class);
		// The marker title is in upper case while the club name is not, so the lookup must match
		// names with case ignored.
		when(marker.getTitle()).thenReturn("HOTEL URBAN");
		tap.getValue().onMarkerClick(marker);
		Intent intent = shadowOf(m).getNextStartedActivity();
		assertEquals(SkyroofInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Hotel Urban", ((Club) intent.getSerializableExtra("objetoClub")).getName());
		assertEquals("en", intent.getStringExtra("appLanguage"));
		assertTrue(hits().contains("action=map_marker_press, category=ui_action, label=Hotel Urban"));

		// A title that matches no club must start nothing.
		when(marker.getTitle()).thenReturn("Nowhere");
		tap.getValue().onMarkerClick(marker);
		assertNull(shadowOf(m).getNextStartedActivity());
	}
}
