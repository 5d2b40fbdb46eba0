/*
 * Binds each Club in the list to a row view. Rows the list hands back are reused, and the distance
 * line is shown only when the club's distance is known.
 */
package com.obbero.skyroof;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/** Fila del listado de terrazas: nombre, logo y distancia (si se conoce). */
public class ClubAdapter extends ArrayAdapter<Club> {

	private final int rowLayout;

	public ClubAdapter(Context context, int rowLayout, List<Club> clubs) {
		super(context, rowLayout, clubs);
		this.rowLayout = rowLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A row is inflated only when no recycled row is offered. A recycled row keeps its old
		// texts and visibility, so every field below is set again, in both branches.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
		}
		Club club = getItem(position);
		((TextView) row.findViewById(R.id.name_club)).setText(club.getName());
		((ImageView) row.findViewById(R.id.logo_row)).setImageResource(club.getLogoID());
		TextView distance = (TextView) row.findViewById(R.id.distance_club);
		// -1: distancia desconocida (orden alfabético), no se muestra.
		if (club.getDistance() < 0) {
			distance.setText("");
			distance.setVisibility(View.GONE);
		} else {
			// The distance is rounded to whole metres: 27.6 becomes "28 m".
			distance.setText(Math.round(club.getDistance()) + " m");
			distance.setVisibility(View.VISIBLE);
		}
		return row;
	}
}
