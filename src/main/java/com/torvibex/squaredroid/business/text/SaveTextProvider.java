package com.torvibex.squaredroid.business.text;

import com.torvibex.core.business.string.FreeAndProTextProvider;
import com.torvibex.core.business.string.MessageActionTextProvider;
import com.torvibex.squaredroid.business.model.async.callback.SaveProgress;

/**
 * Declares the texts the save flow needs: a file provider authority and a hashtag, progress text
 * for a single photo or for a bulk save of done out of total, success and error messages, and the
 * no-space error with its action.
 */
public interface SaveTextProvider extends FreeAndProTextProvider {

    String getFileProviderAuthority();

    String getHashtag();

    String getSinglePhotoProgressText(SaveProgress progress);

    String getBulkSaveProgressText(int done, int total);

    String getSuccessfullySavedText();

    String getSaveErrorText();

    MessageActionTextProvider getSaveNoSpaceErrorTextProvider();

}
