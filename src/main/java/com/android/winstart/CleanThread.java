package com.android.winstart;

import android.os.SystemProperties;

/**
 * Clears what the drawpath service drew by stopping it and starting it again.
 */
class CleanThread extends Thread {
    final PaintActivity activity;

    CleanThread(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stop comes before start, so drawpath starts again with nothing drawn.
        SystemProperties.set("ctl.stop", "drawpath");
        SystemProperties.set("ctl.start", "drawpath");
    }
}
