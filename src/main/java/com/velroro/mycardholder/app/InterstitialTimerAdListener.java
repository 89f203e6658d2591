/*
 * Shows the activity's interstitial ad as soon as it loads and records the time it was shown in
 * preferences.
 */
package com.velroro.mycardholder.app;

import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;

import java.util.Calendar;

class InterstitialTimerAdListener extends AdListener {
	
	final MainActivity activity;
	final SharedPreferences preferences;
	
	InterstitialTimerAdListener(MainActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}
	
	public void onAdLoaded() {
		// Skips showing when the interstitial has been cleared or is not ready.
		if (activity.interstitial != null && activity.interstitial.isLoaded()) {
			activity.interstitial.show();
			// Remember when the interstitial was last shown
			SharedPreferences.Editor editor = preferences.edit();
			// Stored in epoch milliseconds under the key "sits"; commit writes synchronously.
			editor.putLong("sits", Calendar.getInstance().getTimeInMillis());
			editor.commit();
		}
	}
	
	/**
	 * A failed load is ignored, so no time is recorded.
	 */
	public void onAdFailedToLoad(int errorCode) {
	}
}
