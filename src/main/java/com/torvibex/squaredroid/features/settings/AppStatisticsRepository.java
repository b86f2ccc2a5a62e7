/*
 * Keeps app usage statistics and one-time marketing flags in shared preferences through the
 * inherited key storage. initKeys registers every AppKeys constant, either to a string resource id
 * or to the constant's own name, and each accessor resolves its key with getKey before reading or
 * writing through prefsHelper. The save counters feed the ad check: setAdShownForCurrentSession
 * records the current save count, and wasAdShownForCurrentSession compares the live count against
 * that record.
 */
package com.torvibex.squaredroid.features.settings;

import com.torvibex.core.business.LocalKeyStorage;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.marketing.StatisticsRepository;

public class AppStatisticsRepository extends LocalKeyStorage implements StatisticsRepository {

    /**
     * Each constant needs an entry in initKeys; getKey looks constants up through the maps filled
     * there.
     */
    enum AppKeys implements SettingsKey {
        SAVED_PHOTOS_NUMBER,
        SAVED_PHOTOS_NUMBER_STARTING_FROM_V285,
        MARKETING_USER_RATE_STATUS,
        MARKETING_RATE_RESET,
        MARKETING_SHOWN_PRO_SCREEN,
        MARKETING_SHOWN_PRO_DISCOUNT,
        BULK_HINT_SHOWN,
        AD_SHOWN_ON_PHOTO_NUMBER
    }

    public AppStatisticsRepository(SharedPrefsHelper prefsHelper) {
        super(prefsHelper);
    }

    @Override
    protected void initKeys() {
        prefsKeyIntegerMap.put(AppKeys.MARKETING_USER_RATE_STATUS, R.string.sp_marketing_user_rate_status);
        prefsKeyStringMap.put(AppKeys.MARKETING_RATE_RESET, AppKeys.MARKETING_RATE_RESET.name());
        prefsKeyIntegerMap.put(AppKeys.MARKETING_SHOWN_PRO_SCREEN, R.string.sp_marketing_shown_pro_screen);
        prefsKeyStringMap.put(AppKeys.MARKETING_SHOWN_PRO_DISCOUNT, AppKeys.MARKETING_SHOWN_PRO_DISCOUNT.name());
        prefsKeyIntegerMap.put(AppKeys.SAVED_PHOTOS_NUMBER, R.string.sp_saved_photos_number);
        prefsKeyIntegerMap.put(AppKeys.SAVED_PHOTOS_NUMBER_STARTING_FROM_V285, R.string.sp_saved_photos_number_from_v285);
        prefsKeyStringMap.put(AppKeys.BULK_HINT_SHOWN, AppKeys.BULK_HINT_SHOWN.name());
        prefsKeyStringMap.put(AppKeys.AD_SHOWN_ON_PHOTO_NUMBER, AppKeys.AD_SHOWN_ON_PHOTO_NUMBER.name());
    }

    private int getAdWasShownOnPhotoNumber() {
        String key = getKey(AppKeys.AD_SHOWN_ON_PHOTO_NUMBER);
        // -1 cannot equal a save count, which starts at 0 and only grows, so before the first
        // record wasAdShownForCurrentSession returns false.
        int defaultValue = -1;
        return prefsHelper.get(key, defaultValue);
    }

    @Override
    public int getSavedFilesCount() {
        String key = getKey(AppKeys.SAVED_PHOTOS_NUMBER);

        return prefsHelper.get(key, 0);
    }

    @Override
    public int getSavedFilesCountFromV285() {
        String key = getKey(AppKeys.SAVED_PHOTOS_NUMBER_STARTING_FROM_V285);

        return prefsHelper.get(key, 0);
    }

    @Override
    public void increaseSavedFilesCount() {
        String key = getKey(AppKeys.SAVED_PHOTOS_NUMBER);
        prefsHelper.save(key, getSavedFilesCount() + 1);

        key = getKey(AppKeys.SAVED_PHOTOS_NUMBER_STARTING_FROM_V285);
        prefsHelper.save(key, getSavedFilesCountFromV285() + 1);
    }

    @Override
    public void setAdShownForCurrentSession() {
        String key = getKey(AppKeys.AD_SHOWN_ON_PHOTO_NUMBER);
        int numberOfSaves = getSavedFilesCount();

        prefsHelper.save(key, numberOfSaves);
    }

    @Override
    public void setBulkHintShown() {
        String key = getKey(AppKeys.BULK_HINT_SHOWN);
        prefsHelper.save(key, true);
    }

    @Override
    public void setProDiscountWasOffered() {
        String key = getKey(AppKeys.MARKETING_SHOWN_PRO_DISCOUNT);
        prefsHelper.save(key, true);
    }

    @Override
    public void setProScreenShown() {
        String key = getKey(AppKeys.MARKETING_SHOWN_PRO_SCREEN);
        prefsHelper.save(key, true);
    }

    @Override
    public void setRateStatusReset() {
        String key = getKey(AppKeys.MARKETING_RATE_RESET);
        prefsHelper.save(key, true);
    }

    @Override
    public boolean wasAdShownForCurrentSession() {
        return getSavedFilesCount() == getAdWasShownOnPhotoNumber();
    }

    @Override
    public boolean wasBulkHintShown() {
        return prefsHelper.get(getKey(AppKeys.BULK_HINT_SHOWN), false);
    }

    @Override
    public boolean wasProDiscountOffered() {
        return prefsHelper.get(getKey(AppKeys.MARKETING_SHOWN_PRO_DISCOUNT), false);
    }

    @Override
    public boolean wasProScreenShown() {
        return prefsHelper.get(getKey(AppKeys.MARKETING_SHOWN_PRO_SCREEN), false);
    }

    @Override
    public boolean wasRateStatusReset() {
        return prefsHelper.get(getKey(AppKeys.MARKETING_RATE_RESET), false);
    }
}
