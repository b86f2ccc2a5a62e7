/*
 * Fragment base that routes activity results through a ResultDeliveryDelegate, so
 * handleActivityResult runs only while the fragment is resumed. The instance is retained, so the
 * delegate and any pending result survive configuration changes, and the saved-state bundle covers
 * recreation.
 */
package com.torvibex.core.arch.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.torvibex.core.arch.ui.ResultDeliveryDelegate;
import com.torvibex.core.base.StateBundle;

public abstract class CoreFragmentWithResultDelivery<L> extends CoreFragmentWithListener<L>
    implements ActivityResultHandler {
  //---------------------------------------------------------------------------------------------
  // Variables
  //---------------------------------------------------------------------------------------------
  private ResultDeliveryDelegate resultDeliveryDelegate;

  //---------------------------------------------------------------------------------------------
  // Override Methods
  //---------------------------------------------------------------------------------------------
  @SuppressWarnings("MissingSuperCall")
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Final so subclasses receive results only through handleActivityResult, after the delegate
    // has held them until resume.
    super.onActivityResult(requestCode, resultCode, data);
    resultDeliveryDelegate.onActivityResult(requestCode, resultCode, data);
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without retention, a configuration change would build a new delegate and lose a result held
    // in memory.
    setRetainInstance(true);

    resultDeliveryDelegate = new ResultDeliveryDelegate(this);

    resultDeliveryDelegate.onCreate();
    // savedInstanceState is null on first creation and is wrapped as given.
    resultDeliveryDelegate.restoreState(new StateBundle(savedInstanceState));
  }

  @CallSuper
  @Override
  public void onPause() {
    super.onPause();
    resultDeliveryDelegate.onPause();
  }

  @CallSuper
  @Override
  public void onResume() {
    super.onResume();
    resultDeliveryDelegate.onResume();
  }

  @CallSuper
  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    resultDeliveryDelegate.saveState(new StateBundle(outState));
  }
}
