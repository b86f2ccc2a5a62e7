package com.torvibex.squaredroid.business.text;

import com.torvibex.core.business.string.MessageActionTextProviderDelegate;
import com.torvibex.squaredroid.R;

/**
 * Pairs the image-load error message with its retry-style load action, for display as a snackbar.
 */
public class ImagePickErrorSnackbarTextProvider extends MessageActionTextProviderDelegate {

    public ImagePickErrorSnackbarTextProvider() {
        super(R.string.error_message_load_image, R.string.error_action_load_image);
    }

}
