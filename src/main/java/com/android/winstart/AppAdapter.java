/*
 * Binds a list of AppInfo entries to inflated rows that show icon, label and package name, and
 * attaches click and long-click listeners to each row. The adapter also holds the state those
 * listeners share while dragging: one floating ImageButton, its window LayoutParams, the
 * WindowManager, the pressed row's screen location and the current drag coordinates. A long click
 * adds the icon as a window, and moves update it through updateDragPosition. A release either
 * launches the app or, when the launcher is the top recent task, sends the request built by
 * installShortcut.
 */
package com.android.winstart;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import java.lang.reflect.Field;
import java.util.List;

public class AppAdapter extends BaseAdapter {

    /**
     * Static, so every adapter shares one LayoutParams object; each constructor replaces it, and
     * the long-click listener fills in type, size and position before the icon window is added.
     */
    static WindowManager.LayoutParams layoutParams;
    List apps = null;
    ImageButton dragIcon = null;
    DragCallback dragCallback = null;
    /**
     * Scratch buffer for getLocationOnScreen: index 0 receives x, index 1 receives y.
     */
    int[] location = new int[2];
    private LayoutInflater inflater = null;
    Context context = null;
    WindowManager windowManager;

    public AppAdapter(Context context, List apps) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.apps = apps;
        this.context = context;
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        dragIcon = new ImageButton(this.context);
        this.layoutParams = new WindowManager.LayoutParams();
    }

    /**
     * Builds the shortcut from entry i: its label as the name, its icon scaled by
     * drawableToBitmap, and its launch intent marked MAIN/LAUNCHER. If bitmap conversion throws,
     * the icon extra is sent as null.
     */
    void installShortcut(int i) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                ((AppInfo) apps.get(i)).getLabel());
        Bitmap appBitmap = null;
        try {
            appBitmap = drawableToBitmap(((AppInfo) apps.get(i)).getIcon());
        } catch (Exception e) {
            e.printStackTrace();
        }
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, appBitmap);

        Intent intent = ((AppInfo) apps.get(i)).getIntent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        context.sendBroadcast(shortcut);
    }

    /**
     * Halves width while it exceeds 320, and halves height in the same pass only while height also
     * exceeds 320. For example 1024x1024 becomes 256x256 and 800x200 becomes 200x200, while
     * 200x800 is not scaled because the loop tests only width. Opaque drawables use RGB_565; all
     * others use ARGB_8888 to keep alpha.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        int iconsize = 320;
        while (width > iconsize) {
            width = width / 2;
            if (height > iconsize) {
                height = height / 2;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        Log.d("hjc", "===icon size:" + bitmap.getByteCount() + "==width=" + width + "==height=" + height);
        return bitmap;
    }

    /**
     * Shared by all adapters; zero means not yet read, so a failed lookup is tried again on the
     * next call.
     */
    private static int statusBarHeight = 0;

    /**
     * Reads the status_bar_height dimension id by reflection and converts it to pixels for this
     * context. Any exception is printed, and the cached value is returned, which is zero if it was
     * never read.
     */
    final int getStatusBarHeight() {
        try {
            if (statusBarHeight == 0) {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }


    int dragX, dragY;
    int iconX, iconY;

    /**
     * The icon must already be added to the window manager, because updateViewLayout works only on
     * an added view.
     */
    final void updateDragPosition() {
        layoutParams.x = dragX;
        layoutParams.y = dragY;
        windowManager.updateViewLayout(dragIcon, layoutParams);
    }

    public void setDragCallback(DragCallback l) {
        dragCallback = l;
    }

    /**
     * Compares cmd with the package of the base intent of the first task returned by
     * getRecentTasks. Returns false when the list is empty or the package differs.
     */
    public boolean isTopActivity(String cmd) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RecentTaskInfo> runningTaskInfos = manager.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_WITH_EXCLUDED);
        if (runningTaskInfos.size() > 0) {
            Log.d("hjc", "top Activity = "
                    + runningTaskInfos.get(0).baseIntent.getComponent().getPackageName());
            if (cmd.equals(runningTaskInfos.get(0).baseIntent
                    .getComponent().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled row is reused only if it carries a ViewHolder tag; otherwise a fresh row is
        // inflated and tagged. The listeners depend on this, because they cast getTag to
        // ViewHolder.
        if (null == convertView || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.browse_app_item, null);

            holder = new ViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppInfo item = (AppInfo) getItem(position);
        holder.icon.setImageDrawable(item.getIcon());
        holder.label.setText(item.getLabel());
        holder.packageLabel.setText(item.getPackageName());

        // Listeners are set on every bind. They find the app by the row's package text, not by its
        // position.
        convertView.setOnClickListener(new AppClickListener(this));

        convertView.setOnLongClickListener(new AppLongClickListener(this));

        return convertView;
    }


}
