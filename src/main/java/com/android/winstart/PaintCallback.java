/*
 * Lets the paint view report strokes to the activity: a new stroke hides both the pen and eraser
 * setting panels, and a finished stroke does nothing.
 */
package com.android.winstart;

import android.view.View;

import com.android.winstart.paint.DrawListener;

/**
 * Folds the open setting panels away as a stroke starts.
 */
class PaintCallback implements DrawListener {
    final PaintActivity activity;

    PaintCallback(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStrokeStarted() {
        activity.settingLayout.setVisibility(View.GONE);
        activity.eraserSettingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStrokeFinished() {
    }
}
