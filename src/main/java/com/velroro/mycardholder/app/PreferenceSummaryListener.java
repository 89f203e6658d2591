/*
 * Keeps a preference's summary in step with its new value: list preferences show the label of the
 * chosen entry, and other preferences show the raw value.
 */
package com.velroro.mycardholder.app;

import android.preference.ListPreference;
import android.preference.Preference;

final class PreferenceSummaryListener implements Preference.OnPreferenceChangeListener {

	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		String stringValue = value.toString();

		if (preference instanceof ListPreference) {
			ListPreference listPreference = (ListPreference) preference;
			// A value not among the entries gives index -1, which clears the summary.
			int prefIndex = listPreference.findIndexOfValue(stringValue);
			preference.setSummary(prefIndex >= 0 ? listPreference.getEntries()[prefIndex] : null);
		} else {
			preference.setSummary(stringValue);
		}
		
		// Always accepts the change.
		return true;
	}
}
