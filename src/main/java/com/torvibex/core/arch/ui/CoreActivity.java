/*
 * Base activity that finishes itself when the toolbar home button is pressed. On creation it
 * overrides, through reflection, the system's record of whether a hardware menu key exists. The
 * remaining lifecycle overrides only call super and add no behaviour.
 */
package com.torvibex.core.arch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;

/**
 * Base activity that forces the overflow menu to show.
 */
public abstract class CoreActivity extends AppCompatActivity {
  //---------------------------------------------------------------------------------------------
  // Public Methods
  //---------------------------------------------------------------------------------------------
  @SuppressWarnings("unused")
  public boolean isAlive() {
    // True until finish() has been called or the activity is otherwise finishing.
    return !isFinishing();
  }

  //---------------------------------------------------------------------------------------------
  // Override Methods
  //---------------------------------------------------------------------------------------------
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Pretend there is no hardware menu key so the overflow menu is always shown
    try {
      ViewConfiguration config = ViewConfiguration.get(this);
      // Looks up a private field by name; if it cannot be found or set, the exception is swallowed
      // and the activity starts normally.
      Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
      if(menuKeyField != null) {
        menuKeyField.setAccessible(true);
        menuKeyField.setBoolean(config, false);
      }
    } catch (Exception e) {
      // Ignore
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Treats the home arrow as a back step by closing this activity, and returns true so the
        // event is consumed.
        finish();
        return true;
    }

    // Any other item falls through to the default handling.
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onResumeFragments() {
    super.onResumeFragments();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }
}
