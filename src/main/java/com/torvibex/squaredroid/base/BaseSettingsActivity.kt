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
        // the navigator stays null. A fragment restored with the saved state is kept, with its
        // state; a new one is created and shown only when there is none.
        if (!isFinishing) {
            val restored = supportFragmentManager.findFragmentById(R.id.fragment_container)
            val fragment: Fragment = restored ?: createSettingsFragment()
            // The navigator is set only when the fragment implements SettingsFragmentNavigator;
            // otherwise it stays null.
            if (fragment is SettingsFragmentNavigator)
                settingsFragmentNavigator = fragment
            if (restored == null) showFragment(fragment)
        }
    }

    private fun showFragment(fragment: Fragment) {
        // Replace rather than add, so only one fragment sits in the container.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
    }
}
