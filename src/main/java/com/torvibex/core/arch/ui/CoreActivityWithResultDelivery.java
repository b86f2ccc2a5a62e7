/*
 * Activity base that routes activity results through a ResultDeliveryDelegate, so
 * handleActivityResult runs only while the activity is resumed. Each lifecycle callback calls
 * super first and then forwards to the delegate. The pending result is stored in and restored from
 * the saved-state bundle.
 */
package com.torvibex.core.arch.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.CallSuper;

import com.torvibex.core.arch.ui.fragment.ActivityResultHandler;
import com.torvibex.core.base.StateBundle;

public abstract class CoreActivityWithResultDelivery extends CoreActivity implements ActivityResultHandler {

  //-------------------------------------------------------------------------------------------
  // Variables
  //-------------------------------------------------------------------------------------------
  private ResultDeliveryDelegate resultDeliveryDelegate;

  //-------------------------------------------------------------------------------------------
  // Override methods
  //-------------------------------------------------------------------------------------------
  @SuppressWarnings("MissingSuperCall")
  @Override
  protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Final so subclasses cannot bypass the delegate; they receive results only through
    // handleActivityResult.
    super.onActivityResult(requestCode, resultCode, data);
    resultDeliveryDelegate.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Created before restoreState, so a result saved before process recreation is pending when
    // onResume runs.
    resultDeliveryDelegate = new ResultDeliveryDelegate(this);

    resultDeliveryDelegate.onCreate();
    // savedInstanceState is null on a first launch and is wrapped as given.
    resultDeliveryDelegate.restoreState(new StateBundle(savedInstanceState));
  }

  @CallSuper
  @Override
  protected void onPause() {
    super.onPause();
    resultDeliveryDelegate.onPause();
  }

  @CallSuper
  @Override
  protected void onResume() {
    super.onResume();
    resultDeliveryDelegate.onResume();
  }

  @CallSuper
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    resultDeliveryDelegate.saveState(new StateBundle(outState));
  }
}
