/*
 * Application entry point that wires remote config defaults, starts ad initialization after the
 * base startup and names the public storage folder.
 */
package com.torvibex.squaredroid;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torvibex.core.arch.CoreApp;
import com.torvibex.core.business.RemoteConfigFirebaseWrapper;
import com.torvibex.core.monetization.ads.Ads;

import java.util.Map;

public class App extends CoreApp {

    private AppRemoteConfig remoteConfig;

    @Override
    public Map<String, Object> getRemoteConfigDefaults() {
        return remoteConfig.getRemoteConfigDefaults();
    }

    @Override
    public void onCreate() {
        // getRemoteConfigDefaults dereferences remoteConfig, so the field must be set before any
        // call to it; assigning it ahead of super.onCreate covers calls made during the base class
        // startup.
        remoteConfig = new AppRemoteConfig(new RemoteConfigFirebaseWrapper(FirebaseRemoteConfig.getInstance()));
        super.onCreate();
        Ads.init(this);
    }

    @Override
    public String getPublicStorageAppFolderName() {
        return FOLDER_NAME;
    }

    private static final String FOLDER_NAME = "SquareDroid";
}
