package com.android.winstart;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The paint screen's handler: saves the screenshot once the flash is over.
 */
class PaintHandler extends Handler {
    static final int MSG_SAVE = 1;
    final PaintActivity activity;

    PaintHandler(PaintActivity activity) {
        // Bound to the main looper, so saveScreenshot runs on the UI thread whichever thread sends
        // MSG_SAVE.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == MSG_SAVE) {
            activity.saveScreenshot();
        }
    }
}
