/*
 * Told when a drag starts and ends, and decides whether the icon may be shown or moved.
 */
package com.android.winstart;

interface DragCallback {
    public void setDragging(boolean dragging);

    public boolean isDragEnabled();
}
