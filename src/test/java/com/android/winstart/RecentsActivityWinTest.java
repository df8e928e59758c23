/*
 * Robolectric tests for RecentsActivityWin. Shadows of the framework's task and activity services
 * return proxies that log each call with an int argument in the shared calls list, then pass it on
 * to Robolectric's own service. Before each test, two launchable apps are set as recent tasks, one
 * with a live task id and one with id -1. The activity is then started and the log cleared. The
 * tests check the rows shown, which service method a click uses for each kind of task, and that a
 * long press removes a task and its row.
 */
package com.android.winstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.ActivityTaskManager;
import android.app.IActivityManager;
import android.app.IActivityTaskManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManagerNative;
import org.robolectric.shadows.ShadowActivityTaskManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecentsActivityWinTest.TaskService.class, RecentsActivityWinTest.ActivityService.class})
public class RecentsActivityWinTest {
    /** The framework's task calls, as "method:first int argument". */
    static final List<String> calls = new ArrayList<String>();

    /** Wraps the framework service that Robolectric gives, recording each call on the way. */
    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> type, T service) {
        // The proxy implements only the given interface, and each call is both recorded and
        // forwarded to the wrapped service.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Methods without parameters get null args, so an empty array keeps the loop from
            // failing.
            for (Object arg : args == null ? new Object[0] : args) {
                if (arg instanceof Integer) {
                    calls.add(method.getName() + ":" + arg);
                    // Only the first int argument is kept. For example, moveTaskToFront(5, ...)
                    // logs "moveTaskToFront:5".
                    break;
                }
            }
            return method.invoke(service, args);
        });
    }

    @Implements(ActivityTaskManager.class)
    public static class TaskService extends ShadowActivityTaskManager {
        @Implementation
        protected static IActivityTaskManager getService() {
            // A new recording proxy is built around Robolectric's service each time the framework
            // asks for it.
            return recorder(IActivityTaskManager.class, ShadowActivityTaskManager.getService());
        }
    }

    @Implements(ActivityManagerNative.class)
    public static class ActivityService extends ShadowActivityManagerNative {
        @Implementation
        public static IActivityManager getDefault() {
            return recorder(IActivityManager.class, ShadowActivityManagerNative.getDefault());
        }
    }

    private RecentsActivityWin activity;
    private ListView list;

    // id is the running task id and persistentId the lasting one. The click test expects id -1 to
    // mean the task must be restarted by its persistentId.
    private static ActivityManager.RecentTaskInfo task(ComponentName component, int id, int persistentId) {
        ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
        task.baseIntent = new Intent().setComponent(component);
        task.id = id;
        task.persistentId = persistentId;
        return task;
    }

    @Before
    public void openRecents() {
        ComponentName live = TestApps.install("com.example.alpha", "Alpha");
        ComponentName gone = TestApps.install("com.example.beta", "Beta");
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setRecentTasks(Arrays.asList(task(live, 5, 15), task(gone, -1, 22)));
        activity = Robolectric.setupActivity(RecentsActivityWin.class);
        // Idling runs posted main-thread work, so the rows exist before findViewById and the tests
        // read them.
        shadowOf(Looper.getMainLooper()).idle();
        list = (ListView) activity.findViewById(R.id.lvRecents);
        calls.clear();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheRecentTasks() {
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("Alpha", text(first, R.id.tvRecentLabel));
        assertEquals("com.example.alpha", text(first, R.id.tvRecentPackage));
        assertEquals("Beta", text(second, R.id.tvRecentLabel));
        assertEquals("com.example.beta", text(second, R.id.tvRecentPackage));
        assertNotNull(((ImageView) first.findViewById(R.id.imgRecent)).getDrawable());
        assertNotNull(((ImageView) second.findViewById(R.id.imgRecent)).getDrawable());
    }

    @Test
    public void clickBringsTheTaskBack() {
        // Row 0 has the live id 5, so the task is expected to be moved to the front rather than
        // restarted. Row 1 has id -1, so it is expected to be restarted by its persistent id 22.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(calls.toString(), calls.contains("moveTaskToFront:5"));
        assertFalse(calls.toString(), calls.contains("startActivityFromRecents:15"));
        calls.clear();
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertTrue(calls.toString(), calls.contains("startActivityFromRecents:22"));
        assertFalse(calls.toString(), calls.contains("moveTaskToFront:-1"));
    }

    @Test
    public void longPressRemovesTheTask() {
        // The listener is called directly. Removal is expected to use the persistent id 15, and
        // the idle lets the list refresh to leave only Beta.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertTrue(calls.toString(), calls.contains("removeTask:15"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("Beta", text(list.getChildAt(0), R.id.tvRecentLabel));
    }
}
