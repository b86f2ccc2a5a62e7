/*
 * Shows toasts from a resource id or a string, with long or short duration, through the inherited
 * app context. Every toast goes through the two-argument show, which applies the gravity
 * (bottom-centered by default) and a vertical offset.
 */
package com.torvibex.core.ui;

import android.view.Gravity;
import android.widget.Toast;

import com.torvibex.core.util.CoreUtilStatic;

public class Toaster extends CoreUtilStatic {

    private static void show(Toast toast) {
        show(toast, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public static void showLong(int messageResId) {
        show(Toast.makeText(app, messageResId, Toast.LENGTH_LONG));
    }

    public static void showShort(int messageResId) {
        show(Toast.makeText(app, messageResId, Toast.LENGTH_SHORT));
    }

    private static void show(Toast toast, int gravity) {
        // The y offset is 32 dp converted to pixels, so the gap from the gravity edge keeps the
        // same physical size across screen densities. At density 2 it is 64 px.
        toast.setGravity(gravity, 0, DisplayUtilStatic.convertToPixels(32));
        toast.show();
    }

    public static void showLong(int messageResId, int gravity) {
        show(Toast.makeText(app, messageResId, Toast.LENGTH_LONG), gravity);
    }

    public static void showShort(int messageResId, int gravity) {
        show(Toast.makeText(app, messageResId, Toast.LENGTH_SHORT), gravity);
    }

    public static void showLong(String message) {
        show(Toast.makeText(app, message, Toast.LENGTH_LONG));
    }

    public static void showShort(String message) {
        show(Toast.makeText(app, message, Toast.LENGTH_SHORT));
    }

    public static void showLong(String message, int gravity) {
        show(Toast.makeText(app, message, Toast.LENGTH_LONG), gravity);
    }

    public static void showShort(String message, int gravity) {
        show(Toast.makeText(app, message, Toast.LENGTH_SHORT), gravity);
    }
}
