/*
 * Scales a bitmap to the given width and derives the height from the same factor, keeping the
 * proportions.
 */
package com.obbero.skyroof;

import android.graphics.Bitmap;

/** Escalado de imágenes manteniendo la proporción. */
public class BitmapScaler {

	public static Bitmap scaleToFitWidth(Bitmap b, int width) {
		float factor = width / (float) b.getWidth();
		return Bitmap.createScaledBitmap(b, width, Math.max(1, Math.round(b.getHeight() * factor)), true);
	}
}
