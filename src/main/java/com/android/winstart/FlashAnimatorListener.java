package com.android.winstart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the flash when the animation starts; at its end hides it and asks the activity's handler
 * to save the screenshot, which runs after the screen has been drawn without the flash.
 */
class FlashAnimatorListener extends AnimatorListenerAdapter {
    final PaintActivity activity;

    FlashAnimatorListener(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Alpha goes back to full here because the last update of the previous run left it at 0.
        activity.screenshotFlash.setAlpha(1.0F);
        activity.screenshotFlash.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.screenshotFlash.setVisibility(View.GONE);
        // The save is posted instead of run here, so it happens on a later loop pass after GONE
        // has taken effect.
        activity.handler.sendEmptyMessage(PaintHandler.MSG_SAVE);
    }
}
