package com.android.winstart.paint;

import android.graphics.Canvas;

/**
 * Draws the shape of a HandledTool.
 */
interface ShapeHandler {
	/**
	 * The tool owns the path and paint; this only draws them onto canvas.
	 */
	void draw(Canvas canvas);
}
