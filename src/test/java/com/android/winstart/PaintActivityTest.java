/*
 * Robolectric tests for the paint screen that drive it with real touch events, button clicks and
 * seek bars, then read back what the paint view renders pixel by pixel. They cover the default red
 * pen, swatch colours and sizes, the eraser width, line, freehand and rectangle shapes, undo and
 * redo with a twenty-stroke limit, saving a screenshot, folding the menu, and the two drawpath
 * fast modes picked by a system property.
 */
package com.android.winstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemProperties;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaintActivityTest {
    /**
     * The default pen colour, opaque red, as ARGB.
     */
    private static final int RED = 0xffff0000;
    /**
     * A transparent pixel, where nothing is drawn.
     */
    private static final int NONE = 0;
    private ActivityController<PaintActivity> controller;
    private PaintActivity activity;

    private void open() {
        controller = Robolectric.buildActivity(PaintActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void touch(int action, float[] point) {
        // Down time and event time are both 0, and coordinates are in the paint view's own frame.
        activity.paintView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, point[0], point[1], 0));
    }

    /** A stroke through the points, pressed at the first and released at the last. */
    private void stroke(float[]... points) {
        touch(MotionEvent.ACTION_DOWN, points[0]);
        for (int i = 1; i < points.length; i++) {
            touch(MotionEvent.ACTION_MOVE, points[i]);
        }
        touch(MotionEvent.ACTION_UP, points[points.length - 1]);
    }

    private static float[] at(float x, float y) {
        return new float[]{x, y};
    }

    /** A horizontal stroke across the view at height y. */
    private void line(float y) {
        // The middle point makes a real move, so the stroke has content and goes into the undo
        // history.
        stroke(at(20, y), at(160, y), at(300, y));
    }

    /** What the paint view shows at (x, y). */
    private int pixel(int x, int y) {
        Bitmap shown = Bitmap.createBitmap(activity.paintView.getWidth(), activity.paintView.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Draws the view itself rather than reading a backing bitmap, so the check covers what the
        // user would see.
        activity.paintView.draw(new Canvas(shown));
        return shown.getPixel(x, y);
    }

    private void setProgress(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    @Test
    public void penDrawsInThePickedColourAndSize() {
        open();
        line(100);
        assertEquals(RED, pixel(160, 100));
        // Six pixels below a line at y 100 falls outside the default stroke.
        assertEquals(NONE, pixel(160, 106));

        click(R.id.btnSetting);
        assertEquals(View.VISIBLE, activity.settingLayout.getVisibility());
        // Row 4, child 6 of the colour table is the swatch whose colour, 0xfffacd34, the
        // assertions below expect.
        TableRow row = (TableRow) ((TableLayout) activity.findViewById(R.id.color_seletor)).getChildAt(4);
        row.getChildAt(6).performClick();
        setProgress(R.id.progress, 20);
        line(200);
        // Starting the stroke folds the setting panel away again.
        assertEquals(View.GONE, activity.settingLayout.getVisibility());
        // Width 20 covers 10 pixels each side of y 200, from 190 to 210: 208 is inside, 212 is
        // outside.
        assertEquals(0xfffacd34, pixel(160, 200));
        assertEquals(0xfffacd34, pixel(160, 208));
        assertEquals(NONE, pixel(160, 212));
        assertEquals(0xfffacd34, ((ColorDrawable) activity.colorNow.getBackground()).getColor());
    }

    @Test
    public void eachSwatchPicksTheColourItShows() {
        open();
        TableLayout table = (TableLayout) activity.findViewById(R.id.color_seletor);
        int swatches = 0;
        for (int r = 0; r < table.getChildCount(); r++) {
            if (table.getChildAt(r) instanceof TableRow) {
                TableRow row = (TableRow) table.getChildAt(r);
                // Only the even-indexed children of a row are treated as swatches.
                for (int c = 0; c < row.getChildCount(); c += 2) {
                    View swatch = row.getChildAt(c);
                    swatch.performClick();
                    int shown = ((ColorDrawable) swatch.getBackground()).getColor();
                    assertEquals(shown, ((ColorDrawable) activity.colorNow.getBackground()).getColor());
                    // The channels come from the shown ARGB int: 0xfffacd34 gives alpha 255, red
                    // 250, green 205, blue 52; the unsigned shift keeps alpha at 255 rather than a
                    // negative number.
                    assertEquals(String.valueOf(shown >>> 24), activity.configAlpha);
                    assertEquals(String.valueOf((shown >> 16) & 0xff), activity.configRed);
                    assertEquals(String.valueOf((shown >> 8) & 0xff), activity.configGreen);
                    assertEquals(String.valueOf(shown & 0xff), activity.configBlue);
                    swatches++;
                }
            }
        }
        assertEquals(36, swatches);
    }

    @Test
    public void eraserClearsAsWideAsItsSize() {
        open();
        // A 30-pixel red line covers y 85 to 115, so the eraser's cut across it can be measured
        // sideways.
        setProgress(R.id.progress, 30);
        line(100);
        click(R.id.btnEraser);
        setProgress(R.id.eraser_progress, 16);
        stroke(at(150, 50), at(150, 100), at(150, 150));
        // Eraser width 16 clears 8 pixels each side of x 150, from 142 to 158: 145 is cleared, 140
        // and 160 stay red.
        assertEquals(NONE, pixel(150, 100));
        assertEquals(NONE, pixel(145, 100));
        assertEquals(RED, pixel(140, 100));
        assertEquals(RED, pixel(160, 100));
    }

    @Test
    public void shapesLinePenAndRectangle() {
        open();
        // With this shape the stroke becomes a straight line from press to release: (100, 50),
        // passed on the way, stays blank, while (135, 300), halfway between (20, 300) and (250,
        // 300), is red.
        click(R.id.imgShapeBlur);
        stroke(at(20, 300), at(100, 50), at(250, 300));
        assertEquals(RED, pixel(135, 300));
        assertEquals(NONE, pixel(100, 50));

        click(R.id.imgShapePen);
        // Freehand: both legs are drawn, (60, 150) on the first and (100, 200) on the second.
        stroke(at(20, 150), at(100, 150), at(100, 250));
        assertEquals(RED, pixel(60, 150));
        assertEquals(RED, pixel(100, 200));

        // A tap is no stroke: the undo after it takes the pen stroke away.
        stroke(at(300, 20));
        click(R.id.btnUndo);
        assertEquals(NONE, pixel(60, 150));
        assertEquals(RED, pixel(135, 300));

        // With tool type 4 the stroke becomes an unfilled rectangle with corners at (20, 350) and
        // (120, 420): the top edge at (70, 350) and the right edge at (120, 385) are red, the
        // inside at (70, 385) blank.
        activity.paintView.setToolType(4);
        stroke(at(20, 350), at(60, 380), at(120, 420));
        assertEquals(RED, pixel(70, 350));
        assertEquals(RED, pixel(120, 385));
        assertEquals(NONE, pixel(70, 385));
    }

    @Test
    public void undoRedoAndClear() {
        open();
        line(100);
        line(200);
        click(R.id.btnUndo);
        assertEquals(RED, pixel(160, 100));
        assertEquals(NONE, pixel(160, 200));
        click(R.id.btnRedo);
        assertEquals(RED, pixel(160, 200));
        click(R.id.btnClean);
        assertEquals(NONE, pixel(160, 100));
        assertEquals(NONE, pixel(160, 200));
    }

    @Test
    public void undoKeepsTwentyStrokesAndANewStrokeDropsTheRedo() {
        open();
        // Twenty-one lines at y 10, 30 up to 410, one more than the history keeps.
        for (int i = 0; i < 21; i++) {
            line(10 + 20 * i);
        }
        // More undos than there are strokes in the history, so the extra ones must do nothing.
        for (int i = 0; i < 25; i++) {
            click(R.id.btnUndo);
        }
        // Only the first line stays: it fell out of the twenty-stroke history into the base and
        // can no longer be undone, while the lines from y 30 to 410 are gone.
        assertEquals(RED, pixel(160, 10));
        assertEquals(NONE, pixel(160, 30));
        assertEquals(NONE, pixel(160, 410));

        // Redo brings back the most recently undone stroke, the line at y 30.
        click(R.id.btnRedo);
        assertEquals(RED, pixel(160, 30));
        click(R.id.btnUndo);
        // A new stroke empties the redo stack, so the next redo finds nothing and y 30 stays
        // blank.
        line(50);
        click(R.id.btnRedo);
        assertEquals(NONE, pixel(160, 30));
    }

    @Test
    public void saveFlashesWritesTheScreenAndFinishes() throws IOException {
        open();
        line(100);
        // Clicking save hides the bottom bar and menu and shows the flash at once.
        activity.saveButton.performClick();
        assertEquals(View.GONE, activity.bottomLayout.getVisibility());
        assertEquals(View.GONE, activity.menuLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.screenshotFlash.getVisibility());
        // One second of looper time takes the flash to its end, whose listener hides it and sends
        // the save message to the handler.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.screenshotFlash.getVisibility());

        File[] saved = new File(Environment.getExternalStorageDirectory(), "screencaptures").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("screencapture_\\d{14}\\.png"));
        byte[] file = Files.readAllBytes(saved[0].toPath());
        Bitmap png = BitmapFactory.decodeByteArray(file, 0, file.length);
        int[] place = new int[2];
        activity.paintView.getLocationOnScreen(place);
        // The PNG holds the whole screen, so the view's screen offset is added to find the line's
        // pixel.
        assertEquals(RED, png.getPixel(place[0] + 160, place[1] + 100));

        List<Intent> broadcasts = shadowOf(activity).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        // The file is announced with a media scanner broadcast for its URI, followed by a toast
        // and finishing.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        assertEquals(activity.getString(R.string.savemessage), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitOrStopFinishes() {
        open();
        click(R.id.btnExit);
        assertTrue(activity.isFinishing());
        open();
        controller.pause().stop();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuFoldsAndUnfolds() {
        open();
        ImageButton show = (ImageButton) activity.findViewById(R.id.pain_show);
        click(R.id.pain_show);
        assertEquals(View.GONE, activity.bottomLayout.getVisibility());
        // getCreatedFromResId tells which drawable the fold button shows: paint_show while folded,
        // paint_hide while unfolded.
        assertEquals(R.drawable.paint_show, shadowOf(show.getDrawable()).getCreatedFromResId());
        click(R.id.pain_show);
        assertEquals(View.VISIBLE, activity.bottomLayout.getVisibility());
        assertEquals(R.drawable.paint_hide, shadowOf(show.getDrawable()).getCreatedFromResId());
    }

    /** Waits for the clean thread to start drawpath again after stopping it. */
    private static void awaitRestart() throws InterruptedException {
        // Polls up to 100 times every 20 ms, about two seconds, because CleanThread sets the
        // properties on its own thread.
        for (int i = 0; i < 100 && !"drawpath".equals(SystemProperties.get("ctl.start")); i++) {
            Thread.sleep(20);
        }
        assertEquals("drawpath", SystemProperties.get("ctl.stop"));
        assertEquals("drawpath", SystemProperties.get("ctl.start"));
    }

    private void assertDestroyStopsDrawpath() {
        // Blanked first, so a drawpath value afterwards can only come from the destroy.
        SystemProperties.set("ctl.stop", "");
        controller.pause().stop().destroy();
        assertEquals("drawpath", SystemProperties.get("ctl.stop"));
    }

    @Test
    public void fastModeLeavesDrawingToDrawpath() throws InterruptedException {
        // Set before open, so the activity already sees fast mode when it is created.
        SystemProperties.set("sys.drawpath.fastmode", "true");
        open();
        assertEquals("drawpath", SystemProperties.get("ctl.start"));
        // In fast mode the paint view is left detached and undo, redo and eraser are hidden, since
        // drawing is left to drawpath, started on open.
        assertNull(activity.paintView.getParent());
        assertEquals(View.GONE, activity.undoButton.getVisibility());
        assertEquals(View.GONE, activity.redoButton.getVisibility());
        assertEquals(View.GONE, activity.eraserButton.getVisibility());

        // Cleared so awaitRestart can wait for the clean thread to set it again.
        SystemProperties.set("ctl.start", "");
        click(R.id.btnClean);
        assertEquals(activity.getString(R.string.clean_message), ShadowToast.getTextOfLatestToast());
        awaitRestart();
        assertDestroyStopsDrawpath();
    }

    @Test
    public void fastTestModeDrawsYellowAndCleanClearsIt() throws InterruptedException {
        // The value test keeps the paint view attached and makes it draw in yellow, 0xfffff200,
        // instead of the default red.
        SystemProperties.set("sys.drawpath.fastmode", "test");
        open();
        assertNotNull(activity.paintView.getParent());
        line(100);
        assertEquals(0xfffff200, pixel(160, 100));

        SystemProperties.set("ctl.start", "");
        click(R.id.btnClean);
        // Clean clears the view at once and keeps the activity open, while drawpath is still
        // restarted.
        assertEquals(NONE, pixel(160, 100));
        assertFalse(activity.isFinishing());
        awaitRestart();
        assertDestroyStopsDrawpath();
    }
}
