/*
 * Keeps one receiver for connectivity broadcasts and passes each broadcast to every observer as a
 * connected flag. The receiver is registered on the application context by the first addObserver
 * and unregistered when removeObserver empties the list, so each observer's add and remove calls
 * must be paired. A new observer is told the current state at once.
 */
package com.obbero.skyroof;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Servicio de detección de conexión a internet (singleton). Cada observador recibe el estado actual
 * al registrarse y después cada cambio de conectividad del dispositivo.
 */
public class LiveConnectivityManager {

	private static LiveConnectivityManager instance;

	private final Context context;
	private final List<ConnectivityObserver> observers = new ArrayList<ConnectivityObserver>();
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			boolean connected = isConnected();
			// The loop runs over a copy, so an observer may remove itself inside
			// manageNotification without breaking the iteration.
			for (ConnectivityObserver observer : new ArrayList<ConnectivityObserver>(observers)) {
				observer.manageNotification(connected);
			}
		}
	};

	private LiveConnectivityManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized LiveConnectivityManager singleton(Context context) {
		// Una instancia por aplicación.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new LiveConnectivityManager(context);
		}
		return instance;
	}

	public void addObserver(ConnectivityObserver observer) {
		if (observers.isEmpty()) {
			context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		observers.add(observer);
		observer.manageNotification(isConnected());
	}

	public void removeObserver(ConnectivityObserver observer) {
		// Removing an observer that was never added returns false, so the receiver is not
		// unregistered a second time.
		if (observers.remove(observer) && observers.isEmpty()) {
			context.unregisterReceiver(receiver);
		}
	}

	private boolean isConnected() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network, or one that is not yet connected, counts as disconnected.
		return info != null && info.isConnected();
	}
}
