/*
 * Base MVP activity that builds the shared services its subclasses use for permissions,
 * statistics, privacy, settings, rating and analytics. initInjections creates each object directly
 * and does not cache them elsewhere. Several services are layered, so their creation order
 * matters. Every stored value comes from the same SharedPrefsHelper instance, so all of these
 * services read and write one preference store.
 */
package com.torvibex.squaredroid.base;

import com.torvibex.core.analytics.FirebaseAnalyticsTracker;
import com.torvibex.core.arch.mvp.CoreMvpActivity;
import com.torvibex.core.arch.mvp.model.CoreModel;
import com.torvibex.core.arch.mvp.presenter.CorePresenter;
import com.torvibex.core.arch.mvp.view.CoreView;
import com.torvibex.core.arch.permissions.PermissionRequestFragment;
import com.torvibex.core.arch.permissions.PermissionRequester;
import com.torvibex.core.business.rate.RateStatusStorage;
import com.torvibex.core.business.rate.RateUsUseCase;
import com.torvibex.core.privacy.CorePrivacyManager;
import com.torvibex.core.privacy.CorePrivacySettingsRepository;
import com.torvibex.core.privacy.PrivacyManager;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.business.analytics.PhotoAnalytics;
import com.torvibex.squaredroid.business.marketing.AppFeedbackTextProvider;
import com.torvibex.squaredroid.business.marketing.AppRateManager;
import com.torvibex.squaredroid.business.marketing.StatisticsRepository;
import com.torvibex.squaredroid.features.AppTextProviderDelegate;
import com.torvibex.squaredroid.features.settings.AppStatisticsRepository;
import com.torvibex.squaredroid.features.settings.UserSettings;

public abstract class BaseMvpAppActivity<M extends CoreModel, V extends CoreView, P extends CorePresenter>
        extends CoreMvpActivity<M, V, P> {

    /**
     * Intent extra key used to pass an image URI between screens.
     */
    public static final String EXTRA_URI = "squaredroid_uri";

    protected PermissionRequester permissionRequester;

    protected StatisticsRepository statisticsRepository;
    protected PrivacyManager privacyManager;
    protected UserSettings userSettings;
    protected AppRateManager rateManager;
    protected RateUsUseCase rateUsUseCase;

    protected PhotoAnalytics photoAnalytics;

    @Override
    public void initInjections() {
        // The permission fragment is attached to this activity so it can request runtime
        // permissions on the activity's behalf.
        permissionRequester = PermissionRequestFragment.newInstance().addTo(this);
        statisticsRepository = new AppStatisticsRepository(SharedPrefsHelper.get());
        privacyManager = new CorePrivacyManager(new CorePrivacySettingsRepository(SharedPrefsHelper.get()));
        userSettings = new UserSettings(SharedPrefsHelper.get());
        rateManager = new AppRateManager(new RateStatusStorage(SharedPrefsHelper.get()), statisticsRepository);
        rateUsUseCase = new RateUsUseCase(new AppTextProviderDelegate(), new AppFeedbackTextProvider(), rateManager);
        photoAnalytics = new PhotoAnalytics(new FirebaseAnalyticsTracker(this, privacyManager));
    }
}
