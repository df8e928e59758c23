/*
 * Sets the system touch mode on its own thread through Instrumentation, using the inverse of the
 * flag, so true turns touch mode off. Any exception is printed and the thread ends.
 */
package com.android.winstart;

import android.app.Instrumentation;

final class TouchModeThread extends Thread {
    final boolean touchModeOff;

    TouchModeThread(boolean touchModeOff) {
        this.touchModeOff = touchModeOff;
    }

    @Override
    public void run() {
        try {
            Instrumentation instrumentation = new Instrumentation();
            instrumentation.setInTouchMode(!touchModeOff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
