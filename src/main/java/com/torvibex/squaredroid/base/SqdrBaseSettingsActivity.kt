/*
 * Base for settings screens. Subclasses supply an action bar title and a fragment, and onCreate
 * inflates the settings layout, turns on the up arrow and puts that fragment into the container.
 * If the fragment also implements SettingsFragmentNavigator, it is kept in a protected field for
 * subclasses. The up arrow calls PhUtils.showInterstitialAdOnNextActivity before going back.
 */
package com.torvibex.squaredroid.base

import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.torvibex.squaredroid.R
import com.torvibex.squaredroid.features.settings.ui.SettingsFragmentNavigator
import com.torvibex.squaredroid.utils.PhUtils

abstract class SqdrBaseSettingsActivity : SqdrBaseAppActivity() {

    /**
     * Stays null unless the created fragment implements SettingsFragmentNavigator.
     */
    protected var settingsFragmentNavigator: SettingsFragmentNavigator? = null

    @StringRes
    abstract fun getActionBarTitle(): Int

    abstract fun createSettingsFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        supportActionBar?.setTitle(getActionBarTitle())
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Skips creating and attaching the fragment when the activity is already finishing.
        if (!isFinishing) {
            val fragment = createSettingsFragment()
            if (fragment is SettingsFragmentNavigator) {
                settingsFragmentNavigator = fragment as SettingsFragmentNavigator
            }
            showFragment(fragment)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the action bar's up arrow is handled here; any other item goes to the superclass.
        return if (item.itemId == android.R.id.home) {
            PhUtils.showInterstitialAdOnNextActivity(this)
            super.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }
}
