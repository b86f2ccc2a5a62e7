/*
 * Receives results that ResultDeliveryDelegate passes on while its owner is resumed.
 */
package com.torvibex.core.arch.ui.fragment;

import android.content.Intent;

public interface ActivityResultHandler {
  void handleActivityResult(int requestCode, int resultCode, Intent data);
}
