/*
 * Keeps app usage counters and one-time flags in shared preferences. initKeys maps each
 * SqdrAppKeys constant either to a string resource id or to the constant's own name. Every read
 * and write passes its constant through getKey before calling prefsHelper. The saved-file count is
 * held in two separate counters that increaseSavedFilesCount advances together.
 */
package com.torvibex.squaredroid.features.settings;

import com.torvibex.core.business.LocalKeyStorage;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.marketing.SqdrStatisticsRepository;

public class SqdrAppStatisticsRepository extends LocalKeyStorage implements SqdrStatisticsRepository {

    public SqdrAppStatisticsRepository(SharedPrefsHelper prefsHelper) {
        super(prefsHelper);
    }

    @Override
    public int getSavedFilesCount() {
        // Reads as 0 until a count has been saved.
        return prefsHelper.get(getKey(SqdrAppKeys.SAVED_PHOTOS_NUMBER), 0);
    }

    @Override
    public int getSavedFilesCountFromV285() {
        return prefsHelper.get(getKey(SqdrAppKeys.SAVED_PHOTOS_NUMBER_STARTING_FROM_V285), 0);
    }

    @Override
    public void increaseSavedFilesCount() {
        // Each counter is read and rewritten on its own, so stored values of 4 and 1 become 5 and
        // 2.
        prefsHelper.save(getKey(SqdrAppKeys.SAVED_PHOTOS_NUMBER), getSavedFilesCount() + 1);
        prefsHelper.save(getKey(SqdrAppKeys.SAVED_PHOTOS_NUMBER_STARTING_FROM_V285), getSavedFilesCountFromV285() + 1);
    }

    @Override
    protected void initKeys() {
        // Keys in the integer map use string resource ids. Keys in the string map use the enum
        // constant's name, so BULK_HINT_SHOWN maps to "BULK_HINT_SHOWN".
        prefsKeyIntegerMap.put(SqdrAppKeys.MARKETING_USER_RATE_STATUS, R.string.sp_marketing_user_rate_status);
        prefsKeyStringMap.put(SqdrAppKeys.MARKETING_RATE_RESET, SqdrAppKeys.MARKETING_RATE_RESET.name());
        prefsKeyStringMap.put(SqdrAppKeys.MARKETING_SHOWN_PRO_SCREEN, SqdrAppKeys.MARKETING_SHOWN_PRO_SCREEN.name());
        prefsKeyStringMap.put(SqdrAppKeys.MARKETING_SHOWN_PRO_DISCOUNT, SqdrAppKeys.MARKETING_SHOWN_PRO_DISCOUNT.name());
        prefsKeyIntegerMap.put(SqdrAppKeys.SAVED_PHOTOS_NUMBER, R.string.sp_saved_photos_number);
        prefsKeyIntegerMap.put(SqdrAppKeys.SAVED_PHOTOS_NUMBER_STARTING_FROM_V285, R.string.sp_saved_photos_number_from_v285);
        prefsKeyStringMap.put(SqdrAppKeys.BULK_HINT_SHOWN, SqdrAppKeys.BULK_HINT_SHOWN.name());
        prefsKeyStringMap.put(SqdrAppKeys.AD_SHOWN_ON_PHOTO_NUMBER, SqdrAppKeys.AD_SHOWN_ON_PHOTO_NUMBER.name());
    }

    @Override
    public void setBulkHintShown() {
        // The flag is only ever written as true. An unset flag reads as false in wasBulkHintShown.
        prefsHelper.save(getKey(SqdrAppKeys.BULK_HINT_SHOWN), true);
    }

    @Override
    public boolean wasBulkHintShown() {
        return prefsHelper.get(getKey(SqdrAppKeys.BULK_HINT_SHOWN), false);
    }

    /**
     * Each constant names one stored setting and must be registered in initKeys alongside the
     * others.
     */
    enum SqdrAppKeys implements SettingsKey {
        SAVED_PHOTOS_NUMBER,
        SAVED_PHOTOS_NUMBER_STARTING_FROM_V285,
        MARKETING_USER_RATE_STATUS,
        MARKETING_RATE_RESET,
        MARKETING_SHOWN_PRO_SCREEN,
        MARKETING_SHOWN_PRO_DISCOUNT,
        BULK_HINT_SHOWN,
        AD_SHOWN_ON_PHOTO_NUMBER
    }
}
