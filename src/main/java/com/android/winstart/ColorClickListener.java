package com.android.winstart;

import android.graphics.Color;
import android.view.View;

/**
 * A palette swatch: sets the pen colour, shows it in color_now and keeps it for the fast mode's
 * config.
 */
class ColorClickListener implements View.OnClickListener {
    final PaintActivity activity;
    final int color;

    ColorClickListener(PaintActivity activity, int color) {
        this.activity = activity;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        activity.paintView.setColor(color);
        activity.colorNow.setBackgroundColor(color);
        // Each channel is kept as a decimal string from 0 to 255. For 0xfffacd34 that is 255, 250,
        // 205 and 52.
        activity.configAlpha = String.valueOf(Color.alpha(color));
        activity.configRed = String.valueOf(Color.red(color));
        activity.configGreen = String.valueOf(Color.green(color));
        activity.configBlue = String.valueOf(Color.blue(color));
    }
}
