package com.obbero.skyroof;

/** Observador del estado de la conexión a internet (LiveConnectivityManager). */
public interface ConnectivityObserver {
	void manageNotification(boolean connected);
}
