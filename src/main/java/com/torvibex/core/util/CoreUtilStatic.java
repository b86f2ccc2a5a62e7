package com.torvibex.core.util;

import android.content.Context;

/**
 * Base of the static utilities: gives them the application context, which CoreApp sets when the
 * process starts.
 */
public class CoreUtilStatic {

    protected static Context app;

    public static void init(Context context) {
        app = context.getApplicationContext();
    }
}
