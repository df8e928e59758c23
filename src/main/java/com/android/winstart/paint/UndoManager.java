package com.android.winstart.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * Undo and redo by replay: the drawing is the base bitmap (the view's scratchBitmap, blank until
 * strokes fall out of the history) with the strokes of the history drawn over it. At most
 * capacity strokes can be undone; an older one is drawn into the base and stays.
 */
class UndoManager {
	private final PaintView view;
	private final PaintView display;
	private final int capacity;
	private final ArrayList<PaintTool> history = new ArrayList<PaintTool>();
	private final ArrayList<PaintTool> redoStack = new ArrayList<PaintTool>();

	UndoManager(PaintView view, PaintView display, int capacity) {
		this.view = view;
		this.display = display;
		this.capacity = capacity;
	}

	/**
	 * Called as a stroke starts, before it draws: makes sure the base exists.
	 */
	void saveState() {
		if (view.scratchBitmap == null || view.scratchBitmap.isRecycled()) {
			// Sized to the view as it is now; the base keeps that size if the view changes later.
			view.scratchBitmap = Bitmap.createBitmap(view.viewWidth, view.viewHeight, Bitmap.Config.ARGB_8888);
		}
	}

	/**
	 * Records a finished stroke; what could be redone is dropped.
	 */
	void push(PaintTool tool) {
		redoStack.clear();
		history.add(tool);
		// With a capacity of 20, the 21st push draws the oldest stroke into the base for good.
		if (history.size() > capacity) {
			history.remove(0).draw(new Canvas(view.scratchBitmap));
		}
	}

	void undo() {
		if (history.isEmpty()) {
			return;
		}
		// Replay: the view goes back to the base, then every kept stroke is drawn again.
		redoStack.add(history.remove(history.size() - 1));
		view.loadBitmap(view.scratchBitmap);
		for (PaintTool tool : history) {
			tool.draw(view.mCanvas);
		}
		display.invalidate();
	}

	void redo() {
		if (redoStack.isEmpty()) {
			return;
		}
		PaintTool tool = redoStack.remove(redoStack.size() - 1);
		history.add(tool);
		// Only this stroke is drawn, because it lands on top of the rest.
		tool.draw(view.mCanvas);
		display.invalidate();
	}

	void clearAll() {
		// The base bitmap is not touched here.
		history.clear();
		redoStack.clear();
	}
}
