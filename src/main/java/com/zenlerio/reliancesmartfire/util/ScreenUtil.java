/*
 * Returns the display width in pixels, read from the context's display metrics.
 */
package com.zenlerio.reliancesmartfire.util;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class ScreenUtil {

    public static int getWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
