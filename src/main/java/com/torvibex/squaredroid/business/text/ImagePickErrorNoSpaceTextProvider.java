package com.torvibex.squaredroid.business.text;

import com.torvibex.core.business.string.MessageActionTextProviderDelegate;
import com.torvibex.squaredroid.R;

/**
 * Pairs the message for an image load that failed for lack of space with an action to open storage
 * settings.
 */
public class ImagePickErrorNoSpaceTextProvider extends MessageActionTextProviderDelegate {

    public ImagePickErrorNoSpaceTextProvider() {
        super(R.string.error_message_load_image_no_space, R.string.error_action_open_storage_settings);
    }
}
