package com.android.winstart;

import android.view.View;

/**
 * Hides the system UI again whenever the system changes its flags.
 */
class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    final PaintActivity activity;

    SystemUiListener(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Any change, even one that shows the bars, is undone at once.
        activity.hideSystemUi();
    }
}
