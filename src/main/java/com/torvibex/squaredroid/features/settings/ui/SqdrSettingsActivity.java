/*
 * Settings activity that hosts one lazily created SqdrSettingsFragment. start calls
 * PhUtils.showInterstitialAdOnNextActivity before launching it, onActivityResult forwards results
 * to the held fragment, and back presses go first to the fragment navigator.
 */
package com.torvibex.squaredroid.features.settings.ui;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.base.SqdrBaseSettingsActivity;
import com.torvibex.squaredroid.utils.PhUtils;

public class SqdrSettingsActivity extends SqdrBaseSettingsActivity {
    private SqdrSettingsFragment fragment;

    public static void start(Context context) {
        // The cast means context must be an AppCompatActivity; any other Context type throws
        // ClassCastException.
        PhUtils.showInterstitialAdOnNextActivity((AppCompatActivity) context);
        context.startActivity(new Intent(context, SqdrSettingsActivity.class));
    }

    @Override
    public Fragment createSettingsFragment() {
        // Caching makes repeated calls return the same instance that onActivityResult later
        // forwards to.
        if (fragment == null) {
            fragment = SqdrSettingsFragment.newInstance();
        }

        return fragment;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.settings;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on createSettingsFragment having run first, because fragment is assigned only
        // there.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // If the navigator is null or does not consume the press, the activity handles it and
        // calls the ad helper. A consumed press ends here with no ad call.
        if (!(settingsFragmentNavigator != null && settingsFragmentNavigator.onBackPressed())) {
            PhUtils.showInterstitialAdOnNextActivity(this);
            super.onBackPressed();
        }
    }
}
