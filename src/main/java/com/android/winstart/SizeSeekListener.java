package com.android.winstart;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The pen size bar: shows the size, sets the stroke width and keeps it for the fast mode's config.
 */
class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PaintActivity activity;
    final TextView label;

    SizeSeekListener(PaintActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        label.setText(String.valueOf(progress));
        activity.paintView.setStrokeWidth(progress);
        // Holds the same number the bar shows. It is set for progress changed from code too.
        activity.configStrokeWidth = String.valueOf(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
