/*
 * Stand-in for the Mobile Ads listener under its shrunk name (the ad service is not served).
 */
package com.google.android.gms.ads;

public abstract class a_2 {
	/** An ad has loaded */
	public void a() {
	}

	/** An ad failed to load */
	public void a(int errorCode) {
	}
}
