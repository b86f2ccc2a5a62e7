package com.torvibex.squaredroid.business.text;

import com.torvibex.core.business.string.DialogTextProviderDelegate;
import com.torvibex.squaredroid.R;

/**
 * Supplies the string resources for the image-load error dialog: a title, a message, and negative
 * and positive button labels.
 */
public class ImagePickErrorBottomDialogTextProvider extends DialogTextProviderDelegate {

    public ImagePickErrorBottomDialogTextProvider() {
        super(R.string.error_message_load_image_title,
                R.string.error_message_load_image_message,
                R.string.error_message_load_image_negative,
                R.string.error_message_load_image_positive);
    }

}
