package com.android.winstart.paint;

import android.graphics.Canvas;

/**
 * One stroke of a drawing tool, from the press to the release.
 */
interface PaintTool {
	/**
	 * For one stroke: start, then any number of move calls, then end.
	 */
	void start(float x, float y);

	void move(float x, float y);

	void end(float x, float y);

	void draw(Canvas canvas);

	/**
	 * True once the finger has moved, so the stroke has something to show.
	 */
	boolean hasContent();
}
