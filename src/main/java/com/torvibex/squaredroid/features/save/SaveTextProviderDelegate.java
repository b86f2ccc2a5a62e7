/*
 * Supplies the save screen's user-facing strings by resolving app string resources through the
 * base delegate's getString. It covers the hashtag, error and success messages, per-step and bulk
 * progress texts, and the file provider authority. The no-space error returns a separate
 * MessageActionTextProvider object rather than a string.
 */
package com.torvibex.squaredroid.features.save;

import com.torvibex.core.business.string.MessageActionTextProvider;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.model.async.callback.SaveProgress;
import com.torvibex.squaredroid.business.text.ImageSaveErrorNoSpaceTextProvider;
import com.torvibex.squaredroid.business.text.SaveTextProvider;
import com.torvibex.squaredroid.features.AppTextProviderDelegate;

public class SaveTextProviderDelegate extends AppTextProviderDelegate implements SaveTextProvider {

    @Override
    public String getHashtag() {
        // Lowercased, so SavePresenter's clipboard check compares against the lowercase form.
        return getString(R.string.hashtag).toLowerCase();
    }

    @Override
    public String getSaveErrorText() {
        return getString(R.string.error_message_save_image);
    }

    @Override
    public MessageActionTextProvider getSaveNoSpaceErrorTextProvider() {
        return new ImageSaveErrorNoSpaceTextProvider();
    }

    @Override
    public String getSuccessfullySavedText() {
        return getString(R.string.save_success);
    }

    @Override
    public String getSinglePhotoProgressText(SaveProgress progress) {
        // Used for any progress value not listed below, including the saving step.
        int resId = R.string.save_saving;
        switch (progress) {
            case LOAD_FULL_SIZE_PHOTO:
                resId = R.string.save_loading;
                break;
            case DRAWING_IMAGE:
                resId = R.string.save_drawing;
                break;
            case DONE:
                resId = R.string.done;
                break;
        }

        return getString(resId);
    }

    @Override
    public String getBulkSaveProgressText(int current, int total) {
        // Formats the current and total counts into the string, e.g. 3 and 10.
        return getString(R.string.save_progress_bulk, current, total);
    }

    @Override
    public String getFileProviderAuthority() {
        // The authority string is read from resources rather than built in code.
        return getString(R.string.file_provider_authority);
    }
}
