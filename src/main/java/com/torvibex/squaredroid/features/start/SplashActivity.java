/*
 * Opens the start screen with temp-file cleanup requested, then finishes itself so it does not
 * stay on the back stack.
 */
package com.torvibex.squaredroid.features.start;

import android.os.Bundle;

import com.torvibex.core.arch.ui.CoreActivity;

public class SplashActivity extends CoreActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    StartActivity.start(this);
    finish();
  }
}
