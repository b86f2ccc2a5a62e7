/*
 * Keeps app usage statistics in shared preferences, chiefly a running count of saved photos, each
 * stored under a key tied to a string resource.
 */
package com.torvibex.squaredroid.features.settings;

import com.torvibex.core.business.LocalKeyStorage;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.marketing.AppStatisticsRepository;

public class AppStatisticsRepositoryImpl extends LocalKeyStorage implements AppStatisticsRepository {

    enum AppKeys implements SettingsKey {
        SAVED_PHOTOS_NUMBER,
        MARKETING_USER_RATE_STATUS
    }

    public AppStatisticsRepositoryImpl (SharedPrefsHelper prefsHelper) {
        super(prefsHelper);
    }

    @Override
    public int getSavedFilesCount () {
        // Returns 0 when no count has been stored yet.
        return prefsHelper.get(getKey(AppKeys.SAVED_PHOTOS_NUMBER), 0);
    }

    @Override
    public void increaseSavedFilesCount () {
        // Reads the current count and writes it back plus one, so the first call stores 1.
        prefsHelper.save(getKey(AppKeys.SAVED_PHOTOS_NUMBER), getSavedFilesCount() + 1);
    }

    @Override
    protected void initKeys () {
        // Pairs each enum key with the string resource naming its preference.
        // MARKETING_USER_RATE_STATUS is registered here but is neither read nor written in this
        // class.
        prefsKeyIntegerMap.put(AppKeys.MARKETING_USER_RATE_STATUS, R.string.sp_marketing_user_rate_status);
        prefsKeyIntegerMap.put(AppKeys.SAVED_PHOTOS_NUMBER, R.string.sp_saved_photos_number);
    }
}
