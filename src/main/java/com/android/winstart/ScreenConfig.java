/*
 * Static screen values shared across the app; a screenDpi above 160 selects the large drag icon.
 */
package com.android.winstart;

public class ScreenConfig {
    public static int screenSizeFlag;
    public static int screenDpi;
    public static int screenLayoutFlag;
}
