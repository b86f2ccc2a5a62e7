/*
 * Returns the received intent unchanged as the share intent its base activity works with.
 */
package com.torvibex.squaredroid.features.start;

import android.content.Intent;

public class ShareReceiverActivity extends BaseShareForActivity {

  @Override
  protected Intent getShareIntent(Intent originalIntent) {
    return originalIntent;
  }
}
