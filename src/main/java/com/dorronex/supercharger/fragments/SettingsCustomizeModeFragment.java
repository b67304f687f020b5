/*
 * Shows the preference screen inflated from settings_customize_mode, whose entries save their own
 * values to shared preferences.
 */
package com.dorronex.supercharger.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.dorronex.supercharger.R;

public class SettingsCustomizeModeFragment extends PreferenceFragment  {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_customize_mode);

    }

}
