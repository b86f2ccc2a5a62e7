/*
 * Adapts RateViewActivity to three fragment kinds by taking each fragment's host activity.
 */
package com.torvibex.core.business.rate;

import android.preference.PreferenceFragment;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import com.torvibex.core.util.SystemUtil;

public class RateViewFragment extends RateViewActivity {

    public RateViewFragment(Fragment fragment, SystemUtil systemUtil) {
        // The activity is read once here; if the fragment is not attached yet, getActivity returns
        // null and that null is kept.
        super(fragment.getActivity(), systemUtil);
    }

    public RateViewFragment(PreferenceFragmentCompat fragment, SystemUtil systemUtil) {
        super(fragment.getActivity(), systemUtil);
    }

    public RateViewFragment(PreferenceFragment fragment, SystemUtil systemUtil) {
        super(fragment.getActivity(), systemUtil);
    }
}
