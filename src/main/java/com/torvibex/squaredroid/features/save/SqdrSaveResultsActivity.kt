/*
 * Shows the result of a save: a list of files that were saved, files that failed with their error
 * messages, and a dismissible hint while there is no active purchase. Callers use
 * startAndCleanTask, which finishes the calling task's activities and passes three lists as intent
 * extras. onCreate reads those lists back and gives them to BulkSaveResultsRecyclerViewAdapter.
 * Leaving by Done or by back reopens the start screen with a cleared stack and finishes this one.
 * The hint's dismissed flag is kept across recreation through the saved instance state.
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
import com.torvibex.core.ui.CoreAnimationUtils
import com.torvibex.core.ui.RecyclerViewItemDecoration
import com.torvibex.squaredroid.R
import com.torvibex.squaredroid.features.start.SqdrStartActivity
import com.torvibex.squaredroid.utils.PhUtils

class SqdrSaveResultsActivity : AppCompatActivity() {

    private lateinit var alphaAnimation: Animation
    private lateinit var proHint: View
    private lateinit var proHintMessage: TextView
    private var wasProHintDismissed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without extras there is nothing to show, so the screen goes back to the start screen
        // instead of building its views.
        if (intent.extras == null) {
            closeResultsScreenAndOpenStart()
        } else {
            // Restores the dismissed flag after recreation; on a fresh launch it stays false.
            savedInstanceState?.let {
                wasProHintDismissed = it.getBoolean(STATE_PRO_HINT_DISMISSED)
            }
            // All three lists are read with non-null assertions, so a missing extra throws here;
            // startAndCleanTask always puts all three.
            val uris = intent.extras!!.getParcelableArrayList<Uri>(EXTRA_SUCCESS_URIS)!!
            val errorUris = intent.extras!!.getParcelableArrayList<Uri>(EXTRA_ERROR_URIS)!!
            val errors = intent.extras!!.getStringArrayList(EXTRA_ERRORS)!!
            setContentView(R.layout.activity_bulk_save_results)
            alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_fade_out)
            proHint = findViewById(R.id.pro_hint)
            proHintMessage = findViewById(R.id.pro_hint_message)

            // Both hint buttons hide the hint and mark it dismissed; this one also opens the
            // premium offering, tagged with a source string.
            findViewById<Button>(R.id.pro_hint_learn_more).setOnClickListener {
                setProHintVisibility(false)
                wasProHintDismissed = true
                PhUtils.showPremiumOffering(this, "save-results-remove-ads")
            }

            findViewById<Button>(R.id.pro_hint_reset).setOnClickListener {
                setProHintVisibility(false)
                wasProHintDismissed = true
            }

            val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.addItemDecoration(
                RecyclerViewItemDecoration(
                    this,
                    R.drawable.rv_divider_primary_dark
                )
            )
            recyclerView.adapter = BulkSaveResultsRecyclerViewAdapter(uris, errorUris, errors)

            findViewById<TextView>(R.id.done).setOnClickListener {
                closeResultsScreenAndOpenStart()
            }
        }
    }

    /**
     * Checked on every resume, so the hint shows whenever there is no active purchase and hides
     * once there is one.
     */
    override fun onResume() {
        super.onResume()
        val hasPurchase = PhUtils.hasActivePurchase()
        setProHintVisibility(!hasPurchase)
    }

    /**
     * Creates a new CoreAnimationUtils on each call and lets it show or hide the hint view.
     */
    private fun setProHintVisibility(visible: Boolean) {
        val anim = CoreAnimationUtils()
        anim.showWithAnimation(proHint, visible)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_PRO_HINT_DISMISSED, wasProHintDismissed)
    }

    /**
     * Opens the start screen with its stack cleared, then finishes this activity so it does not
     * stay beneath it.
     */
    private fun closeResultsScreenAndOpenStart() {
        SqdrStartActivity.startWithClearStack(this)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        closeResultsScreenAndOpenStart()
    }

    companion object {
        /**
         * Keys for the three lists; the single-file overload adds to both error lists together, so
         * they stay the same length.
         */
        private const val EXTRA_SUCCESS_URIS = "success_uris"
        private const val EXTRA_ERROR_URIS = "error_uris"
        private const val EXTRA_ERRORS = "errors"

        private const val STATE_PRO_HINT_DISMISSED = "pro_hint_was_dismissed"

        /**
         * JvmOverloads also gives Java callers a two-argument form in which error is null, which
         * counts as success.
         */
        @JvmOverloads
        @JvmStatic
        fun startAndCleanTask(
            activity: Activity,
            uri: Uri,
            error: java.lang.Exception? = null
        ) {
            val uris = ArrayList<Uri>()
            val errorUris = ArrayList<Uri>()
            val errors = ArrayList<String>()
            // A null error puts the URI in the success list; otherwise the URI goes to the error
            // list along with the exception message. Example: an exception with a null message
            // gives uris empty, errorUris=[uri] and errors=["Unknown Error"].
            if (error == null) {
                uris.add(uri)
            } else {
                errorUris.add(uri)
                errors.add(error.message ?: "Unknown Error")
            }
            startAndCleanTask(activity, uris, errorUris, errors)
        }

        @JvmStatic
        fun startAndCleanTask(
            activity: Activity,
            successUris: ArrayList<Uri>,
            errorUris: ArrayList<Uri>,
            errors: ArrayList<String>
        ) {
            // Finishes the calling activity and the activities below it in the task that share its
            // affinity, and only then launches the results screen.
            activity.finishAffinity()
            val intent = Intent(activity, SqdrSaveResultsActivity::class.java)
            intent.putParcelableArrayListExtra(EXTRA_SUCCESS_URIS, successUris)
            intent.putParcelableArrayListExtra(EXTRA_ERROR_URIS, errorUris)
            intent.putStringArrayListExtra(EXTRA_ERRORS, errors)
            activity.startActivity(intent)
        }
    }
}
