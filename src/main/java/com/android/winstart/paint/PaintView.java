/*
 * A drawing surface for touch input: finished strokes go into an offscreen bitmap through a shared
 * Canvas, and onDraw shows that bitmap over a background color with a preview of the stroke in
 * progress. Each touch-down builds a fresh tool from the current type, width, color and style, so
 * the setters take effect on the next stroke. Undo state is saved at touch-down, and on touch-up
 * the tool is pushed to the UndoManager if it has content. The bitmap is sized once, on the first
 * size change.
 */
package com.android.winstart.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.winstart.R;

public class PaintView extends View {
	/**
	 * Later size changes keep the first bitmap and the first viewWidth and viewHeight.
	 */
	boolean sizeInitialized = false;
	Canvas mCanvas = null;
	/**
	 * Last touch position, used to place the eraser icon.
	 */
	private float mX, mY;
	private PaintTool currentTool = null;
	private Bitmap mBitmap = null;
	Bitmap scratchBitmap = null;
	int viewWidth = 0;
	int viewHeight = 0;
	private int backgroundColor = Color.WHITE;
	private Paint paint = null;
	private UndoManager undoManager = null;
	private int color = Color.BLACK;
	private int strokeWidth = 1;
	private int eraserSize = 15;
	/**
	 * createTool maps 1 to pen, 2 to eraser, 3 to line and 4 to rectangle.
	 */
	int toolType = 1;
	private Bitmap eraserBitmap;
	private DrawListener drawListener = null;
	/**
	 * Selects the shape handler attached to tools that accept one.
	 */
	private int shapeMode = 0;
	/**
	 * What class to use to draw the shape
	 */
	private ShapeHandler shapeHandler = null;
	private Paint.Style paintStyle = Paint.Style.STROKE;
	/**
	 * Set on touch-up so onDraw stops drawing the preview, and cleared by every touch event.
	 */
	private boolean strokeFinished = false;
	private int historyCapacity = 20;

	public PaintView(Context context) {
		this(context, null);
	}

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PaintView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Only a HandledTool gets a handler. Mode 1 builds a new ShapeDrawer bound to this tool, and
	 * any other mode passes on whatever shapeHandler already holds.
	 */
	private void attachShapeHandler() {
		if (currentTool instanceof HandledTool) {
			switch (shapeMode) {
			case 1:
				shapeHandler = new ShapeDrawer((HandledTool) currentTool);
				break;
			default:
				break;
			}
			((HandledTool) currentTool).setShapeHandler(shapeHandler);
		}
	}

	private void recycleScratchBitmap() {
		if (scratchBitmap != null && !scratchBitmap.isRecycled()) {
			scratchBitmap.recycle();
			scratchBitmap = null;
		}
	}

	private void recycleBitmap() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	/**
	 * Gives a new blank bitmap and binds the canvas to it, so mCanvas must already exist, as init
	 * ensures.
	 */
	final void resetBitmap(int width, int height) {
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mCanvas.setBitmap(mBitmap);
	}

	private void init() {
		mCanvas = new Canvas();
		paint = new Paint(Paint.DITHER_FLAG);
		eraserBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eraser);
		// historyCapacity is already 20 here, because field initializers run before the
		// constructor body calls init.
		undoManager = new UndoManager(this, this, historyCapacity);
		toolType = 1;
		// Mode 1 makes tools that accept a handler draw through a ShapeDrawer.
		shapeMode = 1;
		createTool();
	}

	void createTool() {
		PaintTool tool = null;
		// A value outside 1 to 4 leaves currentTool null.
		switch (toolType) {
		case 1:
			tool = new PenTool(strokeWidth, color, paintStyle);
			break;
		case 2:
			tool = new EraserTool(eraserSize);
			break;
		case 3:
			tool = new LineTool(strokeWidth, color, paintStyle);
			break;
		case 4:
			tool = new RectTool(strokeWidth, color, paintStyle);
			break;
		}
		currentTool = tool;
		attachShapeHandler();
	}

	public void setPaintStyle(Paint.Style style) {
		paintStyle = style;
	}

	public void setDrawListener(DrawListener listener) {
		drawListener = listener;
	}

	protected void loadBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return;
		recycleBitmap();

		mBitmap = BitmapCopier.copy(bitmap);

		if (mBitmap == null || mCanvas == null) {
			return;
		}
		// Both must be non-null...
		mCanvas.setBitmap(mBitmap);

		invalidate();
	}

	public void clearAll() {
		recycleBitmap();
		recycleScratchBitmap();
		undoManager.clearAll();
		// Uses the size stored on the first layout.
		resetBitmap(viewWidth, viewHeight);

		invalidate();
	}

	public void setToolType(int toolType) {
		switch (toolType) {
		case 1:
		case 2:
		case 3:
		case 4:
			this.toolType = toolType;
			break;
		default:
			this.toolType = 1;
			break;
		}
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public void setEraserSize(int eraserSize) {
		this.eraserSize = eraserSize;
	}

	public void setCanvasColor(int color) {
		backgroundColor = color;
		invalidate();
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The new bitmap starts transparent, so the background color shows through wherever
		// nothing is drawn. setCanvasColor can therefore change it without touching strokes.
		canvas.drawColor(backgroundColor);
		canvas.drawBitmap(mBitmap, 0, 0, paint);

		if (strokeFinished == false) {

			// the eraser shows its icon at the touch point instead of a preview
			if (toolType != 2)
				currentTool.draw(canvas);
			else
				canvas.drawBitmap(eraserBitmap, mX, mY, paint);

		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!sizeInitialized) {
			viewWidth = w;
			viewHeight = h;
			resetBitmap(w, h);
			sizeInitialized = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		mX = x;
		mY = y;
		// Any event, including down and move, turns the preview back on.
		strokeFinished = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mCanvas.setBitmap(mBitmap);
			// A new tool for each stroke picks up the current settings.
			createTool();
			currentTool.start(x, y);
			// Saved after start but before anything is drawn into the bitmap, so it holds the
			// picture from before this stroke.
			undoManager.saveState();
			if (drawListener != null)
				drawListener.onStrokeStarted();
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			currentTool.move(x, y);
			// The eraser writes into the bitmap on every move, while other tools only preview
			// until touch-up.
			if (toolType == 2) {
				currentTool.draw(mCanvas);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// A tool without content is not recorded and does not notify the listener, but it is
			// still ended and drawn below.
			if (currentTool.hasContent()) {
				undoManager.push(currentTool);
				if (drawListener != null)
					drawListener.onStrokeFinished();
			}
			currentTool.end(x, y);
			currentTool.draw(mCanvas);
			invalidate();
			strokeFinished = true;
			break;
		}
		return true;
	}

	/**
	 * Re-does last change
	 */
	public void redo() {
		if (undoManager != null) {
			undoManager.redo();
		}
	}

	@Override
	public String toString() {
		return "mPaint" + currentTool + undoManager;
	}

	/**
	 * Undoes last change
	 */
	public void undo() {
		if (undoManager != null) {
			undoManager.undo();
		}
	}

}
