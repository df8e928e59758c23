/*
 * Shows recent tasks in a list: onCreate builds one map per task that still resolves to an
 * activity, then binds each map's icon, label and package to row views through a SimpleAdapter.
 * The maps also carry the task id and persistent id, which no row shows; the click and long-press
 * listeners get the activity itself.
 */
package com.android.winstart;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the recent tasks; a click brings one back, a long press removes it.
 */
public class RecentsActivityWin extends Activity {
    private static final String TAG = "RecentsActivityWin";
    ArrayList<HashMap<String, Object>> recentItems = new ArrayList<HashMap<String, Object>>();
    SimpleAdapter recentAdapter;

    static void log(String s) {
        Log.d(TAG, s);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recents);
        loadRecentItems();
        recentAdapter = new SimpleAdapter(this, recentItems, R.layout.recent_item,
                new String[]{"icon", "label", "packagename"},
                new int[]{R.id.imgRecent, R.id.tvRecentLabel, R.id.tvRecentPackage});
        // The icon value is a Drawable, which SimpleAdapter cannot put into an ImageView on its
        // own, so a custom ViewBinder handles it.
        recentAdapter.setViewBinder(new ImageViewBinder(this));
        ListView list = (ListView) findViewById(R.id.lvRecents);
        list.setAdapter(recentAdapter);
        list.setOnItemClickListener(new RecentClickListener(this));
        list.setOnItemLongClickListener(new RecentLongClickListener(this));
    }

    private void loadRecentItems() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        PackageManager pm = getPackageManager();
        // Integer.MAX_VALUE asks for every recent task, and RECENT_IGNORE_UNAVAILABLE leaves out
        // tasks that can no longer be started.
        for (ActivityManager.RecentTaskInfo task
                : am.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE)) {
            ResolveInfo info = pm.resolveActivity(task.baseIntent, 0);
            // A task whose base intent resolves to no activity is left out instead of failing on a
            // null ResolveInfo.
            if (info == null) {
                continue;
            }
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("packagename", info.activityInfo.packageName);
            item.put("id", task.id);
            item.put("pid", task.persistentId);
            item.put("label", info.loadLabel(pm).toString());
            item.put("icon", info.loadIcon(pm));
            recentItems.add(item);
        }
    }
}
