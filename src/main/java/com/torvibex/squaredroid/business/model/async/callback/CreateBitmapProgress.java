/*
 * Stages a bitmap creation can report: loading the full-size photo, or drawing it.
 */
package com.torvibex.squaredroid.business.model.async.callback;

public enum CreateBitmapProgress {

  LOADING_FULL_SIZE_PHOTO,
  DRAWING_PHOTO

}
