package com.android.winstart;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One launchable app of the start menu: its label, icon, launch intent and package name.
 */
class AppInfo {
    private final String label;
    private final Drawable icon;
    private final Intent intent;
    private final String packageName;

    /**
     * Fields are fixed at construction; the intent is what gets started when the app is picked.
     */
    AppInfo(String label, Drawable icon, Intent intent, String packageName) {
        this.label = label;
        this.icon = icon;
        this.intent = intent;
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Returns the same Intent every time, so flags a caller adds stay for later launches.
     */
    public Intent getIntent() {
        return intent;
    }

    public String getPackageName() {
        return packageName;
    }
}
