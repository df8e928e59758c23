/*
 * Runnable that starts an intent as the current user from the recents activity, passing the
 * options as a bundle when they are present. With no intent, it finishes the activity instead.
 */
package com.android.winstart;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.UserHandle;

class StartActivityTask implements Runnable {
    final RecentsActivityWin activity;
    Intent intent;
    ActivityOptions options;

    public StartActivityTask(RecentsActivityWin activity, Intent intent, ActivityOptions options) {
        this.activity = activity;
        this.intent = intent;
        this.options = options;
    }

    @Override
    public void run() {
        if (intent != null) {
            if (options != null) {
                activity.startActivityAsUser(intent, options.toBundle(), UserHandle.CURRENT);
            } else {
                activity.startActivityAsUser(intent, UserHandle.CURRENT);
            }
        } else {
            activity.finish();
        }
    }
}
