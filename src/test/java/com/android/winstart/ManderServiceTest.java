/*
 * Robolectric tests for the start menu service: each test installs two launchable test apps,
 * creates the service, runs the main looper and picks up the static dialog and its list. They
 * check the listed rows, starting an app by tap or item click, dragging a row's icon out as a
 * floating window and then releasing, cancelling or turning the drop into a shortcut, and the
 * shutdown button.
 */
package com.android.winstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManderServiceTest {
    private ManderService service;
    private Dialog dialog;
    private ListView list;

    @Before
    public void startMenu() {
        // Installed before the service is built, since onCreate loads the app list only once.
        TestApps.install("com.example.alpha", "Alpha");
        TestApps.install("com.example.beta", "Beta");
        service = Robolectric.buildService(ManderService.class).create().get();
        // Runs everything queued on the main thread before the dialog and its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ManderService.getDialog();
        list = (ListView) dialog.findViewById(R.id.lvApps);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        return shadowOf(service).getNextStartedActivity();
    }

    @Test
    public void dialogListsTheLaunchableApps() {
        assertTrue(dialog.isShowing());
        assertEquals(2, list.getChildCount());
        // Row order is not fixed, so labels and packages are joined into one string and searched
        // rather than checked by index.
        String rows = "";
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            rows += text(row, R.id.tvAppLabel) + "=" + text(row, R.id.tvPkgName) + ";";
        }
        assertTrue(rows, rows.contains("Alpha=com.example.alpha;"));
        assertTrue(rows, rows.contains("Beta=com.example.beta;"));
    }

    @Test
    public void tapStartsTheAppAndStopsTheService() {
        View row = list.getChildAt(1);
        row.performClick();
        Intent started = nextStarted();
        assertEquals(text(row, R.id.tvPkgName), started.getComponent().getPackageName());
        // An activity started from a service needs FLAG_ACTIVITY_NEW_TASK, since there is no
        // calling task to join.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(dialog.isShowing());
        // Idling lets work queued on the main thread run before stopSelf is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void itemClickStartsTheAppAtThatPosition() {
        list.performItemClick(list.getChildAt(1), 1, 0);
        // Compares with the service's own list at position 1, so the check holds whatever the row
        // order is.
        assertEquals(((AppInfo) service.apps.get(1)).getIntent().getComponent(), nextStarted().getComponent());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private List<View> windows() {
        // Robolectric's window manager shadow records added views; the drag icon shows up as the
        // last one.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private void touch(int action, float x, float y) {
        // Coordinates are in the list's frame, since the event goes straight to the list's
        // dispatchTouchEvent.
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Long-presses the first row, drags the icon off it to the right and ends with the given action; returns the row. */
    private View dragFirstRow(int endAction) {
        View row = list.getChildAt(0);
        int[] place = new int[2];
        row.getLocationOnScreen(place);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, 20, y);
        // Moving the clock past the long-press timeout lets the long press fire and add the
        // floating icon window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        View icon = windows().get(windows().size() - 1);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
        assertEquals(place[0], params.x);
        assertEquals(place[1], params.y);
        touch(MotionEvent.ACTION_MOVE, row.getWidth() + 20, y);
        // The icon stays 50 pixels left of the finger: for a 300-pixel row the finger is at x 320
        // and the icon at 270.
        assertEquals(row.getWidth() + 20 - 50, ((WindowManager.LayoutParams) icon.getLayoutParams()).x);
        touch(endAction, row.getWidth() + 20, y);
        // Both a release and a cancel take the icon window down.
        assertFalse(windows().contains(icon));
        return row;
    }

    @Test
    public void dragAndReleaseStartsTheApp() {
        View row = dragFirstRow(MotionEvent.ACTION_UP);
        assertEquals(text(row, R.id.tvPkgName), nextStarted().getComponent().getPackageName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelledDragTakesTheIconDownAndShowsTheMenuAgain() {
        dragFirstRow(MotionEvent.ACTION_CANCEL);
        assertNull(nextStarted());
        // A cancel leaves the service's drag flag off and the menu showing again.
        assertFalse(service.isDragEnabled());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void releaseOverLauncherAsksForAShortcut() {
        ActivityManager.RecentTaskInfo launcher = new ActivityManager.RecentTaskInfo();
        // With the recent task list faked to hold one task for this component, a release sends a
        // shortcut broadcast instead of starting the app.
        launcher.baseIntent = new Intent().setComponent(new ComponentName("com.android.launcher3", "Launcher"));
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE))
                .setRecentTasks(Collections.singletonList(launcher));
        View row = dragFirstRow(MotionEvent.ACTION_UP);
        assertNull(nextStarted());
        List<Intent> broadcasts = shadowOf(service).getBroadcastIntents();
        Intent shortcut = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(text(row, R.id.tvAppLabel), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The shortcut carries the row's label, a Bitmap icon and an explicit intent for the
        // dragged row's package.
        assertNotNull((Bitmap) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(text(row, R.id.tvPkgName), target.getComponent().getPackageName());
    }

    @Test
    public void shutdownBroadcastsAndClosesTheDialog() {
        dialog.findViewById(R.id.btnShutdown).performClick();
        List<Intent> broadcasts = shadowOf(service).getBroadcastIntents();
        // The shutdown button only broadcasts; the test checks the action and that the dialog
        // closes.
        assertEquals("rk.android.shutdowndl.show", broadcasts.get(broadcasts.size() - 1).getAction());
        assertFalse(dialog.isShowing());
    }
}
