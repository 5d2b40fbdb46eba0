/*
 * Robolectric tests for the terrace list screen. They cover search by name, the radar mode, the
 * A–Z mode and opening a terrace. The radar asks for location permission, listens for location
 * fixes and reorders the rows nearest first; the A–Z mode stops listening. Helpers enable
 * providers and grant permissions on the shadowed LocationManager and application, so each test
 * sets the device state it needs before pressing a menu item.
 */
package com.obbero.skyroof;

import static com.obbero.skyroof.Screens.*;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Search, radar (nearest first), A–Z, opening a terrace. */
@RunWith(RobolectricTestRunner.class)
public class ListTest {

	/**
	 * This is the expected order after sorting by name with case ignored.
	 */
	static final String[] AZ = {"ABC Serrano", "Casa Granada", "El Viajero", "Gymage", "Hotel Urban", "Room Mate Óscar",
			"Terraza Cibeles", "The Principal"};
	/** From a fix on Plaza de la Cebada, nearest first. */
	static final String[] NEAREST = {"El Viajero", "Casa Granada", "Hotel Urban", "Gymage", "The Principal",
			"Room Mate Óscar", "Terraza Cibeles", "ABC Serrano"};

	static LocationManager locationManager() {
		return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Sets what isProviderEnabled reports for each provider on the shadowed location service.
	 */
	static void providers(boolean gps, boolean network) {
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
	}

	static void grantLocation() {
		shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/**
	 * A fixed position whose nearest terrace is 28 m away, the distance the radar test reads from
	 * the first row.
	 */
	static Location fix() {
		Location l = new Location("fused");
		l.setLatitude(40.4111);
		l.setLongitude(-3.7098);
		return l;
	}

	static boolean visible(SkyroofListActivity a, int item) {
		// Idles first, so menu changes posted to the main looper take effect before the toolbar's
		// menu is read.
		idle();
		Toolbar bar = a.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar);
		return bar.getMenu().findItem(item).isVisible();
	}

	static void search(SkyroofListActivity a, String text) {
		((EditText) a.findViewById(R.id.textSearched)).setText(text);
	}

	@Test
	public void searchFiltersByNameIgnoringCase() throws Exception {
		SkyroofListActivity a = startList().get();
		shadowOf(a).clickMenuItem(R.id.search);
		assertEquals(View.VISIBLE, a.findViewById(R.id.opt_search_club).getVisibility());
		// "RA" matches names containing "ra" in any case. The matches appear in the list's
		// unsorted order, not A–Z.
		search(a, "RA");
		assertEquals(Arrays.asList("Casa Granada", "Terraza Cibeles", "ABC Serrano"), names(a));
		// An empty query shows all eight terraces, and a query that matches nothing empties the
		// list.
		search(a, "");
		assertEquals(8, names(a).size());
		search(a, "zzz");
		assertTrue(names(a).isEmpty());

		// Closing the search hides the bar, clears the field and restores the full list in file
		// order.
		a.findViewById(R.id.closeSearch).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.opt_search_club).getVisibility());
		assertEquals("", ((EditText) a.findViewById(R.id.textSearched)).getText().toString());
		assertEquals(Arrays.asList(StartTest.FILE_ORDER), names(a));
	}

	/** Radar with permission and a provider: returns the "searching for location" dialog. */
	static Dialog radar(SkyroofListActivity a) {
		// Permission and both providers are set before the click, so the click goes straight to
		// the searching dialog, which the method returns.
		grantLocation();
		providers(true, true);
		shadowOf(a).clickMenuItem(R.id.radar);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void radarAsksForPermissionThenOrdersNearestFirst() throws Exception {
		SkyroofListActivity a = startList().get();
		providers(true, true);
		shadowOf(a).clickMenuItem(R.id.radar);
		// Without permission, the click requests both fine and coarse location. The result is fed
		// back by calling onRequestPermissionsResult directly.
		ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
		assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
				Arrays.asList(request.requestedPermissions));
		grantLocation();
		a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		Dialog searching = ShadowDialog.getLatestDialog();
		assertTrue(searching.isShowing());
		// While searching, the menu offers A–Z and hides the radar item.
		assertTrue(visible(a, R.id.listAZ));
		assertFalse(visible(a, R.id.radar));

		// Delivering a fix closes the searching dialog and sorts the rows by distance, and the
		// first row shows its rounded distance.
		a.onLocationChanged(fix());
		idle();
		assertFalse(searching.isShowing());
		assertEquals(Arrays.asList(NEAREST), names(a));
		assertEquals("28 m", text(row(a, 0), R.id.distance_club));
	}

	@Test
	public void approximateLocationAloneIsEnoughForTheRadar() throws Exception {
		SkyroofListActivity a = startList().get();
		// A mocked location client replaces the private mGoogleApiClient field through reflection.
		// Its getLooper is stubbed with the main looper for any code that asks the client for one.
		GoogleApiClient client = mock(GoogleApiClient.class);
		when(client.getLooper()).thenReturn(Looper.getMainLooper());
		Field field = SkyroofListActivity.class.getDeclaredField("mGoogleApiClient");
		field.setAccessible(true);
		field.set(a, client);
		providers(true, true);
		shadowOf(a).clickMenuItem(R.id.radar);
		ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
		shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		// Denying fine location while granting coarse location must still start the search.
		a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Google's location client, once connected, is asked for the fixes.
		a.onConnected(null);
		verify(client).execute(any());
	}

	@Test
	public void azStopsTheRadarAndOrdersByName() throws Exception {
		SkyroofListActivity a = startList().get();
		radar(a);
		a.onLocationChanged(fix());
		idle();
		// After a fix, the radar must still have a listener on the location service.
		assertFalse(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());

		// Switching to A–Z sorts by name, hides distances, removes every location listener and
		// shows the radar item again.
		shadowOf(a).clickMenuItem(R.id.listAZ);
		idle();
		assertEquals(Arrays.asList(AZ), names(a));
		assertEquals(View.GONE, row(a, 0).findViewById(R.id.distance_club).getVisibility());
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
		assertTrue(visible(a, R.id.radar));
	}

	@Test
	public void radarWithoutPermissionOrProviderDoesNotSearch() throws Exception {
		SkyroofListActivity a = startList().get();
		shadowOf(a).clickMenuItem(R.id.radar);
		// When both permissions are denied, no searching dialog is shown and the radar item stays
		// offered.
		a.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED,
				PackageManager.PERMISSION_DENIED});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(visible(a, R.id.radar));

		// With permission but no provider enabled, the click shows the location settings alert,
		// and its positive button opens the system location settings.
		grantLocation();
		providers(false, false);
		shadowOf(a).clickMenuItem(R.id.radar);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Earlier started activities are cleared, so the next one read is the settings intent.
		shadowOf(a).clearNextStartedActivities();
		assertEquals(a.getString(R.string.Location_title), shadowOf(alert).getTitle().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		assertTrue(visible(a, R.id.radar));
	}

	@Test
	public void cancellingTheSearchIgnoresLaterFixes() throws Exception {
		SkyroofListActivity a = startList().get();
		// Cancelling the searching dialog brings back the radar item, and a later fix must leave
		// the list in file order.
		radar(a).cancel();
		idle();
		assertTrue(visible(a, R.id.radar));
		a.onLocationChanged(fix());
		idle();
		assertEquals(Arrays.asList(StartTest.FILE_ORDER), names(a));
	}

	@Test
	public void tappingARowOpensItsTerrace() throws Exception {
		SkyroofListActivity a = startList().get();
		// The tapped row's Club travels as a Serializable extra together with the app language.
		// After filtering, position 1 maps to the second filtered row, not the second row of the
		// full list.
		Intent intent = openFromList(a, 0);
		assertEquals(SkyroofInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Gymage", ((Club) intent.getSerializableExtra("objetoClub")).getName());
		assertEquals("en", intent.getStringExtra("appLanguage"));
		shadowOf(a).clickMenuItem(R.id.search);
		search(a, "RA");
		assertEquals("Terraza Cibeles", ((Club) openFromList(a, 1).getSerializableExtra("objetoClub")).getName());
	}

	@Test
	public void leavingWhileTheRadarIsOnGoesBackToAZAndKeepsTheFilter() throws Exception {
		ActivityController<SkyroofListActivity> c = startList();
		SkyroofListActivity a = c.get();
		radar(a);
		shadowOf(a).clickMenuItem(R.id.search);
		// "an" narrows the list to three terraces, shown nearest first once the fix arrives.
		search(a, "an");
		a.onLocationChanged(fix());
		idle();
		assertEquals(Arrays.asList("Casa Granada", "Hotel Urban", "ABC Serrano"), names(a));

		// Pausing leaves radar mode: the filtered rows are re-sorted A–Z, every location listener
		// is removed and the radar item returns.
		c.pause();
		idle();
		assertEquals(Arrays.asList("ABC Serrano", "Casa Granada", "Hotel Urban"), names(a));
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
		assertTrue(visible(a, R.id.radar));
	}
}
