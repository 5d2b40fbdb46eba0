package com.obbero.skyroof;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/** Aplicación: guarda el único Tracker de Google Analytics. */
public class AnalyticsApplication extends Application {

	private Tracker mTracker;

	/** El Tracker de la aplicación, creado en la primera llamada. */
	public synchronized Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = new Tracker(getPackageName());
		}
		return mTracker;
	}
}
