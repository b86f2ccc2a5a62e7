/*
 * Builds the details appended to feedback mail, one per line: the app version from the package
 * manager, the Android release and a device name.
 */
package com.torvibex.core.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.torvibex.core.util.SystemUtil;

public class FeedbackInfoUtil {
    private Context context;
    private SystemUtil systemUtil;

    public FeedbackInfoUtil(Context context, SystemUtil systemUtil) {
        this.context = context;
        this.systemUtil = systemUtil;
    }

    /**
     * Result has three lines: "App version …", "Android version …" and the device name.
     */
    public String getAllInfo() {
        return getAppVersion() + "\n" + getAndroidVersion() + "\n" + getDeviceName();
    }

    public String getAndroidVersion() {
        String androidVersion = Build.VERSION.RELEASE;
        return "Android version " + androidVersion;
    }

    public String getAppVersion() {
        String version = "App version ";
        // On NameNotFoundException the catch does nothing, so the method returns just the "App
        // version " prefix.
        try {
            String packageName = systemUtil.getAppPackage();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            version += pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker: manufacturer "Maker" with model "Maker Z" gives "Maker Z",
        // and model "Z" gives "Maker Z". The check is case-sensitive, so model "maker Z" gives
        // "Maker maker Z".
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }
}
