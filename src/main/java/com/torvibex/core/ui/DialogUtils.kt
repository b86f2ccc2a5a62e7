/*
 * Shows a bottom dialog whose texts come from resource ids or from a DialogTextProvider. The
 * resource-id overload wraps the ids in DialogTextProviderDelegate and forwards with isCancelable
 * false. The provider overload builds a BottomDialog with a positive button and adds a negative
 * button only when a negative action is given.
 */
package com.torvibex.core.ui

import android.content.Context

import com.torvibex.core.arch.ui.fragment.NegativeAction
import com.torvibex.core.arch.ui.fragment.PositiveAction
import com.torvibex.core.business.string.DialogTextProvider
import com.torvibex.core.business.string.DialogTextProviderDelegate

object DialogUtils {

    @JvmStatic
    fun showBottomDialog(
        context: Context,
        titleResId: Int, messageResId: Int,
        positiveActionResId: Int, negativeActionResId: Int,
        negativeAction: NegativeAction?, positiveAction: PositiveAction?
    ) {

        // NegativeAction and PositiveAction are passed where Runnable is expected, and the dialog
        // is always non-cancelable on this path.
        showBottomDialog(
            context, DialogTextProviderDelegate(
                titleResId,
                messageResId,
                positiveActionResId,
                negativeActionResId
            ),
            negativeAction,
            positiveAction,
            false
        )
    }

    @JvmStatic
    @JvmOverloads
    fun showBottomDialog(
        context: Context, textProvider: DialogTextProvider,
        negativeAction: Runnable?, positiveAction: Runnable?,
        isCancelable: Boolean = false
    ) {
        // The positive text and handler are always set. A null positiveAction makes a tap run
        // nothing.
        BottomDialog
            .Builder(context)
            .setTitle(textProvider.title)
            .setContent(textProvider.message)
            .setPositiveText(textProvider.positiveActionText)
            .setCancelable(isCancelable)
            .onPositive { dialog -> positiveAction?.run() }

            .apply {
                // Negative text and its handler are set only when negativeAction is non-null, so
                // negativeActionText is not read otherwise.
                if (negativeAction != null) {
                    setNegativeText(textProvider.negativeActionText)
                        .onNegative { dialog -> negativeAction.run() }
                }
            }
            .build()
            .show()
    }
}
