/*
 * Hosts the general settings screen. start launches it from any Context. createSettingsFragment
 * creates one GlobalAppSettingsFragment and caches it, activity results are forwarded to that
 * cached fragment, and a back press is offered to the settings navigator before default handling.
 */
package com.torvibex.squaredroid.features.settings.ui;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.base.BaseSettingsActivity;

/*
 * General application settings.
 */
public class GlobalAppSettingsActivity extends BaseSettingsActivity {

  /**
   * Cached so activity results reach the same fragment instance that was created; it stays null
   * until createSettingsFragment runs.
   */
  private GlobalAppSettingsFragment fragment;

  public static void start(Context context) {
    context.startActivity(new Intent(context, GlobalAppSettingsActivity.class));
  }

  @Override
  public Fragment createSettingsFragment() {
    if (fragment == null) {
      fragment = GlobalAppSettingsFragment.newInstance();
    }

    return fragment;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Relies on createSettingsFragment having already set the field.
    fragment.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // If the navigator handles the back press it returns true and the activity stays open;
    // otherwise default back handling runs.
    if (settingsFragmentNavigator != null && settingsFragmentNavigator.onBackPressed()) {
      return;
    }

    super.onBackPressed();
  }

  @Override
  public int getActionBarTitle() {
    return R.string.settings;
  }
}
