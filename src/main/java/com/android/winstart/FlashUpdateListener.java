/*
 * Drives the save flash's fade: on each animation frame the held flash view gets an alpha of one
 * minus the animated value.
 */
package com.android.winstart;

import android.animation.ValueAnimator;

/**
 * Fades the flash out as the animation runs from 0 to 1.
 */
class FlashUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PaintActivity activity;
    final FlashHolder holder;

    FlashUpdateListener(PaintActivity activity, FlashHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // With values from 0 to 1, a value of 0.25 gives alpha 0.75 and the end gives 0, fully
        // transparent.
        holder.flash.setAlpha(1.0F - (Float) animator.getAnimatedValue());
    }
}
