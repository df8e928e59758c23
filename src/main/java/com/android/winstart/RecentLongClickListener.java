package com.android.winstart;

import android.app.ActivityTaskManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Long press removes the recent task from the system and from the list.
 */
class RecentLongClickListener implements AdapterView.OnItemLongClickListener {
    final RecentsActivityWin activity;

    RecentLongClickListener(RecentsActivityWin recentsactivity) {
        activity = recentsactivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i,
                                   long l) {
        HashMap hashmap = (HashMap) adapterview.getItemAtPosition(i);
        String s = (String) hashmap.get("packagename");
        // The "pid" value is passed to removeTask as a task id.
        int j = ((Integer) hashmap.get("pid")).intValue();
        RecentsActivityWin.log((new StringBuilder())
                .append("=====mRecentItemLongClickListener=====position:")
                .append(i)
                .append("==packageName:")
                .append(s)
                .append("==id:")
                .append(j)
                .toString());
        ActivityTaskManager.getInstance().removeTask(j);
        // The item is removed by position, so recentItems must match the adapter's order.
        activity.recentItems.remove(i);
        activity.recentAdapter.notifyDataSetChanged();
        return true;
    }
}
