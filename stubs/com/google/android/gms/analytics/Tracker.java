// Stand-in for Google Analytics' Tracker, whose classes no registry here serves: it logs each hit
// (tag "Tracker") instead of sending it to Google's servers.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

	private final String trackingId;
	private String screenName;

	public Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	/** Logs the hit's fields with the current screen name. */
	public void send(Map<String, String> hit) {
		Map<String, String> fields = new TreeMap<String, String>(hit);
		fields.put("screen", screenName);
		Log.i("Tracker", trackingId + " " + fields);
	}
}
