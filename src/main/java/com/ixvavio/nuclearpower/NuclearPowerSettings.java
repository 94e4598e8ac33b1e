/*
 * Fills its list from the cube2_settings XML; a tap on a row is handled by that row's preference,
 * not here.
 */
package com.ixvavio.nuclearpower;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The wallpaper's settings screen, opened from the picker: the market and website rows. */
public class NuclearPowerSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.cube2_settings);
	}
}
