/*
 * Stand-in for the device's screen capture, android.view.SurfaceControl.screenshot(int, int),
 * a hidden API of older Android that the SDK 35 framework no longer has. It draws the windows
 * now showing (the root views that WindowManagerGlobal holds) into a bitmap of the given size,
 * each at its place on the screen, in the order they were added.
 */
package screencapture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManagerGlobal;

public class SurfaceControl {
    public static Bitmap screenshot(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        int[] location = new int[2];
        // Draws only this process's windows; the real one captured the display.
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root == null || !root.isShown()) {
                continue;
            }
            root.getLocationOnScreen(location);
            canvas.save();
            canvas.translate(location[0], location[1]);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
