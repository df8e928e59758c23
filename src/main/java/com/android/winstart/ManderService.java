/*
 * Runs the start menu as a service: on creation it stores the screen density, turns every launcher
 * activity into an AppInfo and shows the list in a dialog above other apps. The list adapter and
 * the service share a drag flag through DragCallback, which the service only stores and reports
 * back. The dialog sits in a static field so other code can reach it, and destroying the service
 * dismisses it if it is still showing.
 */
package com.android.winstart;

import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The start menu: a dialog over other windows that lists the launchable apps; the service lives
 * as long as the dialog does.
 */
public class ManderService extends Service implements DragCallback {
    /**
     * Static and set by showDialog, so getDialog returns null before any service is created and
     * the latest dialog afterwards.
     */
    static Dialog mDialog;
    List apps = new ArrayList();
    private boolean dragging = false;

    public static Dialog getDialog() {
        return mDialog;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ScreenConfig.screenDpi = getResources().getDisplayMetrics().densityDpi;
        loadApps();
        showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void loadApps() {
        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // One entry per activity that answers MAIN with LAUNCHER, so an app with two launcher
        // activities is listed twice.
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            Intent intent = new Intent();
            // An explicit component intent, so starting it opens exactly this activity.
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            apps.add(new AppInfo(info.loadLabel(pm).toString(), info.loadIcon(pm), intent,
                    info.activityInfo.packageName));
        }
    }

    private void showDialog() {
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.start_menu);
        // TYPE_PHONE lets a dialog owned by a service, which has no activity window, show above
        // other apps.
        mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);

        AppAdapter adapter = new AppAdapter(this, apps);
        adapter.setDragCallback(this);
        ListView list = (ListView) mDialog.findViewById(R.id.lvApps);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ServiceItemClickListener(this));
        mDialog.findViewById(R.id.btnShutdown).setOnClickListener(new ShutdownClickListener(this));
        mDialog.setOnDismissListener(new DismissListener(this));
        mDialog.show();
    }

    @Override
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public boolean isDragEnabled() {
        return dragging;
    }
}
