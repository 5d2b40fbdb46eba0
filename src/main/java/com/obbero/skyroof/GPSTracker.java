package com.obbero.skyroof;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import java.util.Observable;

/**
 * Servicios de localización del Smartphone. Toma las actualizaciones del proveedor que corresponde a
 * los ajustes GPS del usuario (exactitud y batería) y pasa cada posición a sus observadores.
 */
public class GPSTracker extends Observable implements LocationListener {

	private static final long MIN_TIME_BW_UPDATES = 10000; // 10 s
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 m

	private final Context mContext;
	private final LocationManager locationManager;
	/** True mientras recibe actualizaciones de localización. */
	public boolean isInstantiated = false;

	public GPSTracker(Context context) {
		mContext = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * ¿Está activo el GPS o la red? Si lo está, empieza a recibir actualizaciones (el permiso de
	 * localización ya está concedido).
	 */
	@SuppressLint("MissingPermission")
	public boolean canGetLocation() {
		boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (!gpsEnabled && !networkEnabled) {
			return false;
		}
		String provider = chosenProvider();
		if (!locationManager.isProviderEnabled(provider)) {
			provider = gpsEnabled ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		}
		locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
		isInstantiated = true;
		return true;
	}

	/** GPS para exactitud fina o alta salvo con batería baja; la red en otro caso. */
	private String chosenProvider() {
		SharedPreferences prefs = mContext.getSharedPreferences(SkyroofListActivity.PREFS_NAME, Context.MODE_PRIVATE);
		int accuracy = prefs.getInt("accuracyLevel", R.string.low_accuracy);
		int battery = prefs.getInt("batteryLevel", R.string.high_power);
		boolean precise = accuracy == R.string.fine_accuracy || accuracy == R.string.high_accuracy;
		return precise && battery != R.string.low_power ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
	}

	/** Diálogo que ofrece abrir los ajustes de localización. */
	public void showSettingsAlert() {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.Location_title)
				.setMessage(R.string.Location_message)
				.setPositiveButton(R.string.Network_settings_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton(R.string.Network_cancel_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.show();
	}

	/** Deja de recibir actualizaciones de localización. */
	public void stopUsingGPS() {
		locationManager.removeUpdates(this);
		isInstantiated = false;
	}

	@Override
	public void onLocationChanged(Location location) {
		setChanged();
		notifyObservers(location);
	}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
}
