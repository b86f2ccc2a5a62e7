package com.torvibex.squaredroid.business.text;

import com.torvibex.core.arch.mvp.model.TextProviderDelegate;
import com.torvibex.core.business.string.DialogTextProvider;
import com.torvibex.core.business.string.ImagePickerTextProvider;
import com.torvibex.core.business.string.MessageActionTextProvider;

/**
 * Implements the image picker text contract for the picking flow. It returns the pick-error
 * snackbar and the picking variants of the storage-permission snackbar and dialog. Each getter
 * builds a new provider object on every call, and none of them is cached.
 */
public class ImagePickerTextProviderDelegate extends TextProviderDelegate implements ImagePickerTextProvider {

    @Override
    public MessageActionTextProvider getImagePickErrorSnackbarTextProvider() {
        return new ImagePickErrorSnackbarTextProvider();
    }

    @Override
    public MessageActionTextProvider getStoragePermissionNeededSnackbarTextProvider() {
        return new ImagePickStorageNeededSnackbarTextProvider();
    }

    @Override
    public DialogTextProvider getStoragePermissionNeededTextProvider() {
        return new ImagePickPermissionNeededBottomBarTextProvider();
    }
}
