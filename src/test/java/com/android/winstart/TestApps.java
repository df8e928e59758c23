/*
 * Registers an activity named after the package plus ".Main" under the given label in
 * Robolectric's package manager. It also gives the activity a MAIN/LAUNCHER filter so launcher
 * queries find it, then returns its component.
 */
package com.android.winstart;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Installs launchable apps through Robolectric's package manager.
 */
final class TestApps {
    static ComponentName install(String packageName, String label) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // nonLocalizedLabel set on the returned ActivityInfo is the label the app shows under.
        packageManager.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(component, filter);
        return component;
    }
}
