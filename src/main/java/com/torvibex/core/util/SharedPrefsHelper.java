/*
 * Wraps a SharedPreferences instance. get returns a typed value with a default, save picks the put
 * method by the value's runtime type, and delete removes a key. The static get() wraps the default
 * preferences of the context set by CoreUtilStatic.init.
 */
package com.torvibex.core.util;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences, the same ones the settings screens use.
 */
public class SharedPrefsHelper extends CoreUtilStatic {

    private final SharedPreferences preferences;

    public SharedPrefsHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedPrefsHelper get() {
        return new SharedPrefsHelper(PreferenceManager.getDefaultSharedPreferences(app));
    }

    /**
     * The stored value, or defaultValue when the key is absent.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        // The cast is unchecked, so a stored type that differs from T fails only where the caller
        // uses the result.
        Object value = preferences.getAll().get(key);
        return value == null ? defaultValue : (T) value;
    }

    public void save(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as a Double, is stored as its toString text. A null value
            // removes the key, as putString with null does.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public void delete(String key) {
        preferences.edit().remove(key).apply();
    }
}
