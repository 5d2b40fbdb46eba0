package com.obbero.skyroof;

import android.content.Context;
import android.graphics.Bitmap;

/** Desenfoque de la foto de cabecera: copia reducida con un desenfoque de caja. */
public class BlurBuilder {

	private static final float BITMAP_SCALE = 0.4f;
	private static final int BLUR_RADIUS = 4;

	public static Bitmap blur(Context context, Bitmap image) {
		int width = Math.max(1, Math.round(image.getWidth() * BITMAP_SCALE));
		int height = Math.max(1, Math.round(image.getHeight() * BITMAP_SCALE));
		Bitmap output = Bitmap.createScaledBitmap(image, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[width * height];
		output.getPixels(pixels, 0, width, 0, 0, width, height);
		// Dos pasadas (horizontal y vertical) de media sobre 2*BLUR_RADIUS+1 píxeles.
		pixels = boxBlur(pixels, width, height, 1, width);
		pixels = boxBlur(pixels, height, width, width, 1);
		output.setPixels(pixels, 0, width, 0, 0, width, height);
		return output;
	}

	/** Media de cada línea de length píxeles (paso step) en lines líneas (paso lineStep). */
	private static int[] boxBlur(int[] in, int length, int lines, int step, int lineStep) {
		int[] out = new int[in.length];
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(length - 1, i + BLUR_RADIUS); k++) {
					int c = in[start + k * step];
					a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
				}
				out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return out;
	}
}
