package com.torvibex.squaredroid.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.torvibex.squaredroid.R
import com.torvibex.squaredroid.features.settings.ui.SettingsFragmentNavigator

abstract class BaseSettingsActivity : BaseAppActivity() {

    @JvmField
    protected var settingsFragmentNavigator: SettingsFragmentNavigator? = null

    abstract val actionBarTitle: Int

    abstract fun createSettingsFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        supportActionBar?.setTitle(actionBarTitle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // When the activity is already finishing, no settings fragment is created or shown, and
        // the navigator stays null.
        if (!isFinishing) {
            val fragment: Fragment = createSettingsFragment()
            // The navigator is set only when the created fragment implements
            // SettingsFragmentNavigator; otherwise it stays null.
            if (fragment is SettingsFragmentNavigator)
                settingsFragmentNavigator = fragment
            showFragment(fragment)
        }
    }

    private fun showFragment(fragment: Fragment) {
        // Replace rather than add, so only one fragment sits in the container.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
    }
}
