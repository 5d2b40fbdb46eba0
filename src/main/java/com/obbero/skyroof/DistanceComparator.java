package com.obbero.skyroof;

import java.util.Comparator;

/** Orden por distancia: la terraza más cercana primero. */
public class DistanceComparator implements Comparator<Club> {
	@Override
	public int compare(Club c1, Club c2) {
		return Float.compare(c1.getDistance(), c2.getDistance());
	}
}
