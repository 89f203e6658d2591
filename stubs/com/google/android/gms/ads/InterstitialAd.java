/*
 * Stand-in for the Mobile Ads interstitial (the ad service is not served): no ad is fetched,
 * a load succeeds at once and tells the listener, and showing it only uses it up.
 */
package com.google.android.gms.ads;

public class InterstitialAd {
	private a_2 listener;
	private boolean loaded;

	public void setAdListener(a_2 listener) {
		this.listener = listener;
	}

	public void loadAd() {
		loaded = true;
		listener.a();
	}

	/** Is an ad loaded */
	public boolean a() {
		return loaded;
	}

	/** Shows the loaded ad */
	public void b() {
		loaded = false;
	}
}
