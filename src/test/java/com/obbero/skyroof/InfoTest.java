/*
 * Robolectric tests for the terrace detail screen. Each test builds SkyroofInfoActivity from an
 * intent, either the one the list produces for a tapped row or one built by hand. The tests then
 * check texts, images, the ACTION_VIEW intent behind each link button, the share chooser,
 * analytics hits, and the photo viewer that locks the screen beneath it.
 */
package com.obbero.skyroof;

import static com.obbero.skyroof.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A terrace's screen, opened as the list opens it. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	/**
	 * Index i of BUTTONS, TEXTS and ICONS refers to the same link. The loops below walk the three
	 * arrays together and also pair them with per-index images and toast strings, so their order
	 * must match.
	 */
	static final int[] BUTTONS = {R.id.contactButton, R.id.webButton, R.id.facebookButton, R.id.twitterButton,
			R.id.instagramButton, R.id.pinterestButton};
	static final int[] TEXTS = {R.id.contact_club, R.id.web_club, R.id.facebook_club, R.id.twitter_club,
			R.id.instagram_club, R.id.pinterest_club};
	static final int[] ICONS = {R.id.icon_contact, R.id.icon_browser, R.id.icon_facebook, R.id.icon_twitter,
			R.id.icon_instagram, R.id.icon_pinterest};

	static SkyroofInfoActivity info(Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views exist before the assertions run.
		SkyroofInfoActivity a = Robolectric.buildActivity(SkyroofInfoActivity.class, intent).setup().get();
		idle();
		return a;
	}

	/** Gymage (position 0) has every link; El Viajero (3) has none. */
	static SkyroofInfoActivity info(int position) throws Exception {
		return info(openFromList(startList().get(), position));
	}

	static int image(ImageView v) {
		// Returns the resource id the shadow recorded for the view's drawable, so assertions
		// compare R.drawable ids instead of pixels.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheTerracesContents() throws Exception {
		SkyroofInfoActivity a = info(0);
		assertEquals("Gymage", text(a.getWindow().getDecorView(), R.id.titleTerraceName));
		assertEquals("Calle de la Luna 2, Madrid", text(a.getWindow().getDecorView(), R.id.address_club));
		assertEquals(R.drawable.gymage, image(a.findViewById(R.id.logo_club)));
		Bitmap header = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image_terrace)).getDrawable()).getBitmap();
		// The header is scaled to the display width, so its width must equal widthPixels exactly.
		assertEquals(a.getResources().getDisplayMetrics().widthPixels, header.getWidth());
		// The photo's dark shape starts at x = 60 of 320: blurred, its edge blends into the light background.
		int edge = header.getPixel(60, 150), light = header.getPixel(5, 5), dark = header.getPixel(160, 190);
		assertNotEquals(light, dark);
		assertTrue(edge != light && edge != dark);
		assertEquals("tel:+34910000000", text(a.getWindow().getDecorView(), R.id.contact_club));
		// Every link of the first terrace is present, so each text and its icon must be visible.
		for (int i = 0; i < BUTTONS.length; i++) {
			assertEquals(View.VISIBLE, a.findViewById(TEXTS[i]).getVisibility());
			assertEquals(View.VISIBLE, a.findViewById(ICONS[i]).getVisibility());
		}
		assertEquals(R.drawable.contact, image(a.findViewById(R.id.contactButton)));
		assertEquals(R.drawable.pinterest, image(a.findViewById(R.id.pinterestButton)));
	}

	@Test
	public void presentLinksOpenTheirValue() throws Exception {
		SkyroofInfoActivity a = info(0);
		int[] buttons = {R.id.mapButton, R.id.gpsButton, R.id.contactButton, R.id.webButton, R.id.facebookButton,
				R.id.twitterButton, R.id.instagramButton, R.id.pinterestButton};
		String[] values = {"https://maps.google.com/?q=40.4214,-3.706", "google.navigation:q=40.4214,-3.706",
				"tel:+34910000000", "http://www.gymage.example", "https://facebook.example/gymage",
				"https://twitter.example/gymage", "https://instagram.example/gymage", "https://pinterest.example/gymage"};
		// Each click must start one ACTION_VIEW activity. getNextStartedActivity removes it from
		// the shadow's queue, so the next iteration reads only the next button's intent.
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(values[i], intent.getDataString());
		}
		// Each press must also be recorded as a ui_action hit labelled with the terrace's name.
		for (String action : new String[] {"map", "gps", "contact", "web", "facebook", "twitter", "instagram", "pinterest"}) {
			assertTrue(hits().contains("action=" + action + "_button_press, category=ui_action, label=Gymage"));
		}
	}

	@Test
	public void absentLinksAreHiddenAndTheirButtonsToast() throws Exception {
		SkyroofInfoActivity a = info(3);
		int[] noImages = {R.drawable.nocontact, R.drawable.nobrowser, R.drawable.nofacebook, R.drawable.notwitter,
				R.drawable.noinstagram, R.drawable.nopinterest};
		int[] toasts = {R.string.no_contact, R.string.no_website, R.string.no_facebook, R.string.no_twitter,
				R.string.no_instagram, R.string.no_pinterest};
		// For a terrace without links, each text and icon is hidden and the button shows its "no"
		// image. A click starts nothing and instead shows the matching toast, centred vertically.
		for (int i = 0; i < BUTTONS.length; i++) {
			assertEquals(View.GONE, a.findViewById(TEXTS[i]).getVisibility());
			assertEquals(View.GONE, a.findViewById(ICONS[i]).getVisibility());
			assertEquals(noImages[i], image(a.findViewById(BUTTONS[i])));
			a.findViewById(BUTTONS[i]).performClick();
			assertNull(shadowOf(a).getNextStartedActivity());
			assertEquals(a.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
			assertEquals(Gravity.CENTER_VERTICAL, ShadowToast.getLatestToast().getGravity());
		}
	}

	@Test
	public void shareSendsTheScreensText() throws Exception {
		SkyroofInfoActivity a = info(0);
		// The share item opens a chooser whose EXTRA_INTENT carries a plain-text message. That
		// message lists the name in upper case, the address, a directions link, the contact, the
		// website and each social link.
		shadowOf(a).clickMenuItem(R.id.menu_item_share);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(a.getString(R.string.share_with_message), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals("GYMAGE\n\nWhere we are\nCalle de la Luna 2, Madrid\n\nHow to get there\n"
				+ "http://maps.google.com/?daddr=40.4214,-3.706\n\nContact us\ntel:+34910000000\n\nWebsite\n"
				+ "http://www.gymage.example\n\nFollow us\n- Facebook:\nhttps://facebook.example/gymage\n- Twitter:\n"
				+ "https://twitter.example/gymage\n- Instagram:\nhttps://instagram.example/gymage\n- Pinterest:\n"
				+ "https://pinterest.example/gymage", share.getStringExtra(Intent.EXTRA_TEXT));
		// Only the prefix of the subject is checked, so any text after it is not constrained.
		assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Powered by SkyRoof Madrid"));
	}

	/**
	 * Sends a synthetic ACTION_DOWN at (10, 10) straight to onTouchEvent. A locked scroll view
	 * answers false, so the result tells whether scrolling is enabled.
	 */
	static boolean takesTouches(View v) {
		long now = SystemClock.uptimeMillis();
		return v.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void photoViewerOpensOverTheLockedScreenAndCloses() throws Exception {
		SkyroofInfoActivity a = info(0);
		assertTrue(takesTouches(a.findViewById(R.id.scrollInfo)));
		// Tapping the header opens the viewer over the screen. While it is up, the buttons and the
		// logo are disabled and the scroll view refuses touches.
		a.findViewById(R.id.image_terrace).performClick();
		assertNotNull(a.findViewById(R.id.photoViewerLayout));
		assertEquals("Gymage", text(a.getWindow().getDecorView(), R.id.terraceName));
		assertEquals(R.drawable.tgymage, image(a.findViewById(R.id.terracePhoto)));
		assertTrue(((LinearLayout) a.findViewById(R.id.bottomAreaPhotoViewer)).getChildAt(0) instanceof AdView);
		assertFalse(a.findViewById(R.id.mapButton).isEnabled());
		assertFalse(a.findViewById(R.id.logo_club).isEnabled());
		assertFalse(takesTouches(a.findViewById(R.id.scrollInfo)));

		// Closing the viewer removes its layout and restores the buttons and scrolling.
		a.findViewById(R.id.closePhotoViewer).performClick();
		assertNull(a.findViewById(R.id.photoViewerLayout));
		assertTrue(a.findViewById(R.id.mapButton).isEnabled());
		assertTrue(takesTouches(a.findViewById(R.id.scrollInfo)));

		// When the viewer is reopened from the logo, the first Back only closes it, and only the
		// second Back finishes the activity.
		a.findViewById(R.id.logo_club).performClick();
		a.onBackPressed();
		assertNull(a.findViewById(R.id.photoViewerLayout));
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void terraceWithoutPhotoToastsInsteadOfTheViewer() {
		// The club is built by hand with "*" as its photo, the marker for no photo, so tapping the
		// header must show a toast instead of opening the viewer.
		Club club = new Club("Sin foto", "*", "*", R.drawable.gymage, R.drawable.tgymage, "gymage.png", "*", "*", "*",
				"*", "*", 40.4, -3.7, "*", "*", "*", "*", -1, 0);
		// The intent carries the same extras the list puts on it: the Club under objetoClub and
		// the language under appLanguage.
		SkyroofInfoActivity a = info(new Intent(app(), SkyroofInfoActivity.class).putExtra("objetoClub", club)
				.putExtra("appLanguage", "en"));
		a.findViewById(R.id.image_terrace).performClick();
		assertNull(a.findViewById(R.id.photoViewerLayout));
		assertEquals(a.getString(R.string.no_photo), ShadowToast.getTextOfLatestToast());
	}
}
