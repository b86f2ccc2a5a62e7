/*
 * Holds an activity result until its owner is resumed, then passes it to an ActivityResultHandler.
 * The owner forwards onActivityResult, onPause, onResume and the save and restore calls.
 * onActivityResult stores the result and delivers it at once only when the flag that onResume sets
 * is on. A result arriving while paused stays in intentResult until onResume, and saveState and
 * restoreState keep it across recreation.
 */
package com.torvibex.core.arch.ui;

import android.content.Intent;

import com.torvibex.core.arch.ui.fragment.ActivityResultHandler;
import com.torvibex.core.base.IntentResult;
import com.torvibex.core.base.Restorable;
import com.torvibex.core.base.State;

public class ResultDeliveryDelegate implements Restorable {
  //---------------------------------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------------------------------
  private static final String EXTRA_ACTIVITY_RESULT = "intentResult";

  //---------------------------------------------------------------------------------------------
  // Variables
  //---------------------------------------------------------------------------------------------
  private ActivityResultHandler resultHandler;
  private IntentResult intentResult;
  /**
   * Starts false, so results arriving before the first onResume are held.
   */
  private boolean shouldPassResultFromOnActivityResult;

  //---------------------------------------------------------------------------------------------
  // Constructor
  //---------------------------------------------------------------------------------------------
  public ResultDeliveryDelegate(ActivityResultHandler resultHandler) {
    this.resultHandler = resultHandler;
  }

  //---------------------------------------------------------------------------------------------
  // Private Methods
  //---------------------------------------------------------------------------------------------
  private void passResult() {
    // The flag is cleared while the handler runs, so nothing the handler triggers is delivered
    // re-entrantly through this path. It runs only while resumed, so the flag is set again after.
    shouldPassResultFromOnActivityResult = false;
    resultHandler.handleActivityResult(intentResult.getRequestCode(), intentResult.getResultCode(),
        intentResult.getData());
    intentResult = null;
    shouldPassResultFromOnActivityResult = true;
  }

  //---------------------------------------------------------------------------------------------
  // Public Methods
  //---------------------------------------------------------------------------------------------
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Replaces any undelivered result, so only the latest one is passed on.
    intentResult = new IntentResult(requestCode, resultCode, data);
    if (shouldPassResultFromOnActivityResult) { passResult(); }
  }

  /**
   * Empty hook; owners call it before restoreState.
   */
  public void onCreate() { }

  public void onPause() {
    shouldPassResultFromOnActivityResult = false;
  }

  /**
   * Example: the owner is paused and a result arrives, so it is only stored; onResume then finds
   * it and calls passResult, which delivers it, clears it and sets the flag.
   */
  public void onResume() {
    if (intentResult != null) {
      passResult();
    } else {
      shouldPassResultFromOnActivityResult = true;
    }
  }

  //---------------------------------------------------------------------------------------------
  // Restorable implementation
  //---------------------------------------------------------------------------------------------
  @Override
  public void restoreState(State state) {
    // A result already held in memory wins over the saved copy.
    if (intentResult == null) {
      intentResult = state.get(EXTRA_ACTIVITY_RESULT);
    }
  }

  @Override
  public void saveState(State state) {
    // The field is null once its result is delivered, so a restored owner never replays a handled
    // result.
    state.put(EXTRA_ACTIVITY_RESULT, intentResult);
  }
}
