// A stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not to be had here: it
// needs the maker's Firebase project configuration and Google's servers. Only the members the app calls. No report
// is sent or kept: while collection is enabled, keys, log lines and recorded exceptions go to android.util.Log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";

    private static FirebaseCrashlytics instance;

    private volatile boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setCustomKey(String key, String value) {
        if (collectionEnabled) Log.d(TAG, "key " + key + " = " + value);
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) Log.w(TAG, "non-fatal exception", throwable);
    }

    public void log(String message) {
        if (collectionEnabled) Log.d(TAG, message);
    }
}
