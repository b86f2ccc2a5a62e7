/*
 * Stages a save can report: loading the photo, drawing, writing the file, done.
 */
package com.torvibex.squaredroid.business.model.async.callback;

public enum SaveProgress {

  LOAD_FULL_SIZE_PHOTO,
  DRAWING_IMAGE,
  SAVING_TO_FILE,
  DONE

}
