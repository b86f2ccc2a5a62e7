/*
 * Shows the privacy consent screen. Two checkboxes load the stored crash-report and analytics
 * consent and save each change at once through a CorePrivacyManager built over shared preferences.
 * Continue records the screen as shown, then closes, first offering a dialog when crash-report
 * consent is off.
 */
package com.torvibex.core.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox

import com.torvibex.core.R
import com.torvibex.core.arch.ui.CoreActivity
import com.torvibex.core.ui.BottomDialog
import com.torvibex.core.util.SharedPrefsHelper

class CorePrivacyConsentActivity : CoreActivity() {

    private lateinit var privacyManager: PrivacyManager

    companion object {

        @JvmStatic
        fun start(context: Context) {
            // A plain intent with no extras or flags.
            val intent = Intent(context, CorePrivacyConsentActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_core_privacy)

        val continueButton = findViewById<Button>(R.id.continue_button)
        val toggleAllButton = findViewById<Button>(R.id.toggle_all_button)
        val crashlyticsCheckBox = findViewById<CheckBox>(R.id.crashlytics)
        val analyticsCheckBox = findViewById<CheckBox>(R.id.analytics)

        val sharedPrefsHelper = SharedPrefsHelper.get()
        val settingsRepository = CorePrivacySettingsRepository(sharedPrefsHelper)
        // Built on each onCreate from SharedPrefsHelper.get().
        privacyManager = CorePrivacyManager(settingsRepository)

        // Stored values default to false, so on a first visit both boxes start unchecked.
        crashlyticsCheckBox.isChecked = privacyManager.getCrashlyticsConsent()
        analyticsCheckBox.isChecked = privacyManager.getAnalyticsConsent()

        crashlyticsCheckBox.setOnCheckedChangeListener { compoundButton, b ->
            privacyManager.setCrashlyticsConsent(b)
        }

        analyticsCheckBox.setOnCheckedChangeListener { compoundButton, b ->
            privacyManager.setAnalyticsConsent(b)
        }

        // Setting isChecked fires the change listeners above, so both consents are saved as true.
        // A box that is already checked fires nothing.
        toggleAllButton.setOnClickListener {
            crashlyticsCheckBox.isChecked = true
            analyticsCheckBox.isChecked = true
        }

        continueButton.setOnClickListener {
            // Recorded before the dialog, so the screen counts as shown whichever button is
            // pressed.
            privacyManager.onPrivacyScreenWasShown()
            //если согласие на отчёты о сбоях не дано — переспрашиваем перед закрытием
            if (!privacyManager.getCrashlyticsConsent()) {
                BottomDialog.Builder(this)
                    .setTitle(R.string.privacy_are_you_sure)
                    .setContent(R.string.privacy_crashlytics_message)
                    .setPositiveText(R.string.privacy_allow)
                    .setNegativeText(R.string.privacy_deny)
                    .onPositive { dialog ->
                        privacyManager.setCrashlyticsConsent(true)
                        // Consent is saved just above without updating the checkbox, since the
                        // screen closes right away.
                        finish()
                    }
                    .onNegative { dialog -> finish() }
                    .build()
                    .show()
            } else {
                finish()
            }
        }
    }

    //кнопка назад на этом экране игнорируется
    override fun onBackPressed() {

    }

}
