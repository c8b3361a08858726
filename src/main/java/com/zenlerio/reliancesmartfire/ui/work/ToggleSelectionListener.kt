/*
 * Click handler that flips a view's selected state and clears noLimitView whenever the view
 * becomes selected.
 */
package com.zenlerio.reliancesmartfire.ui.work

import android.view.View

internal class ToggleSelectionListener(
    private val noLimitView: View
) : View.OnClickListener {

    override fun onClick(v: View) {
        v.isSelected = !v.isSelected
        if (v.isSelected) {
            noLimitView.isSelected = false
        }
    }
}
