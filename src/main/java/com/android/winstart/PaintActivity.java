/*
 * Shows a drawing overlay on top of a capture of the current display, taken in onCreate and set as
 * the root layout's background. Toolbar buttons, the two shape images and every color cell report
 * to onClick, which switches the PaintView tool type (1 draw, 2 erase, 3 line), toggles the
 * setting panels, clears, exits or starts a flash animation. The system property
 * sys.drawpath.fastmode picks the mode: "true" keeps PaintView out of the layout and sends color
 * and width to the drawpath service through writeConfig, "test" does both, and any other value
 * draws only in PaintView. The activity finishes on exit, at the end of saveScreenshot and
 * whenever it stops.
 */
package com.android.winstart;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemProperties;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import screencapture.SurfaceControl;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.winstart.paint.BitmapCopier;
import com.android.winstart.paint.PaintView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Painting activity with pen and eraser modes, undo/redo, and screenshot saving.
 */
public class PaintActivity extends Activity implements View.OnClickListener {
    // Color palette for the color picker
    private int[][] colorPalette = {
            {-5017169, -7323752, -10080879, -11133093, -13948565, -16758925},
            {-11626176, -16739233, -16688061, -16734307, -14177567, -14912068},
            {-7551424, -2629853, -3584, -340684, -283589, -687565},
            {-136986, -746815, -2483108, -4317651, -1827285, -959963},
            {-661292, -1387605, -4740713, -8303816, -11390929, -12901083},
            {-1, -1710619, -3552823, -6710887, -10066330, -16777216}
    };

    /**
     * The five config strings hold the decimal alpha, red, green, blue and stroke width last
     * chosen for fast mode, in the order writeConfig writes them; toggleBottomLayout resends them
     * only when all five are non-null, and setupPaintView fills them only in "true" mode.
     */
    String configAlpha = null;
    String configRed = null;
    String configGreen = null;
    String configBlue = null;
    String configStrokeWidth = null;
    private final boolean active = true;
    ImageView screenshotFlash = null;
    ImageView colorNow = null;
    RelativeLayout rootLayout = null;
    LinearLayout paintContainer = null;
    PaintView paintView = null;
    ImageButton settingButton = null;
    ImageButton eraserButton = null;
    ImageButton undoButton = null;
    ImageButton redoButton = null;
    ImageButton cleanButton = null;
    ImageButton showButton = null;
    LinearLayout bottomLayout = null;
    LinearLayout settingLayout = null;
    LinearLayout eraserSettingLayout = null;
    LinearLayout shapeLayout = null;
    LinearLayout menuLayout = null;
    Button colorButton = null;
    Button sizeButton = null;
    Button shapeButton = null;
    Button saveButton = null;
    Button exitButton = null;
    ImageView shapeBlurImage = null;
    ImageView shapePenImage = null;
    /**
     * Holds the capture made by saveScreenshot; onDestroy recycles it together with
     * backgroundBitmap.
     */
    Bitmap bitmap;
    /**
     * The window manager, display, metrics and matrix are reassigned on every captureScreen call
     * and only read inside it.
     */
    private WindowManager mWindowManager;
    private Display mDisplay;
    private DisplayMetrics displayMetrics;
    private Matrix matrix;
    private Bitmap backgroundBitmap;
    Handler handler = new PaintHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The capture is taken before any layout is set, and it must be ready before initViews,
        // which uses it as the background when it is not null.
        backgroundBitmap = captureScreen();
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_main);
        initViews();

        // In either fast mode the drawpath service is started through init's ctl.start property.
        // The width is raised to 12 here, after setupPaintView already set 5.
        if ("true".equals(SystemProperties.get("sys.drawpath.fastmode", "false"))
                || "test".equals(SystemProperties.get("sys.drawpath.fastmode", "false"))) {
            SystemProperties.set("ctl.start", "drawpath");
            paintView.setStrokeWidth(12);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the service under the same condition that started it in onCreate.
        if ("true".equals(SystemProperties.get("sys.drawpath.fastmode", "false"))
                || "test".equals(SystemProperties.get("sys.drawpath.fastmode", "false"))) {
            SystemProperties.set("ctl.stop", "drawpath");
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * Each entry becomes one line of /data/draw_config, read by the drawpath service started in
     * fast mode. The writer is closed even when a write throws; failures give no feedback.
     */
    public void writeConfig(String[] configLines) {
        // FileWriter is opened without append, so each call replaces the whole file; a later call
        // fully overrides an earlier one.
        try (FileWriter writer = new FileWriter("/data/draw_config")) {
            for (String line : configLines) {
                writer.write(line);
                writer.write("\n");
            }
            writer.flush();
        } catch (IOException e) {
            // Write failures are ignored
        }
    }

    /**
     * Returns the angle that turns a capture back to the current orientation, the reverse of the
     * rotation constant (ROTATION_90 gives 270). ROTATION_0 and any unknown value give 0, which
     * makes captureScreen skip rotation.
     */
    private float rotationDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_90:
                return 270f;
            case Surface.ROTATION_180:
                return 180f;
            case Surface.ROTATION_270:
                return 90f;
            default:
                return 0f;
        }
    }

    @Override
    public void onStop() {
        // Finishing in onStop means leaving the screen discards the drawing instead of keeping it
        // for a return.
        super.onStop();
        finish();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.paintactibity);
        paintContainer = (LinearLayout) findViewById(R.id.paintViewLayout);
        bottomLayout = (LinearLayout) findViewById(R.id.layoutBottom);
        settingLayout = (LinearLayout) findViewById(R.id.layoutSetting);
        eraserSettingLayout = (LinearLayout) findViewById(R.id.eraser_layoutSetting);
        screenshotFlash = (ImageView) findViewById(R.id.screenshot_flash);
        shapeLayout = (LinearLayout) findViewById(R.id.layoutShape);
        menuLayout = (LinearLayout) findViewById(R.id.layoutshowmenu);
        showButton = (ImageButton) findViewById(R.id.pain_show);
        settingButton = (ImageButton) findViewById(R.id.btnSetting);
        eraserButton = (ImageButton) findViewById(R.id.btnEraser);
        undoButton = (ImageButton) findViewById(R.id.btnUndo);
        redoButton = (ImageButton) findViewById(R.id.btnRedo);
        cleanButton = (ImageButton) findViewById(R.id.btnClean);
        colorButton = (Button) findViewById(R.id.btnColor);
        sizeButton = (Button) findViewById(R.id.btnSize);
        shapeButton = (Button) findViewById(R.id.btnShape);
        saveButton = (Button) findViewById(R.id.btnSave);
        exitButton = (Button) findViewById(R.id.btnExit);
        colorNow = (ImageView) findViewById(R.id.color_now);

        // Set click listeners
        settingButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        sizeButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        showButton.setOnClickListener(this);

        // When the capture failed, the layout keeps whatever background it already had.
        if (backgroundBitmap != null) {
            rootLayout.setBackground(new BitmapDrawable(getResources(), backgroundBitmap));
        }

        shapePenImage = (ImageView) findViewById(R.id.imgShapePen);
        shapeBlurImage = (ImageView) findViewById(R.id.imgShapeBlur);
        shapePenImage.setOnClickListener(this);
        shapeBlurImage.setOnClickListener(this);

        // Order matters: setupPaintView needs paintContainer and the undo, redo and eraser buttons
        // found above, and setupPaintListener needs the paintView it creates.
        setupPaintView();
        setupPaintListener();
        setupColorPicker();
        setupSeekBars();
    }

    private void setupPaintView() {
        paintView = new PaintView(this);
        paintView.setPaintStyle(Paint.Style.STROKE);
        paintView.setStrokeWidth(5);
        paintView.setColor(0xffff0000);
        // A transparent canvas lets the screen capture behind the root layout show through the
        // strokes.
        paintView.setCanvasColor(Color.TRANSPARENT);

        // Fast mode: hide undo/redo/eraser buttons
        if ("true".equals(SystemProperties.get("sys.drawpath.fastmode", "false"))) {
            undoButton.setVisibility(View.GONE);
            redoButton.setVisibility(View.GONE);
            eraserButton.setVisibility(View.GONE);
            // These mirror the view defaults set above: 0xffff0000 is alpha 255, red 255, green 0,
            // blue 0, and the width is 5.
            configAlpha = "255";
            configRed = "255";
            configGreen = "0";
            configBlue = "0";
            configStrokeWidth = "5";
            String[] config = {configAlpha, configRed, configGreen, configBlue, configStrokeWidth};
            writeConfig(config);
        } else if ("test".equals(SystemProperties.get("sys.drawpath.fastmode", "false"))) {
            paintContainer.addView(paintView);
            paintView.setColor(0xfffff200);
            String[] config = {"255", "255", "0", "0", "2"};
            writeConfig(config);
        } else {
            paintContainer.addView(paintView);
        }
    }

    private void setupPaintListener() {
        paintView.setDrawListener(new PaintCallback(this));
    }

    /**
     * Only opens the shape panel and highlights its button; nothing in this class hides
     * shapeLayout again.
     */
    private void showShapeMenu() {
        shapeLayout.setVisibility(View.VISIBLE);
        shapeButton.setBackgroundResource(R.drawable.paint_setting_btn);
        sizeButton.setBackgroundResource(R.drawable.paint_btn_noselected);
        colorButton.setBackgroundResource(R.drawable.paint_btn_noselected);
    }

    private void setupSeekBars() {
        TextView sizeTextView = (TextView) findViewById(R.id.currentsize);
        SeekBar progressBar = (SeekBar) findViewById(R.id.progress);
        progressBar.setOnSeekBarChangeListener(new SizeSeekListener(this, sizeTextView));
        // Listeners are attached before the starting progress is set, so a change to 5 (and 10 for
        // the eraser) reaches them; SeekBar reports a change only when the value differs from the
        // current one.
        progressBar.setProgress(5);

        TextView eraserSizeTextView = (TextView) findViewById(R.id.eraser_currentsize);
        SeekBar eraserProgressBar = (SeekBar) findViewById(R.id.eraser_progress);
        eraserProgressBar.setOnSeekBarChangeListener(new EraserSeekListener(this, eraserSizeTextView));
        eraserProgressBar.setProgress(10);
    }

    /**
     * Any visibility other than VISIBLE or GONE, such as INVISIBLE, matches neither branch and
     * leaves everything unchanged.
     */
    final void toggleBottomLayout() {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
            showButton.setImageDrawable(getResources().getDrawable(R.drawable.paint_show));

            // Hiding the menu in "true" mode resends the saved pen values; with the defaults that
            // writes 255, 255, 0, 0, 5.
            if ("true".equals(SystemProperties.get("sys.drawpath.fastmode", "false"))
                    && configAlpha != null
                    && configRed != null
                    && configGreen != null
                    && configBlue != null
                    && configStrokeWidth != null) {
                String[] config = {configAlpha, configRed, configGreen, configBlue, configStrokeWidth};
                writeConfig(config);
            }
        } else if (bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
            showButton.setImageDrawable(getResources().getDrawable(R.drawable.paint_hide));

            if ("true".equals(SystemProperties.get("sys.drawpath.fastmode", "false"))) {
                // Showing the menu in "true" mode writes a fixed line set whose alpha field is 0
                // and width 10; hiding it again restores the saved values.
                String[] config = {"0", "102", "102", "102", "10"};
                writeConfig(config);
            }
        }
    }

    /**
     * The tool type and icons are set on every call, even when the call closes the panel.
     */
    private void toggleSettingLayout() {
        if (settingLayout.getVisibility() == View.VISIBLE) {
            settingLayout.setVisibility(View.GONE);
        } else if (settingLayout.getVisibility() == View.GONE) {
            settingLayout.setVisibility(View.VISIBLE);
        }
        // Tool type 1: draw
        paintView.setToolType(1);
        settingButton.setImageDrawable(getResources().getDrawable(R.drawable.paint_setting_s));
        eraserButton.setImageDrawable(getResources().getDrawable(R.drawable.paint_eraser));
    }

    /**
     * Like toggleSettingLayout but selects tool type 2 and swaps the two button icons the other
     * way.
     */
    private void toggleEraserLayout() {
        if (eraserSettingLayout.getVisibility() == View.VISIBLE) {
            eraserSettingLayout.setVisibility(View.GONE);
        } else if (eraserSettingLayout.getVisibility() == View.GONE) {
            eraserSettingLayout.setVisibility(View.VISIBLE);
        }
        // Tool type 2: erase
        paintView.setToolType(2);
        eraserButton.setImageDrawable(getResources().getDrawable(R.drawable.paint_eraser_s));
        settingButton.setImageDrawable(getResources().getDrawable(R.drawable.paint_setting));
    }

    /**
     * Rows and cells that are not TableRow or ImageView are skipped, and the row and column
     * indexes are halved to find the palette entry. For example, the cell at row 4, column 6 gets
     * colorPalette[2][3], and rows 4 and 5 both map to palette row 2. colorPalette has six rows of
     * six entries, so an ImageView at row or column 12 or beyond would index past the array.
     */
    private void setupColorPicker() {
        TableLayout colorTable = (TableLayout) findViewById(R.id.color_seletor);
        int rowCount = colorTable.getChildCount();
        for (int row = 0; row < rowCount; ++row) {
            View rowView = colorTable.getChildAt(row);
            if (rowView instanceof TableRow) {
                TableRow tableRow = (TableRow) rowView;
                for (int col = 0; col < tableRow.getChildCount(); ++col) {
                    View cellView = tableRow.getChildAt(col);
                    if (cellView instanceof ImageView) {
                        ImageView imagePoint = (ImageView) cellView;
                        int colorIndex = row / 2;
                        int colorSubIndex = col / 2;
                        int color = colorPalette[colorIndex][colorSubIndex];
                        imagePoint.setOnClickListener(new ColorClickListener(this, color));
                    }
                }
            }
        }
    }

    private Bitmap captureScreen() {
        matrix = new Matrix();
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        mDisplay.getRealMetrics(displayMetrics);
        float[] displayDimensions = {displayMetrics.widthPixels, displayMetrics.heightPixels};
        float degrees = rotationDegrees(mDisplay.getRotation());
        // Only 90, 180 or 270 need the extra work below.
        boolean requiresRotation = degrees > 0;

        // Rotating the current size by the negative angle gives the size in the natural
        // orientation. For ROTATION_90 on a 1920x1080 screen, degrees is 270 and preRotate(-270)
        // maps (1920, 1080) to (-1080, 1920), which becomes 1080x1920 after abs.
        if (requiresRotation) {
            matrix.reset();
            matrix.preRotate(-degrees);
            matrix.mapPoints(displayDimensions);
            displayDimensions[0] = Math.abs(displayDimensions[0]);
            displayDimensions[1] = Math.abs(displayDimensions[1]);
        }

        // The capture is requested at the natural size computed above, and a null result is
        // handled below.
        Bitmap screenshotBitmap = SurfaceControl.screenshot((int) displayDimensions[0], (int) displayDimensions[1]);

        if (requiresRotation && screenshotBitmap != null) {
            // The capture is redrawn into a bitmap of the current size. In the 1920x1080 example,
            // the canvas moves to the center (960, 540), rotates 270 degrees and moves back by
            // half the captured size (540, 960), so the 1080x1920 capture fills the frame upright.
            Bitmap unrotatedScreenshot = Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(unrotatedScreenshot);
            canvas.translate(unrotatedScreenshot.getWidth() / 2, unrotatedScreenshot.getHeight() / 2);
            canvas.rotate(degrees);
            canvas.translate(-displayDimensions[0] / 2, -displayDimensions[1] / 2);
            canvas.drawBitmap(screenshotBitmap, 0.0F, 0.0F, null);
            // Detaches the canvas from the new bitmap once drawing is finished.
            canvas.setBitmap(null);
            screenshotBitmap = unrotatedScreenshot;
        }

        if (screenshotBitmap == null) {
            return null;
        }

        // Marks the capture as opaque and asks for drawing resources to be prepared ahead of its
        // first use as a background.
        screenshotBitmap.setHasAlpha(false);
        screenshotBitmap.prepareToDraw();
        return screenshotBitmap;
    }

    /**
     * Each call builds a new 230 ms animator from 0 to 1. Its update and lifecycle callbacks are
     * the FlashUpdateListener and FlashAnimatorListener attached here.
     */
    private ValueAnimator createFlashAnimator() {
        FlashHolder holder = new FlashHolder(this);
        ValueAnimator flashAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        flashAnimator.setDuration(230L);
        flashAnimator.addListener(new FlashAnimatorListener(this));
        flashAnimator.addUpdateListener(new FlashUpdateListener(this, holder));
        return flashAnimator;
    }

    @Override
    public void onClick(View button) {
        switch (button.getId()) {
            case R.id.btnUndo:
                paintView.undo();
                break;
            case R.id.btnRedo:
                paintView.redo();
                break;
            case R.id.btnShape:
                showShapeMenu();
                break;
            case R.id.imgShapePen:
                // Tool type 1: draw
                paintView.setToolType(1);
                // Picking a shape closes the settings panel but leaves shapeLayout open.
                settingLayout.setVisibility(View.GONE);
                break;
            case R.id.imgShapeBlur:
                // Tool type 3: line
                paintView.setToolType(3);
                settingLayout.setVisibility(View.GONE);
                break;
            case R.id.pain_show:
                // Both setting panels are closed first, so reopening the toolbar never shows a
                // stale panel.
                eraserSettingLayout.setVisibility(View.GONE);
                settingLayout.setVisibility(View.GONE);
                toggleBottomLayout();
                break;
            case R.id.btnSetting:
                eraserSettingLayout.setVisibility(View.GONE);
                toggleSettingLayout();
                break;
            case R.id.btnEraser:
                toggleEraserLayout();
                settingLayout.setVisibility(View.GONE);
                break;
            case R.id.btnClean:
                // In either fast mode a CleanThread is started and the view is cleared only in
                // "test" mode, the only fast mode where it is on screen. toggleBottomLayout then
                // flips the toolbar; hiding it in "true" mode also resends the pen values. Outside
                // fast mode only the view is cleared.
                if ("true".equals(SystemProperties.get("sys.drawpath.fastmode", "false"))
                        || "test".equals(SystemProperties.get("sys.drawpath.fastmode", "false"))) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.clean_message),
                            Toast.LENGTH_SHORT).show();
                    new CleanThread(this).start();

                    if ("test".equals(SystemProperties.get("sys.drawpath.fastmode", "false"))) {
                        paintView.clearAll();
                    }

                    eraserSettingLayout.setVisibility(View.GONE);
                    settingLayout.setVisibility(View.GONE);
                    toggleBottomLayout();
                } else {
                    paintView.clearAll();
                }
                break;
            case R.id.btnSave:
                // Hides every panel and the menu before starting a new flash animator for each
                // press; nothing in this method shows them again.
                eraserSettingLayout.setVisibility(View.GONE);
                settingLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                menuLayout.setVisibility(View.GONE);
                createFlashAnimator().start();
                break;
            case R.id.btnExit:
                finish();
                break;
            default:
                break;
        }
    }

    final void hideSystemUi() {
        // The flag set is applied only on KitKat and later, and a listener is registered on the
        // decor view to be told when system UI visibility changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int flags = 5902;
            getWindow().getDecorView().getRootView().setSystemUiVisibility(flags);
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
        }
    }

    public void saveScreenshot() {
        // Files go to a screencaptures folder under the external storage root, created with any
        // missing parents when it does not exist.
        String storagePath = Environment.getExternalStorageDirectory().getPath();
        File capturesDir = new File(storagePath + "/screencaptures");
        if (!capturesDir.exists()) {
            capturesDir.mkdirs();
        }

        String fileName = capturesDir + "/screencapture_" + getFileName() + ".png";
        // A fresh capture is taken at save time, separate from the background captured in
        // onCreate, and kept in bitmap so onDestroy recycles it.
        bitmap = captureScreen();
        BitmapCopier.saveBitmap(fileName, bitmap);
        Uri uri = Uri.fromFile(new File(fileName));
        // The media scanner broadcast lets gallery apps index the new file. The activity then
        // shows a toast and finishes.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.savemessage),
                Toast.LENGTH_SHORT).show();
        finish();
    }

    public String getFileName() {
        // The timestamp uses the default locale and time zone to the second, so two saves in the
        // same second build the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }
}
