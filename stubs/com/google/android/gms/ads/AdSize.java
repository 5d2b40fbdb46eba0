// Stand-in for AdMob's AdSize (play-services-ads is not served here): the banner size only.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
