/*
 * Drives the floating drag icon. On each touch event it re-adds the icon if allowed and hides the
 * service dialog; moves make the icon follow the finger, and release or cancel ends the drag. On
 * release, the app whose package matches the row is added as a launcher shortcut when the top
 * recent task belongs to com.android.launcher3; otherwise it is started directly. The dialog is
 * then dismissed.
 */
package com.android.winstart;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
    final ViewHolder holder;
    final AppLongClickListener longClickListener;

    DragTouchListener(AppLongClickListener longClickListener,
                      ViewHolder holder) {
        this.holder = holder;
        this.longClickListener = longClickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Puts the icon back if it was detached while the gesture continues and the callback still
        // allows dragging.
        if (longClickListener.adapter.windowManager != null && longClickListener.adapter.dragIcon.getParent() == null &&
                longClickListener.adapter.dragCallback.isDragEnabled()) {
            longClickListener.adapter.windowManager.addView(longClickListener.adapter.dragIcon, longClickListener.adapter.layoutParams);
        }

        // Hidden rather than dismissed, so that a cancelled drag can show it again.
        if (null != ManderService.getDialog()) {
            ManderService.getDialog().hide();
        }

        // On release or cancel the icon is taken down and the drag state cleared before any
        // launch; a cancelled drag launches nothing and shows the menu again.
        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            if (longClickListener.adapter.windowManager != null && longClickListener.adapter.dragIcon.getParent() != null) {
                longClickListener.adapter.windowManager.removeView(longClickListener.adapter.dragIcon);
            }

            if (null != longClickListener.adapter.dragCallback) {
                longClickListener.adapter.dragCallback.setDragging(false);
            }

            if (MotionEvent.ACTION_CANCEL == event.getAction()) {
                if (ManderService.getDialog() != null) {
                    ManderService.getDialog().show();
                }
                return false;
            }

            for (int i = 0; i < longClickListener.adapter.apps.size(); i++) {
                if (((AppInfo) longClickListener.adapter.apps.get(i)).getPackageName().equals(holder.packageLabel.getText().toString())) {
                    Intent intent = ((AppInfo) longClickListener.adapter.apps.get(i)).getIntent();
                    // Dropping while the launcher is the top task asks for a home-screen shortcut
                    // instead of launching the app.
                    if (longClickListener.adapter.isTopActivity("com.android.launcher3")) {
                        longClickListener.adapter.installShortcut(i);
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        longClickListener.adapter.context.startActivity(intent);
                    }
                    if (ManderService.getDialog() != null) {
                        ManderService.getDialog().dismiss();
                    }
                }
            }
        }

        if (MotionEvent.ACTION_MOVE == event.getAction()) {
            // Taking off half the icon size (100 for 200 px, 50 for 100 px) centres the icon under
            // the finger, and the status bar height is also taken off raw Y. For example, rawX 500
            // and rawY 800 with a 48 px status bar at 240 dpi give 400, 652.
            if (ScreenConfig.screenDpi > 160) {
                longClickListener.adapter.dragX = (int) event.getRawX() - 100;
                longClickListener.adapter.dragY = (int) (event.getRawY() - longClickListener.adapter.getStatusBarHeight() - 100);
            } else {
                longClickListener.adapter.dragX = (int) event.getRawX() - 50;
                longClickListener.adapter.dragY = (int) (event.getRawY() - longClickListener.adapter.getStatusBarHeight() - 50);
            }
            if (longClickListener.adapter.dragCallback.isDragEnabled()) {
                longClickListener.adapter.updateDragPosition();
            }
        }

        // Returns false for every event, never consuming it.
        return false;
    }
}
