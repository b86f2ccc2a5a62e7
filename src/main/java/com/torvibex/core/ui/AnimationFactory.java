/*
 * Builds a one-second "tada" animator for a view. The view shrinks, grows and wobbles, then
 * returns to its starting scale and angle. Scale X and Y share one keyframe list, so the view
 * keeps its proportions. A separate rotation list alternates sign to make the shake.
 */
package com.torvibex.core.ui;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimationFactory {

    /**
     * Uses a shake factor of 2, so each rotation swing reaches 6 degrees either way.
     */
    public static ObjectAnimator tada(final View animationView) {
        return tada(animationView, 2.0f);
    }

    public static ObjectAnimator tada(final View animationView, final float viewShakeFactor) {
        // Keyframe fractions are of the total duration. Scale drops to 0.8 by 10% and holds it to
        // 20%. It rises to 1.2 by 30%, holds to 90%, then settles at 1 at the end.
        final Keyframe kf0 = Keyframe.ofFloat(0f, 1f);
        final Keyframe kf1 = Keyframe.ofFloat(.1f, 0.8f);
        final Keyframe kf2 = Keyframe.ofFloat(.2f, 0.8f);
        final Keyframe kf3 = Keyframe.ofFloat(.3f, 1.2f);
        final Keyframe kf4 = Keyframe.ofFloat(.4f, 1.2f);
        final Keyframe kf5 = Keyframe.ofFloat(.5f, 1.2f);
        final Keyframe kf6 = Keyframe.ofFloat(.6f, 1.2f);
        final Keyframe kf7 = Keyframe.ofFloat(.7f, 1.2f);
        final Keyframe kf8 = Keyframe.ofFloat(.8f, 1.2f);
        final Keyframe kf9 = Keyframe.ofFloat(.9f, 1.2f);
        final Keyframe kf10 = Keyframe.ofFloat(1f, 1f);
        final PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1,
                kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);

        final PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1,
                kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);

        // Rotation is 0 at both ends and flips sign every tenth from 20% to 90%. For example, a
        // factor of 2 gives -6, -6, 6, -6, 6 ... degrees.
        final Keyframe rkf0 = Keyframe.ofFloat(0f, 0f);
        final Keyframe rkf1 = Keyframe.ofFloat(.1f, -3f * viewShakeFactor);
        final Keyframe rkf2 = Keyframe.ofFloat(.2f, -3f * viewShakeFactor);
        final Keyframe rkf3 = Keyframe.ofFloat(.3f, 3f * viewShakeFactor);
        final Keyframe rkf4 = Keyframe.ofFloat(.4f, -3f * viewShakeFactor);
        final Keyframe rkf5 = Keyframe.ofFloat(.5f, 3f * viewShakeFactor);
        final Keyframe rkf6 = Keyframe.ofFloat(.6f, -3f * viewShakeFactor);
        final Keyframe rkf7 = Keyframe.ofFloat(.7f, 3f * viewShakeFactor);
        final Keyframe rkf8 = Keyframe.ofFloat(.8f, -3f * viewShakeFactor);
        final Keyframe rkf9 = Keyframe.ofFloat(.9f, 3f * viewShakeFactor);
        final Keyframe rkf10 = Keyframe.ofFloat(1f, 0f);
        final PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                rkf0, rkf1, rkf2, rkf3, rkf4, rkf5, rkf6, rkf7, rkf8, rkf9, rkf10);

        // The animator is returned unstarted, so the caller must call start() on it.
        return ObjectAnimator.ofPropertyValuesHolder(animationView, scaleX, scaleY, rotate).setDuration(1000);
    }
}
