/*
 * Preference screen built from R.xml.preferences. Its barcode format setting, stored under
 * barcodeFormatKey, is the format DetailsModify preselects for new cards.
 */
package com.velroro.mycardholder.app;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.velroro.mycardholder.app.release.R;

public class SettingsActivity extends PreferenceActivity {

	static final String barcodeFormatKey = "barcode_format";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		// The summary shows the stored format now and each one chosen later
		Preference preference = findPreference(barcodeFormatKey);
		PreferenceSummaryListener listener = new PreferenceSummaryListener();
		preference.setOnPreferenceChangeListener(listener);
		// Called by hand once, because the listener otherwise sees only later changes; an empty
		// string is passed when nothing is stored.
		listener.onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(this).getString(barcodeFormatKey, ""));
	}
}
