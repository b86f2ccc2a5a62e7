package com.torvibex.squaredroid.business.text;

import com.torvibex.core.business.string.MessageActionTextProviderDelegate;
import com.torvibex.squaredroid.R;

/**
 * Pairs the message for a save that failed for lack of space with an action to open storage
 * settings.
 */
public class ImageSaveErrorNoSpaceTextProvider extends MessageActionTextProviderDelegate {

    public ImageSaveErrorNoSpaceTextProvider() {
        super(R.string.error_message_save_image_no_space, R.string.error_action_open_storage_settings);
    }
}
