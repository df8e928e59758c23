/*
 * SimpleAdapter binder that puts Drawable values into ImageViews. For any other view or data it
 * returns false, so SimpleAdapter falls back to its default binding.
 */
package com.android.winstart;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

class ImageViewBinder implements SimpleAdapter.ViewBinder {
    final RecentsActivityWin activity;

    ImageViewBinder(RecentsActivityWin activity) {
        this.activity = activity;
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if ((view instanceof ImageView) && (data instanceof Drawable)) {
            ((ImageView) view).setImageDrawable((Drawable) data);
            return true;
        }
        return false;
    }
}
