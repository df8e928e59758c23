/*
 * Removes a recent task on long press. The system task is dropped by its persistent id, then the
 * row at the same position is removed from the activity's list and the adapter is refreshed.
 */
package com.android.winstart;

import android.app.ActivityTaskManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class RecentLongClickListener implements AdapterView.OnItemLongClickListener {
    final RecentsActivityWin activity;

    RecentLongClickListener(RecentsActivityWin activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap item = (HashMap) parent.getItemAtPosition(position);
        String packageName = (String) item.get("packagename");
        int persistentId = (Integer) item.get("pid");
        RecentsActivityWin.log("=====mRecentItemLongClickListener=====position:" + position
                + "==packageName:" + packageName + "==id:" + persistentId);
        ActivityTaskManager.getInstance().removeTask(persistentId);
        activity.recentItems.remove(position);
        activity.recentAdapter.notifyDataSetChanged();
        // Consuming the long press stops the item click from firing as well.
        return true;
    }
}
