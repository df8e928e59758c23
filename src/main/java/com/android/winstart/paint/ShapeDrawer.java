package com.android.winstart.paint;

import android.graphics.Canvas;

/**
 * Draws the tool's path with the tool's paint.
 */
class ShapeDrawer implements ShapeHandler {
	private final HandledTool tool;

	ShapeDrawer(HandledTool tool) {
		this.tool = tool;
	}

	@Override
	public void draw(Canvas canvas) {
		// Reads the tool's current path, so it draws the shape as it now stands.
		canvas.drawPath(tool.path, tool.paint);
	}
}
