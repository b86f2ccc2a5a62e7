package com.torvibex.squaredroid.business.text;

import com.torvibex.core.business.string.DialogTextProviderDelegate;
import com.torvibex.squaredroid.R;

/**
 * Supplies the dialog texts asking for storage permission before saving. The negative button is a
 * plain cancel and the positive button grants permission.
 */
public class ImageSavePermissionNeededBottomBarTextProvider extends DialogTextProviderDelegate {

    public ImageSavePermissionNeededBottomBarTextProvider() {
        super(R.string.error_title_storage_permission_is_needed_for_saving,
                R.string.error_message_storage_permission_is_needed_for_saving,
                R.string.cancel,
                R.string.error_action_grant_permission);
    }

}
