package com.torvibex.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torvibex.squaredroid.R;

/**
 * Opens Google Play pages: in the Play Store app, or in the browser when there is no store app.
 */
public class GooglePlayUtilStatic {

    private static final String MARKET = "market://";
    private static final String WEB = "https://play.google.com/store/";

    private static void open(Activity activity, String path, String webPath) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET + path)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB + webPath)));
        }
    }

    /**
     * The page of every app of the developer.
     */
    public static void openAllAppsPageAtGooglePlay(Activity activity) {
        String search = "search?q=pub:" + Uri.encode(activity.getString(R.string.developer_name));
        open(activity, search, search);
    }

    /**
     * The page of the app with packageName; this app when packageName is empty.
     */
    public static void openAppPageAtGooglePlay(Activity activity, String packageName) {
        openAppPageAtGooglePlay(activity, packageName, null);
    }

    public static void openAppPageAtGooglePlay(Activity activity, String packageName, String utmSource) {
        String pkg = TextUtils.isEmpty(packageName) ? activity.getPackageName() : packageName;
        String referrer = TextUtils.isEmpty(utmSource) ? "" : "&referrer=" + Uri.encode("utm_source=" + utmSource);
        String details = "details?id=" + pkg + referrer;
        open(activity, details, "apps/" + details);
    }

    public static void openAppSubscriptionsPageAtGooglePlay(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(WEB + "account/subscriptions?package=" + activity.getPackageName())));
    }
}
