/*
 * Inflates the start layout, caches its views and turns clicks into presenter calls. The presenter
 * answers through the show methods, which either launch other screens or toggle sections of the
 * layout. The rate-us panel and the marketing buttons take turns: showing one hides the other.
 * Settings is reached through the options menu rather than a layout button.
 */
package com.torvibex.squaredroid.features.start;

import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.torvibex.core.arch.ui.fragment.NegativeAction;
import com.torvibex.core.arch.ui.fragment.PositiveAction;
import com.torvibex.core.business.rate.CoreRateUsViewDelegate;
import com.torvibex.core.business.string.DialogTextProvider;
import com.torvibex.core.monetization.ProAnalytics;
import com.torvibex.core.privacy.CorePrivacyConsentActivity;
import com.torvibex.core.util.GooglePlayUtilStatic;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.features.bulk.BulkListActivity;
import com.torvibex.squaredroid.features.edit.EditActivity;
import com.torvibex.squaredroid.features.purchase.PurchaseProActivity;
import com.torvibex.squaredroid.features.settings.ui.GlobalAppSettingsActivity;

import java.util.List;

public class StartView extends CoreRateUsViewDelegate<StartActivity, StartMvp.Presenter> implements StartMvp.View {

  private ViewGroup pickPhotoButton;
  private ViewGroup bulkEditButton;
  private ViewGroup instagramHashtagButton;
  private ViewGroup getProButton;
  private ViewGroup marketingButtonsContainer;
  private TextView otroAppsOnGooglePlay;
  private TextSwitcher rateUsTitle;
  private TextSwitcher rateUsMessage;
  private Button rateUsPositiveButton;
  private Button rateUsNegativeButton;
  private ViewGroup rateUsView;
  private ViewGroup rateUsContainer;

  public StartView(StartActivity activity) {
    super(activity);
    setContentView(R.layout.activity_start);

    pickPhotoButton = findViewById(R.id.pick_photo);
    bulkEditButton = findViewById(R.id.bulk_edit);
    instagramHashtagButton = findViewById(R.id.instagram_hashtag_button);
    getProButton = findViewById(R.id.get_pro);
    marketingButtonsContainer = findViewById(R.id.marketing_buttons_container);
    otroAppsOnGooglePlay = findViewById(R.id.otro_apps);

    rateUsView = findViewById(R.id.rate_us_view);
    rateUsContainer = findViewById(R.id.rate_us_container);
    rateUsTitle = findViewById(R.id.rate_us_title);
    rateUsMessage = findViewById(R.id.rate_us_message);
    rateUsPositiveButton = findViewById(R.id.rate_us_positive_button);
    rateUsNegativeButton = findViewById(R.id.rate_us_negative_button);

    // A TextSwitcher runs these animations each time setText swaps its text, so rate-us title and
    // message changes are animated.
    rateUsTitle.setInAnimation(activity(), R.anim.alpha_fade_out);
    rateUsTitle.setOutAnimation(activity(), R.anim.alpha_fade_in);
    rateUsMessage.setInAnimation(activity(), R.anim.alpha_fade_out);
    rateUsMessage.setOutAnimation(activity(), R.anim.alpha_fade_in);

    // The lambdas read the inherited presenter field at click time, so it only has to be set
    // before the first click, not when the constructor runs.
    pickPhotoButton.setOnClickListener(view -> presenter.onPickPhotoClick());
    bulkEditButton.setOnClickListener(view -> presenter.onBulkEditClick());
    instagramHashtagButton.setOnClickListener(view -> presenter.onHashtagClick());
    getProButton.setOnClickListener(view -> presenter.onGetProClick());
    // The text link and the from_ua view both lead to the same other-apps action.
    otroAppsOnGooglePlay.setOnClickListener(view -> presenter.onOtherAppsClick());
    findViewById(R.id.from_ua).setOnClickListener(view -> presenter.onOtherAppsClick());
  }

  @Override
  public View getViewForSnackbar() {
    // The root view is the anchor for snackbars shown by the base delegate.
    return findViewById(R.id.root);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    activity().getMenuInflater().inflate(R.menu.menu_start, menu);

    // The settings icon is loaded in code through the delegate's getDrawable and then set on the
    // inflated item.
    menu.findItem(R.id.menu_settings).setIcon(getDrawable(R.drawable.ic_settings_24dp));

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the settings item is handled here; any other item falls through to the base delegate.
    if (item.getItemId() == R.id.menu_settings) {
      presenter.onSettingsClick();

      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Returning true keeps the menu shown; nothing in it changes between displays.
    return true;
  }

  @Override
  public void showBulkEditScreen() {
    // Delegates with a null list, so BulkListActivity.start receives no URIs.
    showBulkEditScreen(null);
  }

  @Override
  public void showEditScreen(Uri uri) {
    EditActivity.start(activity(), uri);
  }

  @Override
  public void showGetProButton(boolean showGetPro) {
    showView(getProButton, showGetPro, false);
  }

  @Override
  public void showGetProScreen() {
    PurchaseProActivity.start(activity(), ProAnalytics.WhereFrom.START_BUTTON, false);
  }

  @Override
  public void showMarketingButtons(boolean showMarketing) {
    showView(marketingButtonsContainer, showMarketing, false);
  }


  @Override
  public void showOurAppsScreen() {
    GooglePlayUtilStatic.openAllAppsPageAtGooglePlay(activity());
  }

  @Override
  public void showPrivacyScreen() {
    CorePrivacyConsentActivity.start(activity());
  }

  @Override
  public void showRateUsInfo(DialogTextProvider textProvider, PositiveAction positiveAction, NegativeAction negativeAction) {
    rateUsTitle.setText(textProvider.getTitle());
    rateUsMessage.setText(textProvider.getMessage());

    rateUsPositiveButton.setText(textProvider.getPositiveActionText());
    // The listener is replaced on each call, so a click always runs the most recently supplied
    // action.
    rateUsPositiveButton.setOnClickListener(v -> {
      positiveAction.run();
    });

    // A null negative action hides the button. Otherwise visibility is restored explicitly,
    // because an earlier call may have hidden the button.
    if (negativeAction == null) {
      rateUsNegativeButton.setVisibility(View.GONE);
    } else {
      rateUsNegativeButton.setVisibility(View.VISIBLE);
      rateUsNegativeButton.setText(textProvider.getNegativeActionText());
      rateUsNegativeButton.setOnClickListener(v -> {
        negativeAction.run();
      });
    }
  }

  @Override
  public void showRateUsView(boolean showRateUs) {
    // Rate-us and marketing areas are exclusive: true shows both rate-us groups and hides the
    // marketing container, and false does the reverse.
    showView(rateUsView, showRateUs);
    showView(rateUsContainer, showRateUs);
    showMarketingButtons(!showRateUs);
  }

  @Override
  public void showSettingsScreen() {
    GlobalAppSettingsActivity.start(activity());
  }

  @Override
  public void showBulkEditScreen(List<Uri> imageUris) {
    BulkListActivity.start(activity(), imageUris);
  }
}
