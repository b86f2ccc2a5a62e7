package com.torvibex.squaredroid.business.text;

import com.torvibex.core.arch.mvp.model.TextProviderDelegate;
import com.torvibex.core.business.string.DialogTextProvider;
import com.torvibex.core.business.string.ImagePickerTextProvider;
import com.torvibex.core.business.string.MessageActionTextProvider;

/**
 * Implements the image picker text contract for the save flow. The pick-error snackbar text is the
 * same class used by ImagePickerTextProviderDelegate, while both storage-permission texts are the
 * saving variants. Each getter builds a new provider object on every call.
 */
public class ImagePickerSaveTextProviderDelegate extends TextProviderDelegate implements ImagePickerTextProvider {

    @Override
    public MessageActionTextProvider getImagePickErrorSnackbarTextProvider() {
        return new ImagePickErrorSnackbarTextProvider();
    }

    @Override
    public MessageActionTextProvider getStoragePermissionNeededSnackbarTextProvider() {
        return new ImageSaveStorageNeededSnackbarTextProvider();
    }

    @Override
    public DialogTextProvider getStoragePermissionNeededTextProvider() {
        return new ImageSavePermissionNeededBottomBarTextProvider();
    }
}
