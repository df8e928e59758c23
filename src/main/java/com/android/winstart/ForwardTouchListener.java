/*
 * Passes each touch on the long-pressed row to the drag icon, so DragTouchListener receives the
 * rest of the gesture. It returns false so the row handles the touch too.
 */
package com.android.winstart;

import android.view.MotionEvent;
import android.view.View;

class ForwardTouchListener implements View.OnTouchListener {
    final AppLongClickListener longClickListener;

    ForwardTouchListener(AppLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (longClickListener.adapter.dragIcon != null) {
            longClickListener.adapter.dragIcon.dispatchTouchEvent(event);
        }
        return false;
    }
}
