/*
 * Toggles a view's visibility with a circular-reveal animation and builds a scale-and-wobble
 * animator. showWithAnimation returns early when the view is already in the requested state, and
 * sets visibility directly without animating when the view is detached. Otherwise it runs a reveal
 * or shrink, setting the view's tag to true while it runs and false when it ends. Both showView
 * overloads end in the three-argument one, which maps show and isGone to VISIBLE, GONE or
 * INVISIBLE.
 */
package com.torvibex.core.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.ViewAnimationUtils

class CoreAnimationUtils {

    /**
     * Passes isGone as true, so hiding through this overload gives GONE. The shown code only calls
     * it with show true.
     */
    private fun showView(view: View?, show: Boolean) {
        showView(view, show, true)
    }

    fun showWithAnimation(view: View, show: Boolean) {

        // Check if the view is either visible or not
        if (show && view.visibility == View.VISIBLE)
            return

        // Either GONE or INVISIBLE counts as already hidden, so a GONE view is not animated into
        // INVISIBLE.
        if (!show && (view.visibility == View.GONE || view.visibility == View.INVISIBLE))
            return

        // If the view is not attached to window
        if (!view.isAttachedToWindow) {

            // The detached hide path gives INVISIBLE, matching the animated hide path.
            if (show) showView(view, true)
            else showView(view, false, false)

            return
        }

        val anim: Animator

        // The reveal grows from the bottom centre with an end radius of hypot(width, height). For
        // a 200x100 view, the centre is (100, 100) and the end radius is about 223.6, which is
        // more than the 141.4 to either top corner, so the whole view is uncovered.
        if (show) {

            // Starting animation
            anim = ViewAnimationUtils.createCircularReveal(
                view,
                view.width / 2,
                view.height,
                0f,
                Math.hypot(view.width.toDouble(), view.height.toDouble()).toFloat()
            )
            anim.duration = 300

            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Setting VISIBLE again at the end keeps the view shown even if another call
                    // hid it during the reveal.
                    showView(view, true)
                    view.setTag(false)
                }
            })

            // The view must be visible before start, or the growing circle would not be drawn.
            showView(view, true)
            // setTag replaces the view's single untagged tag object, so any other value stored
            // there is lost. The tag stays true until onAnimationEnd.
            view.setTag(true)
            anim.start() // Start the animation
        } else {
            val cx = view.width / 2
            val cy = view.height / 2
            // The start radius is half the diagonal, so the first frame covers the corners. A
            // 200x100 view gives hypot(100, 50), about 111.8, shrinking to 0 at the centre.
            val initialRadius = Math.hypot(cx.toDouble(), cy.toDouble()).toFloat()

            anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, initialRadius, 0f)
            anim.duration = 200

            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Visibility becomes INVISIBLE only after the shrink finishes, so the view
                    // stays drawn while the circle closes.
                    showView(view, false, false)
                    view.setTag(false)
                }
            })

            view.setTag(true)
            anim.start()
        }
    }

    /**
     * Returns a one-second animator that is not started, so the caller must start it. Scale dips
     * to 0.8, holds 1.2 from 30% to 90%, then returns to 1. Rotation swings between -3 and +3
     * times amplitude, which is ±6 degrees at the default of 2.
     */
    fun tada(
        view: View?,
        amplitude: Float = 2f
    ): ObjectAnimator {
        val pvhScaleX = PropertyValuesHolder.ofKeyframe(
            View.SCALE_X,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(.1f, .8f),
            Keyframe.ofFloat(.2f, .8f),
            Keyframe.ofFloat(.3f, 1.2f),
            Keyframe.ofFloat(.4f, 1.2f),
            Keyframe.ofFloat(.5f, 1.2f),
            Keyframe.ofFloat(.6f, 1.2f),
            Keyframe.ofFloat(.7f, 1.2f),
            Keyframe.ofFloat(.8f, 1.2f),
            Keyframe.ofFloat(.9f, 1.2f),
            Keyframe.ofFloat(1f, 1f)
        )
        val pvhScaleY = PropertyValuesHolder.ofKeyframe(
            View.SCALE_Y,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(.1f, .8f),
            Keyframe.ofFloat(.2f, .8f),
            Keyframe.ofFloat(.3f, 1.2f),
            Keyframe.ofFloat(.4f, 1.2f),
            Keyframe.ofFloat(.5f, 1.2f),
            Keyframe.ofFloat(.6f, 1.2f),
            Keyframe.ofFloat(.7f, 1.2f),
            Keyframe.ofFloat(.8f, 1.2f),
            Keyframe.ofFloat(.9f, 1.2f),
            Keyframe.ofFloat(1f, 1f)
        )
        val pvhRotate = PropertyValuesHolder.ofKeyframe(
            View.ROTATION,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(.1f, -3f * amplitude),
            Keyframe.ofFloat(.2f, -3f * amplitude),
            Keyframe.ofFloat(.3f, 3f * amplitude),
            Keyframe.ofFloat(.4f, -3f * amplitude),
            Keyframe.ofFloat(.5f, 3f * amplitude),
            Keyframe.ofFloat(.6f, -3f * amplitude),
            Keyframe.ofFloat(.7f, 3f * amplitude),
            Keyframe.ofFloat(.8f, -3f * amplitude),
            Keyframe.ofFloat(.9f, 3f * amplitude),
            Keyframe.ofFloat(1f, 0f)
        )

        return ObjectAnimator.ofPropertyValuesHolder(
            view,
            pvhScaleX,
            pvhScaleY,
            pvhRotate
        ).setDuration(1000)
    }

    /**
     * A null view is ignored. When show is true, isGone has no effect.
     */
    private fun showView(view: View?, show: Boolean, isGone: Boolean) {
        view?.run {
            visibility = if (show)
                View.VISIBLE
            else
                if (isGone) View.GONE else View.INVISIBLE
        }
    }
}
