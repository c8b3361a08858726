package com.zenlerio.reliancesmartfire.util

import android.content.Context

/**
 * dp to pixels on the given context's screen, rounded to the nearest pixel.
 */
fun dip2px(context: Context, dpValue: Float): Int =
    (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
