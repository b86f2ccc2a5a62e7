package com.torvibex.core.util;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Share intents and the apps that take them.
 */
public class IntentHelper extends CoreUtilStatic {

    public static Intent getBaseShareIntent(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        return intent;
    }

    /**
     * The apps that take a share of mimeType, less the excluded packages; the list may be changed.
     */
    public static List<ResolveInfo> getPackageList(String[] excludedPackages, String mimeType) {
        List<String> excluded = excludedPackages == null ? new ArrayList<>() : Arrays.asList(excludedPackages);
        List<ResolveInfo> packages = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(getBaseShareIntent(mimeType), 0)) {
            if (!excluded.contains(info.activityInfo.packageName)) {
                packages.add(info);
            }
        }
        return packages;
    }
}
