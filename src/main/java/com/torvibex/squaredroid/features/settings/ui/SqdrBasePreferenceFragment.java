/*
 * Base for the app's preference fragments: it supplies the version name to
 * CoreAppPreferenceFragment and sends its purchase action to PhUtils.showPremiumOffering with the
 * "settings-remove-ads" string.
 */
package com.torvibex.squaredroid.features.settings.ui;

import com.torvibex.core.settings.CoreAppPreferenceFragment;
import com.torvibex.squaredroid.utils.PhUtils;

public abstract class SqdrBasePreferenceFragment extends CoreAppPreferenceFragment {

    @Override
    protected String getVersionName() {
        return "3.3.1.1";
    }

    @Override
    protected void openPurchaseProScreen() {
        PhUtils.showPremiumOffering(requireActivity(), "settings-remove-ads");
    }
}
