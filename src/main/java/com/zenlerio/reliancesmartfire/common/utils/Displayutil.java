/*
 * Both helpers read the context's display metrics.
 */
package com.zenlerio.reliancesmartfire.common.utils;

import android.content.Context;

/**
 * Screen size and dp to pixel conversion.
 */
public class Displayutil {

    public static int getScreenWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5, giving
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
