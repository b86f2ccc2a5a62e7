/*
 * Supplies image picker texts: a storage-permission dialog, plus snackbar texts for that
 * permission and for pick errors.
 */
package com.torvibex.core.business.string;

import com.torvibex.core.arch.mvp.model.TextProvider;

public interface ImagePickerTextProvider extends TextProvider {
    DialogTextProvider getStoragePermissionNeededTextProvider();

    MessageActionTextProvider getStoragePermissionNeededSnackbarTextProvider();

    MessageActionTextProvider getImagePickErrorSnackbarTextProvider();
}
