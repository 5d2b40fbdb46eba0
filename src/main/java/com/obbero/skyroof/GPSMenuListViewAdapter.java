package com.obbero.skyroof;

import android.content.Context;
import android.widget.ArrayAdapter;

/** Opciones de los diálogos GPS (menú, exactitud, batería). */
public class GPSMenuListViewAdapter extends ArrayAdapter<String> {
	public GPSMenuListViewAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}
}
