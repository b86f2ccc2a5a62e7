/*
 * Lets a settings host handle back presses and the opening of nested preference screens, reporting
 * whether it handled each.
 */
package com.torvibex.squaredroid.features.settings.ui;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

public interface SettingsFragmentNavigator extends PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    boolean onBackPressed();

    @Override
    boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen pref);
}
