package com.torvibex.squaredroid.business.text;

import com.torvibex.core.business.string.MessageActionTextProviderDelegate;
import com.torvibex.squaredroid.R;

/**
 * Pairs the storage-permission-needed message for image picking with the grant-permission action,
 * for a snackbar.
 */
public class ImagePickStorageNeededSnackbarTextProvider extends MessageActionTextProviderDelegate {

    public ImagePickStorageNeededSnackbarTextProvider() {
        super(R.string.error_message_storage_permission_is_needed_for_image_pick, R.string.error_action_grant_permission);
    }

}
