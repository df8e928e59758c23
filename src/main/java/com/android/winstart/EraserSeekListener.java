/*
 * Mirrors the eraser size bar into its number label and the paint view's eraser size, on every
 * change of the bar.
 */
package com.android.winstart;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The eraser size bar: shows the size and sets the eraser size.
 */
class EraserSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PaintActivity activity;
    final TextView label;

    EraserSeekListener(PaintActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so a setProgress call from code resizes the eraser too, which the
        // tests rely on.
        label.setText(String.valueOf(progress));
        activity.paintView.setEraserSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
