package com.android.winstart;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Brings the tapped recent task back, either by moving it to the front or by restarting it from
 * recents.
 */
class RecentClickListener implements android.widget.AdapterView.OnItemClickListener {
    final RecentsActivityWin activity;

    RecentClickListener(RecentsActivityWin recentsactivity) {
        activity = recentsactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        HashMap hashmap = (HashMap) adapterview.getItemAtPosition(i);
        String s = (String) hashmap.get("packagename");
        int j = ((Integer) hashmap.get("id")).intValue();
        int k = ((Integer) hashmap.get("pid")).intValue();
        ActivityManager activitymanager = (ActivityManager) activity.getSystemService("activity");
        RecentsActivityWin.log((new StringBuilder())
                .append("=====mRecentItemClickListener=====position:")
                .append(i)
                .append("==packageName:")
                .append(s)
                .append("==id:")
                .append(j)
                .toString());
        // A non-negative id is a live task and is just moved to the front; otherwise the "pid"
        // value is used to restart it from recents.
        if (j >= 0) {
            activitymanager.moveTaskToFront(j, 1, null);
            return;
        } else {
            IActivityManager iactivitymanager = ActivityManagerNative.getDefault();
            if (iactivitymanager != null) {
                try {
                    iactivitymanager.startActivityFromRecents(k, null);
                    return;
                } catch (Exception exception) {
                    RecentsActivityWin.log("startActivityFromRecents failed: " + exception);
                    return;
                }
            }
            return;
        }
    }
}
