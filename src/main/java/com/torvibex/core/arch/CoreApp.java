package com.torvibex.core.arch;

import android.app.Application;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torvibex.core.util.CoreUtilStatic;

import java.util.Map;

/**
 * Setups remote config
 */
public abstract class CoreApp extends Application {

    /**
     * Set in onCreate; get() returns null before that point.
     */
    private static CoreApp app;

    protected FirebaseRemoteConfig remoteConfig;

    public static synchronized CoreApp get() {
        return app;
    }

    /**
     * Provides public storage application's folder
     */
    public abstract String getPublicStorageAppFolderName();

    /**
     * App can have remote config defaults
     *
     * @return key-value Remote Config defaults
     */
    public abstract Map<String, Object> getRemoteConfigDefaults();

    /**
     * getRemoteConfigDefaults() is passed to remoteConfig before the async call and again inside
     * its callback, only when task.isSuccessful() is true.
     */
    private void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(getRemoteConfigDefaults());
        remoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activate();
                    remoteConfig.setDefaultsAsync(getRemoteConfigDefaults());
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initRemoteConfig so code reached from there can already use get().
        app = this;
        CoreUtilStatic.init(this);
        initRemoteConfig();
    }

}
