// Stand-in for com.widget.library (calculatePopWindowPos), written for this app's calls.
package com.widget.library

import android.view.View

/**
 * Screen position for a PopupWindow holding contentView: left-aligned with anchorView, just below
 * it, or just above it when the space below is too small.
 */
fun calculatePopWindowPos(anchorView: View, contentView: View): IntArray {
    val anchor = IntArray(2)
    anchorView.getLocationOnScreen(anchor)
    contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    val popupHeight = contentView.measuredHeight
    val screenHeight = anchorView.resources.displayMetrics.heightPixels
    val below = anchor[1] + anchorView.height
    return if (screenHeight - below < popupHeight) {
        intArrayOf(anchor[0], anchor[1] - popupHeight)
    } else {
        intArrayOf(anchor[0], below)
    }
}
