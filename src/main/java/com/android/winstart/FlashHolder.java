package com.android.winstart;

import android.widget.ImageView;

/**
 * Holds the save flash view that the flash animation fades.
 */
class FlashHolder {
    final ImageView flash;

    FlashHolder(PaintActivity activity) {
        // Read once; if screenshotFlash is replaced later, this holder does not see it.
        flash = activity.screenshotFlash;
    }
}
