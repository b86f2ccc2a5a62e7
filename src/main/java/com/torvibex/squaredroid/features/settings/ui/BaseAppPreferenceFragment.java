/*
 * Builds the marketing, privacy and subscription part of a settings screen on top of a shared
 * preference base. onCreate builds every collaborator (statistics, user settings, remote config,
 * purchase handler, rate-us flow) before calling the base onCreate. initPreferences looks up the
 * preference entries and attaches their click actions. The purchase handler then calls back into
 * onFreeUser or onProUser, which switch the buy entry between buying and managing a subscription.
 * onResume asks the handler to refresh, so these callbacks can run again each time the screen
 * returns.
 */
package com.torvibex.squaredroid.features.settings.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torvibex.core.arch.ui.fragment.CorePreferenceFragment;
import com.torvibex.core.business.RemoteConfigFirebaseWrapper;
import com.torvibex.core.business.rate.OnRateUsListener;
import com.torvibex.core.business.rate.RateStatusStorage;
import com.torvibex.core.business.rate.RateUsUseCase;
import com.torvibex.core.business.rate.RateViewFragment;
import com.torvibex.core.business.string.DialogTextProvider;
import com.torvibex.core.business.string.FeedbackTextProvider;
import com.torvibex.core.feedback.FeedbackActivity;
import com.torvibex.core.monetization.ProAnalytics;
import com.torvibex.core.monetization.iap.FreeAndProCallback;
import com.torvibex.core.monetization.iap.FreeAndProHandler;
import com.torvibex.core.privacy.CorePrivacyConsentActivity;
import com.torvibex.core.ui.DialogUtils;
import com.torvibex.core.util.GooglePlayUtilStatic;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.core.util.SystemUtil;
import com.torvibex.squaredroid.AppRemoteConfig;
import com.torvibex.squaredroid.BuildConfig;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.marketing.AppFeedbackTextProvider;
import com.torvibex.squaredroid.business.marketing.AppRateManager;
import com.torvibex.squaredroid.business.marketing.InstagramHashtagStarter;
import com.torvibex.squaredroid.business.marketing.StatisticsRepository;
import com.torvibex.squaredroid.features.AppPurchaseHelper;
import com.torvibex.squaredroid.features.AppTextProviderDelegate;
import com.torvibex.squaredroid.features.purchase.PurchaseProActivity;
import com.torvibex.squaredroid.features.settings.AppStatisticsRepository;
import com.torvibex.squaredroid.features.settings.UserSettings;

/*
 * Base app-specific implementation of {@link CorePreferenceFragment}. Contains small portions of
 * general app-specific code.
 */
public abstract class BaseAppPreferenceFragment extends CorePreferenceFragment
    implements OnRateUsListener, FreeAndProCallback {

  /**
   * Created in onCreate and left protected so subclasses can use the same instances.
   */
  protected StatisticsRepository statisticsRepository;
  protected UserSettings userSettings;
  protected FreeAndProHandler freeAndProHandler;
  protected RateUsUseCase rateUsUseCase;

  /**
   * Supplies the privacy policy link; it is read only when that entry is clicked.
   */
  private AppRemoteConfig remoteConfig;
  /**
   * Both are assigned in initPreferences and changed by the purchase callbacks, so those callbacks
   * rely on initPreferences having run first.
   */
  private Preference buyPro;
  private Preference proTos;

  @Override
  public int[] getAppSpecificResources() {
    // Adds the marketing preference XML to whatever the base fragment loads.
    return new int[] { R.xml.marketing_settings };
  }

  @Override
  protected void initPreferences() {
    // Each lookup result is used without a null check, so every key must exist in the loaded
    // preference XML.
    final Preference rateUs = find(R.string.sp_marketing_rate_us);
    final Preference otherApps = find(R.string.sp_marketing_other_apps);
    final Preference instagram = find(R.string.sp_marketing_we_are_on_instagram);
    buyPro = find(R.string.sp_marketing_buy_pro);
    proTos = find(R.string.sp_marketing_pro_tos);

    rateUs.setOnPreferenceClickListener(preference -> {
      // The answer comes back through the OnRateUsListener methods below, because the rate view is
      // built with this fragment as its listener.
      rateUsUseCase.start(true);
      return true;
    });

    otherApps.setOnPreferenceClickListener(preference -> {
      GooglePlayUtilStatic.openAllAppsPageAtGooglePlay(requireActivity());
      return true;
    });

    instagram.setOnPreferenceClickListener(preference -> {
      new InstagramHashtagStarter().start(requireContext());
      return true;
    });

    final Preference privacySettings = find(R.string.sp_privacy_settings);
    privacySettings.setOnPreferenceClickListener(preference -> {
      CorePrivacyConsentActivity.start(requireContext());
      return true;
    });

    final Preference privacyPolicy = find(R.string.sp_privacy_policy);
    privacyPolicy.setOnPreferenceClickListener(preference -> {
      final Intent helpIntent = new Intent(Intent.ACTION_VIEW);
      // The link is fetched on each click, so it reflects the current remote config value.
      helpIntent.setData(Uri.parse(remoteConfig.getPrivacyPolicyLink()));
      startActivity(helpIntent);
      return true;
    });

    final Preference appVersion = find(R.string.sp_app_version);
    // Shows the build's version name as the entry summary.
    appVersion.setSummary(BuildConfig.VERSION_NAME);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // One prefs helper backs statistics, user settings and the rate status storage, so they all
    // read and write the same store.
    SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.get();
    statisticsRepository = new AppStatisticsRepository(sharedPrefsHelper);
    userSettings = new UserSettings(sharedPrefsHelper);

    RemoteConfigFirebaseWrapper remoteConfigWrapper =
        new RemoteConfigFirebaseWrapper(FirebaseRemoteConfig.getInstance());
    remoteConfig = new AppRemoteConfig(remoteConfigWrapper);

    // Setting this fragment as listener is what routes purchase state into onFreeUser and
    // onProUser.
    freeAndProHandler = AppPurchaseHelper.newInstance().addTo(requireActivity());
    freeAndProHandler.setListener(this);

    rateUsUseCase = new RateUsUseCase(
        new AppTextProviderDelegate(),
        new AppFeedbackTextProvider(),
        new AppRateManager(new RateStatusStorage(sharedPrefsHelper), statisticsRepository));
    // The rate view gets this fragment as its OnRateUsListener and a SystemUtil bound to the host
    // activity.
    rateUsUseCase.setView(new RateViewFragment(this, new SystemUtil(getActivity())));

    // Called only after every collaborator exists, so any work the base onCreate starts can
    // already use them.
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Re-queries purchase state on every resume, so the buy entry follows changes made while the
    // screen was away.
    freeAndProHandler.refresh();
  }

  @Override
  public void onHiddenRateUsView(boolean isHiddenForce) {
    // nothing to do.
  }

  @Override
  public void onRateUsClick() {
    GooglePlayUtilStatic.openAppPageAtGooglePlay(getActivity(), "");
  }

  @Override
  public void onRefusedToRateClick() {
    // nothing to do.
  }

  @Override
  public void onLikeAppClick() {
    // nothing to do.
  }

  @Override
  public void onDoNotLikeAppClick() {
    // nothing to do.
  }

  @Override
  public void onContactUsClick() {
    // Takes the feedback receiver, subject and hint from one app provider and passes them to the
    // feedback screen.
    final FeedbackTextProvider textProvider = new AppFeedbackTextProvider();
    FeedbackActivity.start(getActivity(), textProvider.getFeedbackReceiver(), textProvider.getFeedbackSubject(),
        textProvider.getFeedbackHint());
  }

  @Override
  public void onRefusedToContactClick() {
    // nothing to do.
  }

  @Override
  public void onFreeUser(boolean isBillingConnected, boolean canStartTrial) {
    proTos.setVisible(false);
    buyPro.setVisible(true);
    // If canStartTrial is true the title is settings_title_trial; otherwise it is
    // settings_title_buy_pro.
    buyPro.setTitle(canStartTrial
        ? R.string.settings_title_trial
        : R.string.settings_title_buy_pro);
    buyPro.setOnPreferenceClickListener(preference -> {
      // Opens the purchase screen tagged with the SETTINGS origin.
      PurchaseProActivity.start(requireActivity(), ProAnalytics.WhereFrom.SETTINGS, false);
      return true;
    });

    // Nothing can be bought without a billing connection, so the buy entry is hidden then; a later
    // answer shows it again.
    if (!isBillingConnected) {
      hideBuyPro();
    }
  }

  /**
   * Shows buyPro again, as manage subscription, though an earlier billing failure hid it.
   */
  @Override
  public void onProUser() {
    // Unlike the free case, the terms entry is shown and given a click action here.
    proTos.setVisible(true);
    buyPro.setVisible(true);
    buyPro.setTitle(R.string.settings_title_manage_subscription);
    buyPro.setOnPreferenceClickListener(preference -> {
      startManageSubscriptions();
      return true;
    });
    proTos.setOnPreferenceClickListener(preference -> {
      openProToS();
      return true;
    });
  }

  private void hideBuyPro() {
    buyPro.setVisible(false);
  }

  private void openProToS() {
    // The four prices are read when the dialog opens and fill the format arguments in this order:
    // monthly, yearly, yearly discount, lifetime.
    final String text = getString(R.string.pro_terms_of_subscription,
        freeAndProHandler.getProMonthlySkuPrice(),
        freeAndProHandler.getProYearlySkuPrice(),
        freeAndProHandler.getProYearlyDiscountSkuPrice(),
        freeAndProHandler.getProLifetimeSkuPrice());
    final DialogTextProvider textProvider = new DialogTextProvider() {

      @Override
      public String getTitle() {
        return getString(R.string.pro_terms_of_subscription_header);
      }

      @Override
      public String getMessage() {
        return text;
      }

      @Override
      public String getPositiveActionText() {
        return getString(R.string.settings_title_manage_subscription);
      }

      @Override
      public String getNegativeActionText() {
        return getString(R.string.close);
      }
    };
    // startManageSubscriptions is given as a dialog action, matching the manage-subscription
    // positive text; the argument before it is null.
    DialogUtils.showBottomDialog(
        requireActivity(),
        textProvider,
        null,
        this::startManageSubscriptions,
        true);
  }

  /**
   * Public and used both by the buy entry in the pro state and by the terms dialog.
   */
  public void startManageSubscriptions() {
    GooglePlayUtilStatic.openAppSubscriptionsPageAtGooglePlay(requireActivity());
  }
}
