package com.torvibex.core.arch;

import android.app.Application;

import com.google.firebase.remoteconfig.a_2;

import h3.d_2;
import h3.i_2;

import java.util.Map;

/**
 * Setups remote config
 */
public abstract class CoreApp extends Application {

    /**
     * Set in onCreate; get() returns null before that point.
     */
    private static CoreApp app;

    protected a_2 remoteConfig;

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
     * its callback, only when task.m() is true.
     */
    private void initRemoteConfig() {
        remoteConfig = a_2.i();
        remoteConfig.r(getRemoteConfigDefaults());
        remoteConfig.f().b(new d_2<Void>() {
            @Override
            public void onComplete(i_2<Void> task) {
                if (task.m()) {
                    remoteConfig.e();
                    remoteConfig.r(getRemoteConfigDefaults());
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initRemoteConfig so code reached from there can already use get().
        app = this;
        initRemoteConfig();
    }

}
