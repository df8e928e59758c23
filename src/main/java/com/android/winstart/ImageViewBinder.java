package com.android.winstart;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/**
 * Binds Drawable values into ImageViews; returning false leaves every other pair to
 * SimpleAdapter's default binding.
 */
class ImageViewBinder implements SimpleAdapter.ViewBinder {
    final RecentsActivityWin activity;

    ImageViewBinder(RecentsActivityWin recentsactivity) {
        activity = recentsactivity;
    }

    @Override
    public boolean setViewValue(View view, Object obj, String s) {
        boolean flag;
        if ((view instanceof ImageView) && (obj instanceof Drawable)) {
            ((ImageView) view).setImageDrawable((Drawable) obj);
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
