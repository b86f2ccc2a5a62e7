/*
 * Runs the bulk image list screen as the view half of an MVP pair. It inflates the layout, sends
 * button, item and menu clicks to the presenter, and carries out the presenter's calls: showing
 * the URI list, hints and progress, and opening other screens. The recycler adapter is created
 * once in init; show() then fills it and makes the presenter its item listener. Whether progress
 * is showing comes from the progress layout's visibility. That state decides the options menu, so
 * every progress change ends by calling invalidateOptionsMenu.
 */
package com.torvibex.squaredroid.features.bulk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.torvibex.core.arch.mvp.view.CoreViewDelegate
import com.torvibex.core.base.CoreHandler
import com.torvibex.core.business.string.DialogTextProviderDelegate
import com.torvibex.core.monetization.ProAnalytics
import com.torvibex.core.monetization.ads.Ads
import com.torvibex.core.ui.CoreAnimationUtils
import com.torvibex.core.ui.RecyclerViewItemDecoration
import com.torvibex.squaredroid.R
import com.torvibex.squaredroid.business.model.ImageSettingsStore
import com.torvibex.squaredroid.business.model.ImageSettingsToTextTransformer
import com.torvibex.squaredroid.features.edit.EditActivity
import com.torvibex.squaredroid.features.purchase.PurchaseProActivity
import com.torvibex.squaredroid.features.save.SaveActivity
import com.torvibex.squaredroid.features.settings.ui.GlobalAppSettingsActivity
import com.torvibex.squaredroid.features.start.StartActivity
import kotlin.math.hypot

class BulkListView(activity: BulkListActivity) : CoreViewDelegate<BulkListActivity, BulkListMvp.Presenter>(activity), BulkListMvp.View {
  private val progressLayout: View
  private val alphaAnimation: Animation
  private val progressView: View
  private val recyclerView: RecyclerView
  private val fabAdd: FloatingActionButton
  private val emptyView: View
  private val progressBar: ProgressBar
  private val progressText: TextView
  private val settingsDetails: TextView
  private val settingsDetailsContainer: ViewGroup
  private val settingsDetailsContainerShadow: View
  private val proHint: View
  private val proHintMessage: TextView
  private val proHintLearnMore: Button
  private val proHintDemoFeature: Button

  /**
   * There is no separate flag for progress. This becomes true as soon as the reveal starts,
   * because the layout is shown first, and stays true until the hide animation has ended.
   */
  private val isInProgress: Boolean
    get() = progressLayout.visibility == View.VISIBLE

  init {
    setContentView(R.layout.activity_bulk)
    // The same Animation instance is later started on both progressBar and progressText.
    alphaAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha_fade_out)
    recyclerView = findViewById(R.id.bulk_edit_rv)
    fabAdd = findViewById(R.id.fab_add)
    emptyView = findViewById(R.id.empty_view)
    progressLayout = findViewById(R.id.progress_layout)
    progressView = findViewById(R.id.progress_view)
    progressBar = findViewById(R.id.progress_bar)
    progressText = findViewById(R.id.progress_text)
    settingsDetails = findViewById(R.id.settings_details)
    settingsDetailsContainer = findViewById(R.id.settings_details_container)
    settingsDetailsContainerShadow = findViewById(R.id.settings_details_container_shadow)
    proHint = findViewById(R.id.pro_bulk_hint)
    proHintMessage = findViewById(R.id.pro_bulk_hint_message)
    proHintLearnMore = findViewById(R.id.pro_bulk_hint_learn_more)
    proHintDemoFeature = findViewById(R.id.pro_bulk_hint_demo)

    fabAdd.setOnClickListener { presenter.addImages() }
    proHintLearnMore.setOnClickListener { presenter.onLearnMoreClicked() }
    proHintDemoFeature.setOnClickListener { presenter.onLeaveThreePhotosClicked() }

    recyclerView.layoutManager = LinearLayoutManager(activity)
    recyclerView.addItemDecoration(RecyclerViewItemDecoration(activity, R.drawable.rv_divider))
    // The adapter starts with no listener and no items; show() supplies both.
    val adapter = BulkListRecyclerViewAdapter()
    recyclerView.adapter = adapter

    activity.supportActionBar?.title = getString(R.string.bulk_edit)
    activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
  }

  override fun getViewForSnackbar(): View {
    return findViewById(R.id.root)
  }

  override fun setProHintVisibility(visible: Boolean) {
    CoreAnimationUtils().showWithAnimation(proHint, visible)
  }

  override fun setProHintMessage(withTrial: Boolean) {
    val resId = if (withTrial) R.string.pro_bulk_required_message_with_trial else R.string.pro_bulk_required_message
    proHintMessage.setText(resId)

  }

  /**
   * The Up arrow is hidden while progress is shown, so the user cannot navigate away during work.
   */
  private fun showProgressWithAnimations(visible: Boolean) {
    activity().supportActionBar?.setDisplayHomeAsUpEnabled(!visible)
    // Without a window there is nothing to animate, so switch visibility directly
    if (!progressLayout.isAttachedToWindow) {
      if (visible) {
        showView(progressLayout, true)
        showView(progressBar, true)
        showView(progressText, true)
      } else {
        showView(progressLayout, false, false)
        showView(progressBar, false, true)
        showView(progressText, false, true)
      }
      return
    }

    if (visible) {
      // The reveal grows from the bottom centre out to the full diagonal. For a 1080x1920 layout
      // that is cx 540, cy 1920 and a radius of about 2202.9, which covers even the top corners.
      val cx = progressLayout.width / 2
      val cy = progressLayout.height
      val finalRadius = hypot(progressLayout.width.toDouble(), progressLayout.height.toDouble()).toFloat()
      val anim = ViewAnimationUtils.createCircularReveal(progressLayout, cx, cy, 0f, finalRadius)
      anim.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          super.onAnimationEnd(animation)
          showView(progressBar, true)
          showView(progressText, true)
          progressBar.startAnimation(alphaAnimation)
          progressText.startAnimation(alphaAnimation)
          activity().invalidateOptionsMenu()
        }
      })
      // The layout must be visible before the reveal starts. The bar and text stay hidden until
      // the circle finishes, then fade in.
      showView(progressLayout, true)
      anim.start()
    } else {
      // The hide shrinks from the centre, starting at the half-diagonal. For 1080x1920 that is cx
      // 540, cy 960 and a start radius of about 1101.4.
      val cx = progressLayout.width / 2
      val cy = progressLayout.height / 2
      val initialRadius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
      val anim = ViewAnimationUtils.createCircularReveal(progressLayout, cx, cy, initialRadius, 0f)
      anim.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          super.onAnimationEnd(animation)
          // The layout is hidden only at the end of the animation. Until then isInProgress stays
          // true and the menu stays suppressed.
          showView(progressLayout, false, false)
          showView(progressBar, false, true)
          showView(progressText, false, true)
          activity().invalidateOptionsMenu()
        }
      })
      anim.start()
    }
    // This call runs right after the animation starts, while the layout is still visible, so
    // onPrepareOptionsMenu hides the menu. The end listeners call invalidateOptionsMenu again once
    // the final state is set.
    activity().invalidateOptionsMenu()
  }

  override fun show(uris: List<Uri>, store: ImageSettingsStore?) {
    val adapter = recyclerView.adapter as BulkListRecyclerViewAdapter
    adapter.listener = presenter
    // toList() gives the adapter its own list, so later changes to the caller's list are not seen
    // by it.
    adapter.setUris(uris.toList())

    val secondaryColor = ColorStateList.valueOf(Color.WHITE)
    val primaryColor = ColorStateList.valueOf(activity().resources.getColor(R.color.primary_color))
    // The FAB colours swap with the state. An empty list shows a white icon on a primary
    // background; a non-empty list shows a primary icon on white. INVISIBLE keeps the settings
    // bar's space in the layout.
    if (uris.isEmpty()) {
      recyclerView.visibility = View.GONE
      emptyView.visibility = View.VISIBLE
      settingsDetailsContainer.visibility = View.INVISIBLE
      settingsDetailsContainerShadow.visibility = View.INVISIBLE
      fabAdd.imageTintList = secondaryColor
      fabAdd.backgroundTintList = primaryColor
    } else {
      recyclerView.visibility = View.VISIBLE
      emptyView.visibility = View.GONE
      settingsDetailsContainer.visibility = View.VISIBLE
      settingsDetailsContainerShadow.visibility = View.VISIBLE
      fabAdd.visibility = View.VISIBLE
      fabAdd.imageTintList = primaryColor
      fabAdd.backgroundTintList = secondaryColor
    }

    // The menu is refreshed here because the Save item depends on the adapter's item count, which
    // setUris has just changed.
    activity().invalidateOptionsMenu()
    if (uris.isEmpty()) {
      return
    }

    // The settings summary is rewritten only for a non-empty list with a store. Otherwise the
    // earlier text stays.
    if (store != null) {
      updateBulkSettingsText(store)
    }
  }

  override fun showPurchaseProScreen(whereFrom: ProAnalytics.WhereFrom, discount: Boolean) {
    PurchaseProActivity.start(activity(), whereFrom, discount)
  }

  override fun showProgress() {
    showProgressWithAnimations(true)
  }

  override fun hideProgress() {
    // Hiding waits ANIMATION_DELAY ms on the shared handler before the shrink animation starts.
    CoreHandler.handler.postDelayed({ showProgressWithAnimations(false) }, ANIMATION_DELAY)
  }

  override fun loadAd() {
    Ads.loadAd(activity(), getString(R.string.admob_ad))
  }

  override fun updateBulkSettingsText(imageSettings: ImageSettingsStore) {
    val transformer = ImageSettingsToTextTransformer()
    settingsDetails.text = transformer.getText(imageSettings)
  }

  override fun showEditScreen(uri: Uri, position: Int, total: Int) {
    EditActivity.startForBulk(activity(), uri, position, total)
  }

  override fun showSettingsScreen() {
    GlobalAppSettingsActivity.start(activity())
  }

  override fun showExitPrompt() {
    val dialogTextProviderDelegate = DialogTextProviderDelegate(
    R.string.bulk_exit_title,
    R.string.bulk_exit_message,
    R.string.exit_exit,
    R.string.exit_stay)

    // Confirming the dialog runs cleanupAndExit; dismissing it does nothing.
    showBottomDialog(dialogTextProviderDelegate, { presenter.cleanupAndExit() }, {})
  }

  override fun showSaveScreen(uris: List<Uri>) {
    SaveActivity.start(activity(), uris)
  }

  override fun showStartScreen() {
    StartActivity.startWithClearStack(activity())
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    activity().menuInflater.inflate(R.menu.menu_bulk, menu)
    menu.findItem(R.id.menu_settings).icon = getDrawable(R.drawable.ic_settings_24dp)
    menu.findItem(R.id.menu_save).icon = getDrawable(R.drawable.ic_save_24dp)
    return true
  }

  override fun onPrepareOptionsMenu(menu: Menu): Boolean {
    // Returning false while progress is visible keeps the menu from showing during work.
    if (isInProgress) return false
    // Save is offered only when the list has at least one item.
    val adapterNotEmpty = recyclerView.adapter != null && recyclerView.adapter!!.itemCount > 0
    menu.findItem(R.id.menu_save).isVisible = adapterNotEmpty
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // Home closes the screen only if the presenter returns true. Either way it falls through to
      // the super call below.
      android.R.id.home -> if (presenter.onBackPressed()) activity().onBackPressed()
      R.id.menu_save -> {
        presenter.onSaveClick()
        return true
      }
      R.id.menu_settings -> {
        presenter.onSettingsClick()
        return true
      }
      else -> {
      }
    }
    return super.onOptionsItemSelected(item)
  }

  companion object {
    /**
     * The delay, in milliseconds, that hideProgress waits before starting the hide animation.
     */
    const val ANIMATION_DELAY = 250L
  }
}
