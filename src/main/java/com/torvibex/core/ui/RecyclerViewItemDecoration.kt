/*
 * Draws a drawable divider under each attached child of a RecyclerView except the last, inset 32
 * pixels from both sides. The drawable is loaded once at construction, and !! throws if it cannot
 * be loaded.
 */
package com.torvibex.core.ui

import android.content.Context
import android.graphics.Canvas

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewItemDecoration(
    context: Context, @DrawableRes dividerId: Int
) : RecyclerView.ItemDecoration() {
    private val divider = ContextCompat.getDrawable(context, dividerId)!!

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val left = 32
        val right = parent.getWidth() - 32
        for (i in 0 until parent.getChildCount()) {

            // This skips the last attached child, which need not be the adapter's last item.
            if (i != parent.getChildCount() - 1) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams

                // The divider starts below the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                val top = child.bottom + params.bottomMargin
                val bottom = top + divider.intrinsicHeight

                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }
}
