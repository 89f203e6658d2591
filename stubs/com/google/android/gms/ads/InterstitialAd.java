/*
 * Stand-in for the Mobile Ads interstitial (the ad service is not served): no ad is fetched,
 * a load succeeds at once and tells the listener, and showing it only uses it up.
 */
package com.google.android.gms.ads;

public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		loaded = true;
		// Called before loadAd returns; a real ad loads later.
		listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
	}
}
