/*
 * Hosts the start screen's MVP trio. initInjections attaches an image picker and a free/pro
 * checker, createPresenter passes both into StartPresenter along with inherited collaborators,
 * createView builds StartView, and no model is created. Both launchers put a cleanup flag in the
 * intent. On a fresh creation that flag starts a temp-file cleanup task, which reports through
 * analytics backed by a privacy-aware tracker.
 */
package com.torvibex.squaredroid.features.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvibex.core.analytics.FirebaseAnalyticsTracker;
import com.torvibex.core.arch.mvp.model.EmptyModel;
import com.torvibex.core.imagepick.ImagePicker;
import com.torvibex.core.imagepick.ImagePickerFragment;
import com.torvibex.core.monetization.iap.FreeAndProChecker;
import com.torvibex.core.privacy.CorePrivacyManager;
import com.torvibex.core.privacy.CorePrivacySettingsRepository;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.base.BaseMvpAppActivity;
import com.torvibex.squaredroid.business.analytics.PhotoAnalytics;
import com.torvibex.squaredroid.business.model.async.CleanupTempFilesTask;
import com.torvibex.squaredroid.business.text.ImagePickerTextProviderDelegate;
import com.torvibex.squaredroid.features.AppPurchaseHelper;

public class StartActivity extends BaseMvpAppActivity<EmptyModel, StartMvp.View, StartMvp.Presenter> {

  private static final String EXTRA_CLEANUP = "cleanup";

  public static void start(Context context) {
    Intent intent = new Intent(context, StartActivity.class);
    intent.putExtra(EXTRA_CLEANUP, true);

    context.startActivity(intent);
  }

  /**
   * finishAffinity closes this activity and the ones below it that share its affinity before the
   * start screen is launched, so Back does not return to them.
   */
  public static void startWithClearStack(Activity context) {
    Intent intent = new Intent(context, StartActivity.class);
    intent.putExtra(EXTRA_CLEANUP, true);

    context.finishAffinity();
    context.startActivity(intent);
  }

  /**
   * Assigned in initInjections and handed to the presenter, so the presenter sees null here if it
   * is created before injection runs.
   */
  private ImagePicker imagePicker;
  private FreeAndProChecker freeAndProChecker;

  @Override
  public void initInjections() {
    super.initInjections();

    imagePicker = ImagePickerFragment.newInstance().addTo(this);
    freeAndProChecker = AppPurchaseHelper.newInstance().addTo(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // This analytics instance is built only for the cleanup task; the presenter gets the
    // photoAnalytics inherited from the base class.
    final PhotoAnalytics photoAnalytics = new PhotoAnalytics(
        new FirebaseAnalyticsTracker(this, new CorePrivacyManager(new CorePrivacySettingsRepository(SharedPrefsHelper.get())))
    );

    // A restored instance (saved state present) skips cleanup, so a launch runs it once even after
    // rotation; an intent without the extra defaults to false.
    boolean cleanup = savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_CLEANUP, false);

    if (cleanup) {
      new CleanupTempFilesTask(photoAnalytics).execute();
    }
  }

  @Override
  public StartMvp.Presenter createPresenter() {
    return new StartPresenter(permissionRequester, imagePicker, privacyManager,
        rateManager, freeAndProChecker, userSettings, new ImagePickerTextProviderDelegate(), rateUsUseCase, photoAnalytics);
  }

  @Override
  public StartMvp.View createView() {
    return new StartView(this);
  }

  @Override
  public EmptyModel createModel() {
    // The screen needs no model data, so none is created.
    return null;
  }
}
