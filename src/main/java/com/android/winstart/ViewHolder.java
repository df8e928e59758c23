/*
 * Holds a row's icon, label and package-name views, looked up once per inflated row. The click and
 * drag listeners match apps by the package text.
 */
package com.android.winstart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final AppAdapter adapter;
    ImageView icon;
    TextView label;
    TextView packageLabel;

    public ViewHolder(AppAdapter adapter, View v) {
        this.adapter = adapter;
        icon = (ImageView) v.findViewById(R.id.imgApp);
        label = (TextView) v.findViewById(R.id.tvAppLabel);
        packageLabel = (TextView) v.findViewById(R.id.tvPkgName);
    }
}
