package com.obbero.skyroof;

import java.util.Comparator;

/** Orden alfabético (A-Z) por nombre, sin distinguir mayúsculas. */
public class ClubNameComparator implements Comparator<Club> {
	@Override
	public int compare(Club c1, Club c2) {
		return c1.getName().compareToIgnoreCase(c2.getName());
	}
}
