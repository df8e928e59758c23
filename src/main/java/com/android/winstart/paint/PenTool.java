package com.android.winstart.paint;

import android.graphics.Paint;

/**
 * Freehand: the path follows the finger.
 */
class PenTool extends HandledTool {
	PenTool(int strokeWidth, int color, Paint.Style style) {
		super(strokeWidth, color, style);
	}

	@Override
	void shapeTo(float x, float y) {
		// Straight segments join the touch samples, with no smoothing.
		path.lineTo(x, y);
	}
}
