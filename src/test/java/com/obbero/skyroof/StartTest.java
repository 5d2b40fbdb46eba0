/*
 * Robolectric tests that the launcher activity lists the terraces of the bundled file, each row
 * showing logo and name. The offline case checks that a network dialog stays up until a
 * connectivity broadcast arrives, after which the same list loads and the dialog closes.
 */
package com.obbero.skyroof;

import static com.obbero.skyroof.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The app starts as the launcher and lists the terraces; offline it waits for the network. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Expected names in the file's own order, which the first screen keeps unchanged.
	 */
	static final String[] FILE_ORDER = {"Gymage", "The Principal", "Casa Granada", "El Viajero", "Hotel Urban",
			"Room Mate Óscar", "Terraza Cibeles", "ABC Serrano"};

	/** Also the README's start command: prints what the first screen lists. */
	@Test
	public void startListsTheTerracesOfTheFile() throws Exception {
		SkyroofListActivity a = startList().get();
		// Printing the names lets the start command show the list without reading the assertions.
		System.out.println("First screen lists: " + names(a));
		assertEquals(Arrays.asList(FILE_ORDER), names(a));
		ImageView logo = row(a, 0).findViewById(R.id.logo_row);
		assertEquals(R.drawable.gymage, shadowOf(logo.getDrawable()).getCreatedFromResId());
		// At start the first row shows no distance.
		assertEquals(View.GONE, row(a, 0).findViewById(R.id.distance_club).getVisibility());
		// The first child of the bottom area is the banner view.
		assertTrue(((LinearLayout) a.findViewById(R.id.bottomArea)).getChildAt(0) instanceof AdView);
		assertTrue(hits().contains("screen=SkyroofListActivity, type=screenview"));
	}

	@Test
	public void offlineStartWaitsForTheNetworkThenLoads() throws Exception {
		// Network is off before start, so the dialog appears during creation.
		setOnline(false);
		SkyroofListActivity a = startList().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(a.getString(R.string.Network_title), shadowOf(alert).getTitle().toString());
		assertEquals(a.getString(R.string.Network_message), shadowOf(alert).getMessage().toString());
		assertTrue(names(a).isEmpty());
		// Search only opens once terraces are loaded.
		shadowOf(a).clickMenuItem(R.id.search);
		// The search box stays hidden while nothing has loaded.
		assertEquals(View.GONE, a.findViewById(R.id.opt_search_club).getVisibility());

		setOnline(true);
		// The broadcast reaches the activity's receiver, and idle lets the load run on the main
		// looper.
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(Arrays.asList(FILE_ORDER), names(a));
		// The dialog may close after the list fills, so this polls up to 50 times at 20 ms (about
		// one second), idling each time.
		for (int i = 0; i < 50 && alert.isShowing(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertFalse(alert.isShowing());
	}
}
