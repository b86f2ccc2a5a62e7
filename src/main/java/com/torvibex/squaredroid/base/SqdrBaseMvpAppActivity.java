/*
 * Generic MVP base activity that builds shared dependencies for its subclasses: a permission
 * requester fragment, a statistics repository, a privacy manager, user settings and photo
 * analytics. All of them are created in initInjections, which subclasses must call through super,
 * and are exposed as protected fields.
 */
package com.torvibex.squaredroid.base;

import androidx.annotation.CallSuper;

import com.torvibex.core.analytics.FirebaseAnalyticsTracker;
import com.torvibex.core.arch.mvp.CoreMvpActivity;
import com.torvibex.core.arch.mvp.model.CoreModel;
import com.torvibex.core.arch.mvp.presenter.CorePresenter;
import com.torvibex.core.arch.mvp.view.CoreView;
import com.torvibex.core.arch.permissions.PermissionRequestFragment;
import com.torvibex.core.arch.permissions.PermissionRequester;
import com.torvibex.core.privacy.CorePrivacyManager;
import com.torvibex.core.privacy.CorePrivacySettingsRepository;
import com.torvibex.core.privacy.PrivacyManager;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.business.analytics.PhotoAnalytics;
import com.torvibex.squaredroid.business.marketing.SqdrStatisticsRepository;
import com.torvibex.squaredroid.features.settings.SqdrAppStatisticsRepository;
import com.torvibex.squaredroid.features.settings.UserSettings;

public abstract class SqdrBaseMvpAppActivity<M extends CoreModel,
        V extends CoreView,
        P extends CorePresenter>
        extends CoreMvpActivity<M, V, P> {

    // ========================================================================
    // Constants
    // ========================================================================

    public static final String EXTRA_URI = "squaredroid_uri";

    // ========================================================================
    // Variables
    // ========================================================================

    protected PermissionRequester permissionRequester;
    /**
     * These fields, like permissionRequester above, stay null until initInjections has run.
     */
    protected SqdrStatisticsRepository statisticsRepository;
    protected PrivacyManager privacyManager;
    protected UserSettings userSettings;
    protected PhotoAnalytics photoAnalytics;

    // ========================================================================
    // Life cycle
    // ========================================================================

    @Override
    @CallSuper
    public void initInjections() {
        // The permission request fragment is created and attached to this activity through addTo,
        // and the returned requester is kept.
        permissionRequester = PermissionRequestFragment.newInstance().addTo(this);
        statisticsRepository = new SqdrAppStatisticsRepository(SharedPrefsHelper.get());
        // The privacy manager is built before the analytics tracker because
        // FirebaseAnalyticsTracker is constructed with it; swapping these lines would pass a null
        // privacyManager.
        privacyManager = new CorePrivacyManager(new CorePrivacySettingsRepository(SharedPrefsHelper.get()));
        userSettings = new UserSettings(SharedPrefsHelper.get());
        // Photo analytics sends its events through a FirebaseAnalyticsTracker bound to this
        // activity and the privacy manager.
        photoAnalytics = new PhotoAnalytics(new FirebaseAnalyticsTracker(this, privacyManager));
    }

}
