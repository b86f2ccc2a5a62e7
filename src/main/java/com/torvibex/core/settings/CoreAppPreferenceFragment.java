/*
 * Builds the app's marketing and info settings on top of the base preference fragment, adding the
 * marketing_settings XML to what the base class inflates. initPreferences looks each preference up
 * by its key string. It wires each click to a PhUtils helper, to the privacy consent activity, or
 * to the subclass's openPurchaseProScreen, and fills the version summary from getVersionName.
 * onResume then refreshes the purchase-dependent entries kept from that setup.
 */
package com.torvibex.core.settings;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import com.torvibex.core.arch.ui.fragment.CorePreferenceFragment;
import com.torvibex.core.privacy.CorePrivacyConsentActivity;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.utils.PhUtils;

public abstract class CoreAppPreferenceFragment extends CorePreferenceFragment {

    @Nullable
    @Override
    public int[] getAppSpecificResources() {
        return new int[]{R.xml.marketing_settings};
    }

    protected SharedPrefsHelper sharedPrefsHelper;

    /**
     * Kept as fields, unlike the other preferences found in initPreferences, because onResume
     * changes them every time the screen returns.
     */
    private Preference buyPro;
    private Preference supportPreference;

    @CallSuper
    @Override
    protected void initPreferences() {
        Preference rateUs = find(R.string.sp_marketing_rate_us);
        buyPro = find(R.string.sp_marketing_buy_pro);
        supportPreference = find(R.string.support_pref_key);

        buyPro.setOnPreferenceClickListener(preference -> {
            openPurchaseProScreen();
            return true;
        });

        supportPreference.setOnPreferenceClickListener(preference -> {
            PhUtils.sendEmail(requireActivity());
            return true;
        });

        rateUs.setOnPreferenceClickListener(preference -> {
            // getActivity returns null once the fragment is detached, so in that case the rate
            // dialog is skipped rather than failing.
            if (getActivity() != null) {
                PhUtils.showRateDialog(getActivity().getSupportFragmentManager());
            }
            return true;
        });
        find(R.string.sp_privacy_settings).setOnPreferenceClickListener(p -> {
            CorePrivacyConsentActivity.start(requireContext());
            return true;
        });
        find(R.string.sp_privacy_policy).setOnPreferenceClickListener(p -> {
            PhUtils.showPrivacyPolicy(getActivity());
            return true;
        });
        find(R.string.terms_pref_key).setOnPreferenceClickListener(p -> {
            // The host must be an AppCompatActivity, since any other host makes this cast throw
            // ClassCastException.
            PhUtils.showTermsAndConditions((AppCompatActivity) getActivity());
            return true;
        });
        find(R.string.share_app_pref_key).setOnPreferenceClickListener(p -> {
            PhUtils.shareMyApp(getActivity());
            return true;
        });
        find(R.string.sp_app_version).setSummary(getVersionName());
    }

    protected abstract String getVersionName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the helper is already set while the base class's
        // creation steps run.
        sharedPrefsHelper = SharedPrefsHelper.get();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These fields are null until initPreferences has run. They are rechecked on each resume,
        // so a purchase made while the screen was away hides Buy Pro and switches the support
        // title.
        if (buyPro != null) {
            buyPro.setVisible(!PhUtils.hasActivePurchase());
        }
        if (supportPreference != null) {
            supportPreference.setTitle(getString(PhUtils.hasActivePurchase() ? R.string.ph_feature_4 : R.string.customer_support));
        }
    }

    protected abstract void openPurchaseProScreen();
}
