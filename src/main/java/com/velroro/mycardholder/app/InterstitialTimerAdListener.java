package com.velroro.mycardholder.app;

import android.content.SharedPreferences;

import java.util.Calendar;

class InterstitialTimerAdListener extends com.google.android.gms.ads.a_2 {
	
	final MainActivity activity;
	final SharedPreferences preferences;
	
	InterstitialTimerAdListener(MainActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}
	
	public void a() {
		if (activity.interstitial != null && activity.interstitial.a()) {
			activity.interstitial.b();
			// Remember when the interstitial was last shown
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("sits", Calendar.getInstance().getTimeInMillis());
			editor.commit();
		}
	}
	
	public void a(int errorCode) {
	}
}
