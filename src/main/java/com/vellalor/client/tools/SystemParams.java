/*
 * Caches the display's pixel width, height and density in static fields, which read as zero until
 * init has run.
 */
package com.vellalor.client.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 启动时记下的屏幕参数
 */
public class SystemParams {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }
}
