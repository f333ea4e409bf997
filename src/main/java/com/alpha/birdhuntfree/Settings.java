package com.alpha.birdhuntfree;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Options screen. Edits the keys that Main.loadSettings reads from the default shared preferences;
 * its last entry opens Policy.
 */
public class Settings extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
