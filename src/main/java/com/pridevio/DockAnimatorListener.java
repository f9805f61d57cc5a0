/*
 * Chains the bounce animation. When one step of FloatEntryView's edge animation ends, this
 * listener calls animateToEdge again in the same direction, which either starts the next step or
 * stops.
 */
package com.pridevio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class DockAnimatorListener extends AnimatorListenerAdapter {
    public final FloatEntryView view;
    public final boolean toLeft;

    public DockAnimatorListener(FloatEntryView floatEntryView, boolean toLeft) {
        this.view = floatEntryView;
        this.toLeft = toLeft;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        view.animateToEdge(toLeft);
    }
}
