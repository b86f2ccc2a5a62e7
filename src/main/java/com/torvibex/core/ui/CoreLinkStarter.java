/*
 * Builds an ACTION_VIEW intent for the stored link and starts it, either directly from a Context
 * or through a CoreView's start method.
 */
package com.torvibex.core.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torvibex.core.arch.mvp.view.CoreView;

/**
 * Opens a web link.
 */
public class CoreLinkStarter {

    private final String link;

    public CoreLinkStarter(String link) {
        this.link = link;
    }

    /**
     * A fresh intent on each call, parsed from link.
     */
    private Intent createIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    public void start(Context context) {
        context.startActivity(createIntent());
    }

    /**
     * Does nothing without a view.
     */
    public void start(CoreView<?> view) {
        if (view != null) {
            view.start(createIntent());
        }
    }
}
