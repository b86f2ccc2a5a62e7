/*
 * Shows the outcome of saving one or more images as a list of successes and failures, and offers a
 * dismissible upgrade hint to free users. Callers launch it through the companion helpers, which
 * finish the caller and its same-affinity activities first and then pass three parallel lists as
 * intent extras. onCreate reads these lists back and hands them to the list adapter. Free or pro
 * status is requested in onStart while this activity is the checker's listener. The hint's
 * dismissed flag is kept in saved state, so a recreated screen does not show the hint again, and
 * leaving by back or Done always opens the start screen.
 */
package com.torvibex.squaredroid.features.save

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvibex.core.monetization.ProAnalytics
import com.torvibex.core.monetization.iap.FreeAndProCallback
import com.torvibex.core.monetization.iap.FreeAndProChecker
import com.torvibex.core.ui.CoreAnimationUtils
import com.torvibex.core.ui.RecyclerViewItemDecoration
import com.torvibex.squaredroid.R
import com.torvibex.squaredroid.features.AppPurchaseHelper
import com.torvibex.squaredroid.features.purchase.PurchaseProActivity
import com.torvibex.squaredroid.features.start.StartActivity

class SaveResultsActivity : AppCompatActivity(), FreeAndProCallback {

    companion object {

        private const val EXTRA_SUCCESS_URIS = "success_uris"
        private const val EXTRA_ERROR_URIS = "error_uris"
        private const val EXTRA_ERRORS = "errors"

        private const val STATE_PRO_HINT_DISMISSED = "pro_hint_was_dismissed"

        @JvmOverloads
        @JvmStatic
        fun startAndCleanTask(activity: Activity, uri: Uri, exception: Exception? = null) {
            val successUris = mutableListOf<Uri>()
            val errorUris = mutableListOf<Uri>()
            val errors = mutableListOf<String>()
            if (exception == null) {
                successUris.add(uri)
            } else {
                errorUris.add(uri)
                errors.add(exception.message ?: "Unknown Error")
            }
            // mutableListOf creates a java.util.ArrayList on the JVM, so these casts succeed.
            startAndCleanTask(activity, successUris as ArrayList<Uri>,
                    errorUris as ArrayList<Uri>, errors as ArrayList<String>)
        }

        @JvmStatic
        fun startAndCleanTask(activity: Activity,
                              successUris: ArrayList<Uri>,
                              errorUris: ArrayList<Uri>,
                              errors: ArrayList<String>) {
            // Finishing the caller and the activities below it with the same affinity before
            // starting this screen leaves no earlier screens of that task to return to.
            activity.finishAffinity()
            activity.startActivity(
                    Intent(activity, SaveResultsActivity::class.java)
                            .apply {
                                putParcelableArrayListExtra(EXTRA_SUCCESS_URIS, successUris)
                                putParcelableArrayListExtra(EXTRA_ERROR_URIS, errorUris)
                                putStringArrayListExtra(EXTRA_ERRORS, errors)
                            }
            )
        }

    }

    /**
     * Set once the user closes the hint with either button, after which onFreeUser stops showing
     * it. The flag survives recreation through onSaveInstanceState.
     */
    private var wasProHintDismissed: Boolean = false

    private lateinit var freeAndProChecker: FreeAndProChecker

    private lateinit var alphaAnimation: Animation
    private lateinit var proHint: View
    private lateinit var proHintMessage: TextView

    private fun closeResultsScreenAndOpenStart() {
        StartActivity.startWithClearStack(this)
        finish()
    }

    private fun setProHintVisibility(visible: Boolean) {
        CoreAnimationUtils().showWithAnimation(proHint, visible)
    }

    /**
     * The default back handling finishes this screen, and the start screen is then opened in its
     * place, the same as with the Done button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        closeResultsScreenAndOpenStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        freeAndProChecker = AppPurchaseHelper.newInstance().addTo<AppPurchaseHelper>(this)

        // Without extras there is nothing to show, so the screen redirects to start. Extras that
        // lack any of the three lists still fail on the !! reads below.
        if (intent.extras == null) {
            closeResultsScreenAndOpenStart()
            return
        }

        if (savedInstanceState != null) {
            wasProHintDismissed = savedInstanceState.getBoolean(STATE_PRO_HINT_DISMISSED)
        }

        val successUris = intent.extras!!.getParcelableArrayList<Uri>(EXTRA_SUCCESS_URIS)!!
        val errorUris = intent.extras!!.getParcelableArrayList<Uri>(EXTRA_ERROR_URIS)!!
        val errors = intent.extras!!.getStringArrayList(EXTRA_ERRORS)!!

        setContentView(R.layout.activity_bulk_save_results)
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_fade_out)

        proHint = findViewById(R.id.pro_hint)
        proHintMessage = findViewById(R.id.pro_hint_message)

        findViewById<Button>(R.id.pro_hint_learn_more).setOnClickListener {
            setProHintVisibility(false)
            wasProHintDismissed = true

            PurchaseProActivity.start(this, ProAnalytics.WhereFrom.SAVE_RESULTS, false)
        }


        findViewById<Button>(R.id.pro_hint_reset).setOnClickListener {
            setProHintVisibility(false)
            wasProHintDismissed = true
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(RecyclerViewItemDecoration(this, R.drawable.rv_divider))
        recyclerView.adapter = BulkSaveResultsRecyclerViewAdapter(successUris, errorUris, errors)

        findViewById<TextView>(R.id.done)
                .setOnClickListener { closeResultsScreenAndOpenStart() }
    }

    override fun onFreeUser(trackAnalytics: Boolean, hasTrialPeriod: Boolean) {
        proHintMessage.text =
                if (hasTrialPeriod) getString(R.string.pro_save_results_message_with_trial)
                else getString(R.string.pro_save_results_message)

        // Example: the user taps the reset button and then rotates the device. The restored flag
        // is true, so a later free-user callback updates the text but keeps the hint hidden.
        if (!wasProHintDismissed) {
            setProHintVisibility(true)
        }
    }

    override fun onProUser() {
        setProHintVisibility(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_PRO_HINT_DISMISSED, wasProHintDismissed)
    }

    override fun onStart() {
        super.onStart()
        // The listener is attached only between onStart and onStop, so this activity is not the
        // listener while stopped. refresh runs each time the screen becomes visible again.
        freeAndProChecker.setListener(this)
        freeAndProChecker.refresh()
    }

    override fun onStop() {
        super.onStop()
        freeAndProChecker.setListener(null)
    }

}
