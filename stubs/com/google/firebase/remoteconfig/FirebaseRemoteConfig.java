// A stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not to be had here: it needs
// the maker's Firebase project configuration and Google's servers. Only the members the app calls. It keeps the
// defaults last set and answers every get from them, converted as the real API converts values (all are held as
// strings); a key with no default gives false, 0 or "". There is no server: fetch() completes as a failed Task and
// activate() as a Task of false (nothing was fetched, so nothing is activated).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private volatile Map<String, String> defaults = Collections.emptyMap();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /**
     * Replaces the defaults. Values are kept as strings: a byte[] as UTF-8 text, anything else by String.valueOf.
     */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        Map<String, String> strings = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Object value = entry.getValue();
            if (value == null) continue;
            strings.put(entry.getKey(), value instanceof byte[]
                    ? new String((byte[]) value, StandardCharsets.UTF_8) : String.valueOf(value));
        }
        this.defaults = Collections.unmodifiableMap(strings);
        return Tasks.forResult(null);
    }

    public Task<Void> fetch() {
        return Tasks.forException(new Exception("Remote config fetch failed: there is no remote config server here"));
    }

    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    /**
     * "1", "true", "t", "yes", "y", "on" (any case) are true; every other value, and a missing key, is false.
     */
    public boolean getBoolean(String key) {
        String value = defaults.get(key);
        if (value == null) return false;
        switch (value.toLowerCase(Locale.ROOT)) {
            case "1":
            case "true":
            case "t":
            case "yes":
            case "y":
            case "on":
                return true;
            default:
                return false;
        }
    }

    /**
     * A value that is not a number, and a missing key, give 0.
     */
    public double getDouble(String key) {
        String value = defaults.get(key);
        if (value == null) return 0;
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A value that is not a whole number, and a missing key, give 0.
     */
    public long getLong(String key) {
        String value = defaults.get(key);
        if (value == null) return 0;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A missing key gives "".
     */
    public String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }
}
