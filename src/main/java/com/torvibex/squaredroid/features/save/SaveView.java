/*
 * Binds the save screen's layout to a presenter. The constructor inflates the layout, sets up the
 * up button, looks up the widgets and sends spinner, seek bar and button events to the presenter.
 * The presenter then drives the screen through the setters and navigation methods below. While
 * saving, a progress overlay is shown with a circular reveal when the layout is attached to a
 * window, and by plain visibility changes when it is not. The overlay's visibility is the only "in
 * progress" state: onPrepareOptionsMenu hides the menu while it shows, so each change of it is
 * followed by a menu invalidation.
 */
package com.torvibex.squaredroid.features.save;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.torvibex.core.arch.mvp.view.CoreViewDelegate;
import com.torvibex.core.monetization.ads.Ads;
import com.torvibex.core.util.simple.SimpleAdapterOnItemSelectedListener;
import com.torvibex.core.util.simple.SimpleOnSeekBarChangeListener;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.features.settings.ui.GlobalAppSettingsActivity;
import com.torvibex.squaredroid.features.start.StartActivity;

import java.util.ArrayList;

public class SaveView extends CoreViewDelegate<SaveActivity, SaveMvp.Presenter> implements SaveMvp.View {

  private ProgressBar progressBar;
  private TextView progressSingleTextView;
  private TextView progressTotalTextView;

  private Spinner formatSpinner;
  private SeekBar qualitySeekBar;

  private Button saveButton;
  private LinearLayout settingsContainer;
  private View progressLayout;

  private Animation alphaAnimation;

  @SuppressLint("RestrictedApi")
  public SaveView(final SaveActivity activity) {

    super(activity);

    setContentView(R.layout.activity_save);

    final ActionBar supportActionBar = activity().getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.setHomeButtonEnabled(true);
      supportActionBar.setDisplayHomeAsUpEnabled(true);
      supportActionBar.setDisplayShowHomeEnabled(true);
    }

    // Loaded once and reused for both the progress bar and the single-photo text each time the
    // reveal finishes.
    alphaAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha_fade_out);

    settingsContainer = findViewById(R.id.extended_settings_container);
    formatSpinner = findViewById(R.id.format_spinner);
    qualitySeekBar = findViewById(R.id.quality_seekbar);
    saveButton = findViewById(R.id.save_button);
    progressLayout = findViewById(R.id.save_progress_layout);
    progressBar = findViewById(R.id.progress);
    progressSingleTextView = findViewById(R.id.progress_text_single);
    progressTotalTextView = findViewById(R.id.progress_text_total);

    // Spinners report an initial selection after layout, so events can arrive before a presenter
    // is attached; the null check drops them until then.
    formatSpinner.setOnItemSelectedListener(new SimpleAdapterOnItemSelectedListener() {
      @Override
      public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (presenter != null) {
          presenter.onCompressFormatChange(position);
        }
      }
    });

    qualitySeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (presenter != null) {
          presenter.onQualityChange(progress);
        }
      }
    });

    // Unlike the two listeners above, this one dereferences the presenter directly, so a presenter
    // must be attached before the button can be clicked.
    saveButton.setOnClickListener(v -> presenter.onSaveClick());
  }

  /**
   * No separate flag is kept; the overlay being VISIBLE is what counts as saving, both here and
   * for the options menu.
   */
  private boolean isInProgress() {
    return progressLayout.getVisibility() == View.VISIBLE;
  }

  private void showProgressWithAnimations(final boolean show) {

    final ActionBar supportActionBar = activity().getSupportActionBar();
    if (supportActionBar != null) {
      // The up arrow is hidden while saving, so the user cannot leave mid-save through it.
      supportActionBar.setDisplayHomeAsUpEnabled(!show);
    }

    // ViewAnimationUtils.createCircularReveal throws on a view that is not attached, so a detached
    // layout only has its visibility switched.
    if (!progressLayout.isAttachedToWindow()) {
      if (show) {
        showView(progressLayout, true);
        showView(progressBar, true);
        showView(progressSingleTextView, true);
        showView(progressTotalTextView, true);
      } else {
        showView(progressLayout, false, false);
        showView(progressBar, false, true);
        showView(progressSingleTextView, false, true);
        showView(progressTotalTextView, false, true);
      }
    } else {
      if (show) {
        // The reveal grows from the bottom centre, and the radius is the full diagonal, so the
        // circle always covers the farthest corner. For a 400×300 layout, the centre is (200,300),
        // the radius is 500 and the top corners are 360 away.
        final int cx = progressLayout.getWidth() / 2;
        final int cy = progressLayout.getHeight();
        final float radius = (float) Math.hypot(progressLayout.getWidth(), progressLayout.getHeight());
        final Animator anim = ViewAnimationUtils.createCircularReveal(progressLayout, cx, cy, 0, radius);

        anim.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(final Animator animation) {
            super.onAnimationEnd(animation);
            // The children stay hidden until the reveal ends, so they appear only once the overlay
            // is fully drawn.
            showView(progressBar, true);
            showView(progressSingleTextView, true);
            showView(progressTotalTextView, true);
            progressBar.startAnimation(alphaAnimation);
            progressSingleTextView.startAnimation(alphaAnimation);
          }
        });

        // The layout must be visible before the animator starts, or the reveal would animate an
        // invisible view.
        showView(progressLayout, true);
        anim.start();
      } else {
        // The hide collapses toward the centre, and half the diagonal is exactly the
        // centre-to-corner distance. For 400×300, the centre is (200,150) and the radius is 250.
        final int cx = progressLayout.getWidth() / 2;
        final int cy = progressLayout.getHeight() / 2;
        final float radius = (float) Math.hypot(cx, cy);
        final Animator anim = ViewAnimationUtils.createCircularReveal(progressLayout, cx, cy, radius, 0);

        anim.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(final Animator animation) {
            super.onAnimationEnd(animation);
            // Views are hidden only after the collapse ends, so isInProgress stays true and the
            // menu stays hidden for the whole animation.
            showView(progressLayout, false, false);
            showView(progressBar, false, true);
            showView(progressSingleTextView, false, true);
            showView(progressTotalTextView, false, true);
            // The menu was rebuilt while the layout still showed, so it is rebuilt once more.
            activity().invalidateOptionsMenu();
          }
        });

        anim.start();
      }
    }
  }

  @Override
  public View getViewForSnackbar() {
    return findViewById(R.id.root);
  }

  @Override
  public void loadAd() {
    Ads.loadAd(activity(), getString(R.string.admob_ad));
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    activity().getMenuInflater().inflate(R.menu.menu_settings, menu);
    menu.findItem(R.id.menu_settings).setIcon(getDrawable(R.drawable.ic_settings_24dp));
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    final int itemId = item.getItemId();
    if (itemId == R.id.menu_settings) {
      presenter.onSettingsClick();
      return true;
    } else if (itemId == android.R.id.home) {
      finish();
      return true;
    }

    return false;
  }

  @Override
  public boolean onPrepareOptionsMenu(final Menu menu) {
    // Returning false keeps the options menu from being shown while the progress overlay is
    // visible.
    return !isInProgress();
  }

  @Override
  public void setCompressFormat(final int position) {
    formatSpinner.setSelection(position);
  }

  @Override
  public void setIndividualProgressText(final String text) {
    progressSingleTextView.setText(text);
  }

  @Override
  public void setQuality(final int quality) {
    qualitySeekBar.setProgress(quality);
  }

  @Override
  public void setSaveText(final int resId) {
    saveButton.setText(resId);
  }

  @Override
  public void setTotalProgressText(final String text) {
    progressTotalTextView.setText(text);
  }

  @Override
  public void showAd() {
    Ads.showAd(activity());
  }

  @Override
  public void showBulkSaveResultsScreen(final ArrayList<Uri> successUris, final ArrayList<Uri> errorUris,
      final ArrayList<String> errors) {
    // Success and error URIs are passed as separate lists, with error messages in their own list,
    // all handed unchanged to the results screen.
    SaveResultsActivity.startAndCleanTask(activity(), successUris, errorUris, errors);
  }

  @Override
  public void showExpandedSettings(final boolean show) {
    showView(settingsContainer, show, false);
  }

  @Override
  public void showProgress(final boolean show) {
    // The visibility change runs before the invalidation. When showing, the overlay is already
    // visible, so the rebuilt menu is hidden. When hiding with an animation, it is still visible
    // here, so the menu is rebuilt again when the collapse ends.
    showProgressWithAnimations(show);
    activity().invalidateOptionsMenu();
  }

  @Override
  public void showSaveResultsScreen(final Uri uri) {
    SaveResultsActivity.startAndCleanTask(activity(), uri);
  }

  @Override
  public void showSettingsUi() {
    GlobalAppSettingsActivity.start(activity());
  }

  @Override
  public void showStartScreen() {
    StartActivity.startWithClearStack(activity());
  }

  @Override
  public void showSaveResultsScreen(final Uri uri, final Exception exception) {
    SaveResultsActivity.startAndCleanTask(activity(), uri, exception);
  }
}
