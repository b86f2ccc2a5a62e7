/*
 * The start screen activity, which builds the collaborators for the start screen presenter and
 * view and passes them in. initInjections creates the image picker and permission fragments, the
 * user settings and the analytics chain from one SharedPrefsHelper. createPresenter and onCreate
 * both read those fields, so initInjections must have run before them. A fresh launch that carries
 * the cleanup extra also starts a temp-file cleanup task.
 */
package com.torvibex.squaredroid.features.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvibex.core.analytics.FirebaseAnalyticsTracker;
import com.torvibex.core.arch.mvp.model.EmptyModel;
import com.torvibex.core.arch.permissions.PermissionRequestFragment;
import com.torvibex.core.arch.permissions.PermissionRequester;
import com.torvibex.core.imagepick.ImagePicker;
import com.torvibex.core.imagepick.ImagePickerFragment;
import com.torvibex.core.privacy.CorePrivacyManager;
import com.torvibex.core.privacy.CorePrivacySettingsRepository;
import com.torvibex.core.start.CoreStartActivity;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.business.analytics.PhotoAnalytics;
import com.torvibex.squaredroid.business.model.async.CleanupTempFilesTask;
import com.torvibex.squaredroid.business.text.ImagePickerTextProviderDelegate;
import com.torvibex.squaredroid.features.settings.UserSettings;
import com.torvibex.squaredroid.utils.PhUtils;

public class SqdrStartActivity extends CoreStartActivity<SqdrStartMvp.View, SqdrStartMvp.Presenter> {

    /**
     * Both start methods set this extra to true; any other launch reads the default false and
     * skips the cleanup.
     */
    private static final String EXTRA_CLEANUP = "cleanup";

    public static void start(Context context) {
        Intent startIntent = new Intent(context, SqdrStartActivity.class);
        startIntent.putExtra(EXTRA_CLEANUP, true);
        context.startActivity(startIntent);
    }

    /**
     * finishAffinity runs before startActivity so the activities in the caller's task are closed
     * and the start screen ends up alone.
     */
    public static void startWithClearStack(Activity activity) {
        Intent startIntent = new Intent(activity, SqdrStartActivity.class);
        startIntent.putExtra(EXTRA_CLEANUP, true);
        activity.finishAffinity();
        activity.startActivity(startIntent);
    }

    private ImagePicker imagePicker;
    private PermissionRequester permissionRequester;

    private UserSettings userSettings;
    private PhotoAnalytics photoAnalytics;

    @Nullable
    @Override
    public EmptyModel createModel() {
        // No model is used; createModel returns null.
        return null;
    }

    @Override
    public void initInjections() {
        SharedPrefsHelper prefsHelper = SharedPrefsHelper.get();

        // Both helpers are fragments attached to this activity and are later handed to the
        // presenter.
        imagePicker = ImagePickerFragment.newInstance().addTo(this);
        permissionRequester = PermissionRequestFragment.newInstance().addTo(this);

        userSettings = new UserSettings(prefsHelper);

        // The privacy manager reads the same preferences that the analytics tracker consults.
        CorePrivacyManager privacyManager = new CorePrivacyManager(new CorePrivacySettingsRepository(prefsHelper));
        FirebaseAnalyticsTracker tracker = new FirebaseAnalyticsTracker(this, privacyManager);
        photoAnalytics = new PhotoAnalytics(tracker);
    }

    @Override
    public void onBackPressed() {
        // PhUtils decides first; only a true result lets the default back handling run, and false
        // means the press was consumed there.
        boolean superOnBackPressed = PhUtils.onMainActivityBackPressed(this);
        if (superOnBackPressed) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null state means the activity is being recreated, so cleanup runs at most once per
        // launch intent.
        if (savedInstanceState == null) {
            boolean cleanup = getIntent().getBooleanExtra(EXTRA_CLEANUP, false);
            if (cleanup) {
                new CleanupTempFilesTask(photoAnalytics).execute();
            }
        }
    }

    @NonNull
    @Override
    public SqdrStartMvp.Presenter createPresenter() {
        return new SqdrStartPresenter(imagePicker, permissionRequester, userSettings, new ImagePickerTextProviderDelegate(), photoAnalytics);
    }

    @NonNull
    @Override
    public SqdrStartMvp.View createView() {
        return new SqdrStartView(this, new SqdrStartContentProvider());
    }
}
