/*
 * Opens the recent task behind a tapped row, reading it from the row's map under the keys
 * packagename, id and pid. A non-negative id brings that task to the front together with home.
 * Otherwise the task is started from recents by its persistent id through the activity manager
 * service, and a failure there is only logged.
 */
package com.android.winstart;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class RecentClickListener implements AdapterView.OnItemClickListener {
    final RecentsActivityWin activity;

    RecentClickListener(RecentsActivityWin activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap item = (HashMap) parent.getItemAtPosition(position);
        String packageName = (String) item.get("packagename");
        int taskId = (Integer) item.get("id");
        int persistentId = (Integer) item.get("pid");
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        RecentsActivityWin.log("=====mRecentItemClickListener=====position:" + position
                + "==packageName:" + packageName + "==id:" + taskId);
        if (taskId >= 0) {
            activityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME, null);
        } else {
            // If getDefault returns null, the tap does nothing.
            IActivityManager activityManagerService = ActivityManagerNative.getDefault();
            if (activityManagerService != null) {
                try {
                    activityManagerService.startActivityFromRecents(persistentId, null);
                } catch (Exception e) {
                    RecentsActivityWin.log("startActivityFromRecents failed: " + e);
                }
            }
        }
    }
}
