/*
 * Gives the package name of the app that the given context belongs to.
 */
package com.torvibex.core.util;

import android.content.Context;

/**
 * Facts about the installed app.
 */
public class SystemUtil {

    private final Context context;

    public SystemUtil(Context context) {
        this.context = context;
    }

    public String getAppPackage() {
        return context.getPackageName();
    }
}
