/*
 * Robolectric tests that drive the list screen's options menu and check its results. Each test
 * starts the launcher list through Screens.startList and clicks a menu item. It then reads the
 * newest AlertDialog and checks the stored preferences, the intents started, or what a restarted
 * screen shows. The ShadowManagedDialogs config runs Android's own showDialog, so dialog views
 * exist when the tests read them. The language tests set the device locale, or a stored "language"
 * preference, and read the "appLanguage" extra passed to an opened terrace.
 */
package com.obbero.skyroof;

import static com.obbero.skyroof.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

/** About, font size, GPS settings, system settings, language. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogs.class)
public class MenusTest {

	/**
	 * Reads the same preferences file that SkyroofListActivity writes, so the tests can check
	 * stored choices directly.
	 */
	static SharedPreferences prefs() {
		return app().getSharedPreferences(SkyroofListActivity.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the dialog shown most recently, so the caller must know that this item shows one;
	 * otherwise an earlier dialog comes back.
	 */
	static AlertDialog open(SkyroofListActivity a, int item) {
		shadowOf(a).clickMenuItem(item);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Checks a row and presses the positive button; idle then runs the posted main-looper work
	 * before the caller asserts.
	 */
	static void pick(AlertDialog d, int list, int position) {
		ListView l = d.findViewById(list);
		l.setItemChecked(position, true);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * getNextStartedActivity takes intents off a queue, so each call reads the intent that its own
	 * click started.
	 */
	static Uri clicked(SkyroofListActivity a, AlertDialog d, int control) {
		d.findViewById(control).performClick();
		return shadowOf(a).getNextStartedActivity().getData();
	}

	@Test
	public void aboutShowsTheAppsLinksAndShares() throws Exception {
		SkyroofListActivity a = startList().get();
		AlertDialog d = open(a, R.id.about);
		assertEquals(a.getString(R.string.menu_action4), shadowOf(d).getTitle().toString());
		assertEquals("@exampleig", ((TextView) d.findViewById(R.id.app_instagram)).getText().toString());
		assertEquals("@ExampleTw", ((TextView) d.findViewById(R.id.app_twitter)).getText().toString());
		// Each check reads a different part of the started Uri: scheme, path, host and then the
		// "id" query parameter.
		assertEquals("twitter", clicked(a, d, R.id.app_twitter).getScheme());
		assertEquals("/_u/exampleig", clicked(a, d, R.id.app_instagram).getPath());
		assertEquals("blog.exampletw.example", clicked(a, d, R.id.app_blog).getHost());
		assertEquals("ExampleDev", clicked(a, d, R.id.app_more).getQueryParameter("id"));

		d.findViewById(R.id.app_share).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(a.getString(R.string.share_with_message), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(a.getString(R.string.app_email)));
		// hits() joins the Tracker log, so this shows that pressing share logged a hit containing
		// that name.
		assertTrue(hits().contains("share_button_about_press"));
	}

	@Test
	public void chosenFontSizeIsStoredAndAppliedAfterTheRestart() throws Exception {
		SkyroofListActivity a = startList().get();
		// Text size at the default font choice, which is position 0, used as the baseline for the
		// later comparison.
		float small = ((TextView) row(a, 0).findViewById(R.id.name_club)).getTextSize();
		AlertDialog d = open(a, R.id.settingsSubMenuFontSize);
		assertEquals(0, ((ListView) d.findViewById(R.id.listFontSize)).getCheckedItemPosition());
		pick(d, R.id.listFontSize, 2);
		assertEquals(R.style.fontTheme_Large, prefs().getInt("fontSize", 0));
		// Picking a size finishes this activity, and the next started intent restarts it, so the
		// new theme takes effect at creation.
		assertTrue(a.isFinishing());

		Intent restart = shadowOf(a).getNextStartedActivity();
		SkyroofListActivity b = Robolectric.buildActivity(SkyroofListActivity.class, restart).setup().get();
		idle();
		assertTrue(((TextView) row(b, 0).findViewById(R.id.name_club)).getTextSize() > small);
		// The reopened dialog checks its row from the stored value, so position 2 comes back.
		assertEquals(2, ((ListView) open(b, R.id.settingsSubMenuFontSize).findViewById(R.id.listFontSize)).getCheckedItemPosition());
	}

	@Test
	public void fontSizeCancelChangesNothingAndNoChoiceStoresZero() throws Exception {
		SkyroofListActivity a = startList().get();
		open(a, R.id.settingsSubMenuFontSize).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Cancel writes no key and does not restart the screen.
		assertFalse(prefs().contains("fontSize"));
		assertFalse(a.isFinishing());

		AlertDialog d = open(a, R.id.settingsSubMenuFontSize);
		((ListView) d.findViewById(R.id.listFontSize)).clearChoices();
		// With no row checked, OK still stores a value; the -1 default tells a stored 0 apart from
		// a missing key.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, prefs().getInt("fontSize", -1));
	}

	/** Opens entry i of the GPS menu: 0 accuracy, 1 battery. */
	static AlertDialog gpsEntry(SkyroofListActivity a, int i) {
		// The GPS menu must show exactly two entries; item i is clicked with i as both position
		// and id.
		ListView l = open(a, R.id.settingsSubMenuGPS).findViewById(R.id.listGPS);
		assertEquals(2, l.getAdapter().getCount());
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Switches to radar sorting so location updates are requested, and tests whether any listener
	 * is registered on the provider. It then clicks listAZ so that the next call starts from the
	 * plain list again.
	 */
	static boolean radarUses(SkyroofListActivity a, String provider) {
		ListTest.radar(a);
		boolean uses = !shadowOf(ListTest.locationManager()).getLocationUpdateListeners(provider).isEmpty();
		shadowOf(a).clickMenuItem(R.id.listAZ);
		idle();
		return uses;
	}

	@Test
	public void gpsSettingsAreStoredAndPickTheProvider() throws Exception {
		SkyroofListActivity a = startList().get();
		// With no stored settings, the radar listens on the network provider.
		assertTrue(radarUses(a, LocationManager.NETWORK_PROVIDER));

		AlertDialog accuracy = gpsEntry(a, 0);
		// Accuracy starts with row 3 checked. Picking row 0 stores the resource id
		// R.string.fine_accuracy as the value, and the radar then uses GPS.
		assertEquals(3, ((ListView) accuracy.findViewById(R.id.listAcuracyGPS)).getCheckedItemPosition());
		pick(accuracy, R.id.listAcuracyGPS, 0);
		assertEquals(R.string.fine_accuracy, prefs().getInt("accuracyLevel", 0));
		assertTrue(radarUses(a, LocationManager.GPS_PROVIDER));

		AlertDialog battery = gpsEntry(a, 1);
		assertEquals(0, ((ListView) battery.findViewById(R.id.listBatteryGPS)).getCheckedItemPosition());
		// Picking low power (row 2) moves the radar back to the network provider, even though fine
		// accuracy is still stored.
		pick(battery, R.id.listBatteryGPS, 2);
		assertEquals(R.string.low_power, prefs().getInt("batteryLevel", 0));
		assertTrue(radarUses(a, LocationManager.NETWORK_PROVIDER));
	}

	@Test
	public void appInfoAndLocationSettingsOpenTheSystemScreens() throws Exception {
		SkyroofListActivity a = startList().get();
		shadowOf(a).clickMenuItem(R.id.settingsSubMenuAppInfo);
		Intent info = shadowOf(a).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
		// The app-details screen is addressed by a package: Uri for this app.
		assertEquals("package:com.obbero.skyroof", info.getDataString());
		shadowOf(a).clickMenuItem(R.id.settingsSubMenuLocation);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	@Config(qualifiers = "es")
	public void spanishDeviceShowsSpanish() throws Exception {
		SkyroofListActivity a = startList().get();
		// The "es" qualifier alone turns the search hint into Spanish.
		assertEquals("Nombre de la terraza", ((EditText) a.findViewById(R.id.textSearched)).getHint().toString());
		assertEquals("es", openFromList(a, 0).getStringExtra("appLanguage"));
	}

	@Test
	@Config(qualifiers = "sv")
	public void unlistedDeviceLanguageGivesEnglish() throws Exception {
		SkyroofListActivity a = startList().get();
		// A device language the app does not list gives "en" for the opened terrace.
		assertEquals("en", openFromList(a, 0).getStringExtra("appLanguage"));
		assertEquals("About", app().getString(R.string.menu_action4));
	}

	@Test
	public void storedLanguageWinsAndIsPutBackAfterAConfigurationChange() throws Exception {
		// commit() writes synchronously before the activity starts and reads the preference.
		prefs().edit().putString("language", "es").commit();
		ActivityController<SkyroofListActivity> c = startList();
		SkyroofListActivity a = c.get();
		assertEquals("es", openFromList(a, 0).getStringExtra("appLanguage"));
		assertEquals("Acerca de", app().getString(R.string.menu_action4));

		Configuration french = new Configuration(app().getResources().getConfiguration());
		french.setLocale(Locale.FRENCH);
		app().getResources().updateConfiguration(french, null);
		// assertSame shows the activity handles the change itself rather than being recreated, and
		// the stored Spanish replaces the new French locale.
		c.configurationChange(french);
		assertSame(a, c.get());
		assertEquals("Acerca de", app().getString(R.string.menu_action4));
	}
}
