/*
 * Erases one stroke: the path follows every move, and drawing it with the CLEAR transfer mode
 * makes the covered pixels transparent instead of painting them.
 */
package com.android.winstart.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Clears the bitmap along the finger's path, as wide as the eraser size.
 */
class EraserTool implements PaintTool {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	/**
	 * Set by the first move; a bare tap leaves it false, so the stroke has no content.
	 */
	private boolean moved = false;

	EraserTool(int size) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(size);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	@Override
	public void start(float x, float y) {
		path.reset();
		path.moveTo(x, y);
	}

	@Override
	public void move(float x, float y) {
		moved = true;
		path.lineTo(x, y);
	}

	@Override
	public void end(float x, float y) {
		// After a tap with no move the path stays a single point, and end adds nothing to it.
		if (moved) {
			path.lineTo(x, y);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean hasContent() {
		return moved;
	}
}
