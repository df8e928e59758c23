package com.android.winstart.paint;

import android.graphics.Paint;

/**
 * A straight line from the press to the finger.
 */
class LineTool extends HandledTool {
	LineTool(int strokeWidth, int color, Paint.Style style) {
		super(strokeWidth, color, style);
	}

	@Override
	void shapeTo(float x, float y) {
		// Rebuilt on every move, so only the latest finger point counts.
		path.reset();
		path.moveTo(startX, startY);
		path.lineTo(x, y);
	}
}
