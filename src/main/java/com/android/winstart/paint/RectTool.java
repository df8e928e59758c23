package com.android.winstart.paint;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * A rectangle with the press and the finger at opposite corners.
 */
class RectTool extends HandledTool {
	RectTool(int strokeWidth, int color, Paint.Style style) {
		super(strokeWidth, color, style);
	}

	@Override
	void shapeTo(float x, float y) {
		path.reset();
		// min and max order the corners, so dragging up or left gives the same rectangle.
		path.addRect(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y),
				Path.Direction.CW);
	}
}
