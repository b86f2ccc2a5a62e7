package com.torvibex.squaredroid.business.text;

import com.torvibex.core.business.string.DialogTextProvider;
import com.torvibex.core.business.string.FreeAndProTextProvider;
import com.torvibex.core.business.string.MessageActionTextProvider;

/**
 * Adds the two image-pick error texts to the free and pro text contract: a message-with-action
 * text for lack of space, and a general error dialog.
 */
public interface EditTextProvider extends FreeAndProTextProvider {

    MessageActionTextProvider getImagePickErrorNoSpaceTextProvider();

    DialogTextProvider getImagePickErrorTextProvider();

}
