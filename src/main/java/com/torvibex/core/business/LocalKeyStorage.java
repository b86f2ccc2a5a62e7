/*
 * Maps SettingsKey values to preference key strings, taken either from a string resource id or
 * from a literal string.
 */
package com.torvibex.core.business;

import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.core.util.Strings;

import java.util.HashMap;
import java.util.Map;

public abstract class LocalKeyStorage {

    protected SharedPrefsHelper prefsHelper;
    protected final Map<SettingsKey, Integer> prefsKeyIntegerMap;
    protected final Map<SettingsKey, String> prefsKeyStringMap;

    public LocalKeyStorage(SharedPrefsHelper prefsHelper) {
        this.prefsHelper = prefsHelper;
        prefsKeyIntegerMap = new HashMap<>();
        prefsKeyStringMap = new HashMap<>();
        // children must fill this.prefsKeyIntegerMap and this.prefsKeyStringMap
        initKeys();
    }

    /**
     * Runs from the base constructor, before the subclass's own field initializers, so it must not
     * depend on subclass fields.
     */
    protected abstract void initKeys();

    public String getKey(SettingsKey key) {
        if (prefsKeyIntegerMap.containsKey(key)) {
            // A key in the integer map wins over the string map; a key in neither gives null.
            return Strings.getString(prefsKeyIntegerMap.get(key));
        } else {
            return prefsKeyStringMap.get(key);
        }
    }

    public interface SettingsKey {

    }
}
