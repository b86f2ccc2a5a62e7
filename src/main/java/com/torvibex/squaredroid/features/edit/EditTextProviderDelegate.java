/*
 * Supplies the edit screen's error texts for failed image loads: a message-with-action provider
 * for the no-space case and a dialog provider for other failures, each call returning a new
 * instance, while the remaining texts come from the inherited AppTextProviderDelegate.
 */
package com.torvibex.squaredroid.features.edit;

import com.torvibex.core.business.string.DialogTextProvider;
import com.torvibex.core.business.string.MessageActionTextProvider;
import com.torvibex.squaredroid.business.text.EditTextProvider;
import com.torvibex.squaredroid.business.text.ImagePickErrorBottomDialogTextProvider;
import com.torvibex.squaredroid.business.text.ImagePickErrorNoSpaceTextProvider;
import com.torvibex.squaredroid.features.AppTextProviderDelegate;

public class EditTextProviderDelegate extends AppTextProviderDelegate implements EditTextProvider {

    @Override
    public MessageActionTextProvider getImagePickErrorNoSpaceTextProvider() {
        return new ImagePickErrorNoSpaceTextProvider();
    }

    @Override
    public DialogTextProvider getImagePickErrorTextProvider() {
        return new ImagePickErrorBottomDialogTextProvider();
    }
}
