package com.obbero.skyroof;

import android.content.Context;
import android.widget.ArrayAdapter;

/** Opciones del diálogo de tamaño de letra (pequeña, mediana, grande). */
public class FontSizeListViewAdapter extends ArrayAdapter<String> {
	public FontSizeListViewAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}
}
