/*
 * Starts a drag on long press. It marks the drag state, places a floating copy of the row's icon
 * as its own window over the row's screen position, and sends further touches on the row to that
 * icon. DragTouchListener then moves, drops or cancels it.
 */
package com.android.winstart;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

class AppLongClickListener implements View.OnLongClickListener {
    final AppAdapter adapter;

    AppLongClickListener(AppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {

        if (null != adapter.dragCallback) {
            adapter.dragCallback.setDragging(true);
        }

        final ViewHolder holder = (ViewHolder) v.getTag();
        v.getLocationOnScreen(adapter.location);
        adapter.iconX = adapter.location[0];
        adapter.iconY = adapter.location[1];

        adapter.dragIcon.setImageDrawable(holder.icon.getDrawable());
        LinearLayout.LayoutParams params = null;
        // Screens above 160 dpi get a 200-pixel icon and others get 100 pixels;
        // DragTouchListener's centring offsets of 100 and 50 match these sizes.
        if (ScreenConfig.screenDpi > 160) {
            params = new LinearLayout.LayoutParams(200, 200);
        } else {
            params = new LinearLayout.LayoutParams(100, 100);
        }
        adapter.dragIcon.setLayoutParams(params);
        adapter.dragIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        adapter.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        adapter.layoutParams.format = PixelFormat.RGBA_8888;
        adapter.layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        adapter.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        if (ScreenConfig.screenDpi > 160) {
            adapter.layoutParams.width = 200;
            adapter.layoutParams.height = 200;
        } else {
            adapter.layoutParams.width = 100;
            adapter.layoutParams.height = 100;
        }
        adapter.layoutParams.x = adapter.iconX;
        adapter.layoutParams.y = adapter.iconY;

        // The icon may still be attached from an earlier drag, and adding an attached view again
        // throws, so it is removed first.
        if (adapter.dragIcon.getParent() != null) {
            adapter.windowManager.removeView(adapter.dragIcon);
        }

        // Makes the ImageButton's default background fully transparent, so only the drawable
        // shows.
        adapter.dragIcon.getBackground().setAlpha(0);
        adapter.windowManager.addView(adapter.dragIcon, adapter.layoutParams);

        // Touches keep going to the row that was pressed, so this listener forwards them to the
        // icon.
        v.setOnTouchListener(new ForwardTouchListener(this));

        adapter.dragIcon.setOnTouchListener(new DragTouchListener(this, holder));

        // Returns false, leaving the long click unconsumed.
        return false;
    }
}
