/*
 * Preference-screen base that builds its hierarchy from two lists of XML resources supplied by the
 * subclass, general ones first and then app-specific ones, and then calls initPreferences. The
 * find methods give typed lookups by key or by key string resource. showBottomDialog opens a
 * dialog on the host activity. The remaining lifecycle overrides only call super and, through
 * CallSuper, require overriding subclasses to do the same.
 */
package com.torvibex.core.arch.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.StringRes;
import androidx.preference.PreferenceFragmentCompat;

import com.torvibex.core.base.Loggable;
import com.torvibex.core.business.string.DialogTextProvider;
import com.torvibex.core.ui.DialogUtils;

public abstract class CorePreferenceFragment extends PreferenceFragmentCompat implements Loggable {
  //---------------------------------------------------------------------------------------------
  // Private Methods
  //---------------------------------------------------------------------------------------------
  @SuppressWarnings("UnusedParameters")
  private void addPreferencesFromProvidedResource(int... resources) {
    // A null or empty array adds nothing, so a subclass may return either when it has no
    // resources.
    if (resources != null && resources.length > 0) {
      for (int resource : resources) { addPreferencesFromResource(resource); }
    }
  }

  //---------------------------------------------------------------------------------------------
  // Protected Methods
  //---------------------------------------------------------------------------------------------
  @SuppressWarnings("unchecked") public <T> T find(String key) {
    // Unchecked cast: the target type comes from the assignment, so a wrong type fails there with
    // ClassCastException, and an unknown key gives null.
    return (T) findPreference(key);
  }
  @SuppressWarnings("unchecked") public <T> T find(@StringRes int keyResId) {
    // Resolves the key string from the resource first, then looks it up as above.
    return (T) findPreference(getString(keyResId));
  }
  public abstract int[] getAppSpecificResources();

  public abstract int[] getPreferenceResources();

  @Override
  public String getLogTag() {
    return getClass().getSimpleName();
  }

  protected abstract void initPreferences();

  @CallSuper @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @CallSuper @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @CallSuper @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @CallSuper @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    int[] preferenceResources = getPreferenceResources();

    int[] appSpecificResources = getAppSpecificResources();

    // Order matters: general resources are inflated before app-specific ones, and initPreferences
    // runs last so every key it looks up is already present.
    addPreferencesFromProvidedResource(preferenceResources);
    addPreferencesFromProvidedResource(appSpecificResources);

    initPreferences();
  }

  @CallSuper @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @CallSuper @Override
  public void onDetach() {
    super.onDetach();
  }

  @CallSuper @Override
  public void onStart() {
    super.onStart();
  }

  @CallSuper @Override
  public void onStop() {
    super.onStop();
  }

  protected void showBottomDialog(DialogTextProvider provider, Runnable positive, Runnable negative) {
    // getActivity() is null while the fragment is detached, so call this only while attached.
    DialogUtils.showBottomDialog(getActivity(), provider, positive, negative);
  }
}
