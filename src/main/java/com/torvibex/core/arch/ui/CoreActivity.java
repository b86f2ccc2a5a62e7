package com.torvibex.core.arch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;

/**
 * Base activity that routes every lifecycle callback through getActivityTag and forces the
 * overflow menu to show.
 */
public abstract class CoreActivity extends AppCompatActivity {
  //---------------------------------------------------------------------------------------------
  // Private Methods
  //---------------------------------------------------------------------------------------------
  private String getActivityTag() {
    // Uses the simple class name plus the hash code, so two instances of the same activity get
    // different tags.
    return getClass().getSimpleName() + "@" + hashCode();
  }

  //---------------------------------------------------------------------------------------------
  // Public Methods
  //---------------------------------------------------------------------------------------------
  @SuppressWarnings("unused")
  public boolean isAlive() {
    return !isFinishing();
  }

  //---------------------------------------------------------------------------------------------
  // Override Methods
  //---------------------------------------------------------------------------------------------
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    getActivityTag();

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    getActivityTag();

    super.onCreate(savedInstanceState);

    // Pretend there is no hardware menu key so the overflow menu is always shown
    try {
      ViewConfiguration config = ViewConfiguration.get(this);
      // Reflects on a private framework field. If it is missing or inaccessible, the exception is
      // swallowed and the default menu behavior stays.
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
    getActivityTag();

    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's up button closes this activity instead of navigating to a parent.
      case android.R.id.home:
        finish();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    getActivityTag();

    super.onPause();
  }

  @Override
  protected void onRestart() {
    getActivityTag();

    super.onRestart();
  }

  @Override
  protected void onResume() {
    getActivityTag();

    super.onResume();
  }

  @Override
  protected void onResumeFragments() {
    getActivityTag();

    super.onResumeFragments();
  }

  @Override
  protected void onStart() {
    getActivityTag();

    super.onStart();
  }

  @Override
  protected void onStop() {
    getActivityTag();

    super.onStop();
  }
}
