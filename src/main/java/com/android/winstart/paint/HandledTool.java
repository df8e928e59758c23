package com.android.winstart.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A tool that builds its shape as a path and leaves the drawing of it to a ShapeHandler; with no
 * handler it draws nothing.
 */
abstract class HandledTool implements PaintTool {
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	final Path path = new Path();
	/**
	 * The press point, which shapes rebuilt on every move start from.
	 */
	float startX, startY;
	/**
	 * start never resets this flag, so a reused tool keeps reporting content.
	 */
	private boolean moved = false;
	private ShapeHandler shapeHandler = null;

	HandledTool(int strokeWidth, int color, Paint.Style style) {
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(color);
		paint.setStyle(style);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	void setShapeHandler(ShapeHandler handler) {
		shapeHandler = handler;
	}

	/**
	 * Extends the shape to the finger at (x, y).
	 */
	abstract void shapeTo(float x, float y);

	@Override
	public void start(float x, float y) {
		startX = x;
		startY = y;
		// Reset so that a reused tool begins a new shape.
		path.reset();
		path.moveTo(x, y);
	}

	@Override
	public void move(float x, float y) {
		moved = true;
		shapeTo(x, y);
	}

	/**
	 * A press without a move leaves the shape empty.
	 */
	@Override
	public void end(float x, float y) {
		if (moved) {
			shapeTo(x, y);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// With no handler nothing is drawn, even when the path has content.
		if (shapeHandler != null) {
			shapeHandler.draw(canvas);
		}
	}

	@Override
	public boolean hasContent() {
		return moved;
	}
}
