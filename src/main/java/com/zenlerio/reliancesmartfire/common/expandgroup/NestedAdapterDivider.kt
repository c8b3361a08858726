/*
 * Item decoration that leaves a gap before each row after the first and draws a drawable into it.
 * The drawable is the group divider for a group row and the plain divider for any other row. Rows
 * of an adapter other than ExpandableAdapter always get the plain divider. getItemOffsets reserves
 * the space and onDraw fills it, using the same choice from dividerBefore.
 */
package com.zenlerio.reliancesmartfire.common.expandgroup

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider for an [ExpandableAdapter]: the list divider of the theme between rows of one group, and
 * the drawable set with [setDividerBetweenGroup] before each group but the first.
 */
class NestedAdapterDivider(context: Context?, private val orientation: Int) : RecyclerView.ItemDecoration() {

    /**
     * Reads the theme's listDivider once and recycles the TypedArray. A null context leaves no
     * divider until setDivider is called.
     */
    private var divider: Drawable? = context?.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))?.let {
        val drawable = it.getDrawable(0)
        it.recycle()
        drawable
    }

    /**
     * Stays null until set, so group rows get no gap and no drawing by default.
     */
    private var dividerBetweenGroup: Drawable? = null

    fun setDivider(drawable: Drawable?) {
        divider = drawable
    }

    fun setDividerBetweenGroup(drawable: Drawable?) {
        dividerBetweenGroup = drawable
    }

    /**
     * Any orientation other than VERTICAL is treated as horizontal.
     */
    private val vertical get() = orientation == RecyclerView.VERTICAL

    /** The drawable drawn before the row at this position, or null for the first row. */
    private fun dividerBefore(parent: RecyclerView, position: Int): Drawable? {
        // The first row and unknown positions have nothing before them.
        if (position <= 0) return null
        val adapter = parent.adapter
        // Both group and child rows of an expandable adapter count here, so the first child of a
        // group gets the plain divider.
        return if (adapter is ExpandableAdapter<*, *> && adapter.isGroup(position)) dividerBetweenGroup else divider
    }

    /**
     * The gap is the drawable's height in a vertical list and its width in a horizontal one. A
     * drawable with no intrinsic size reports -1.
     */
    private fun size(drawable: Drawable) = if (vertical) drawable.intrinsicHeight else drawable.intrinsicWidth

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view without an adapter position, for example one being removed, gets no offset.
        val drawable = if (position == RecyclerView.NO_POSITION) null else dividerBefore(parent, position)
        if (drawable == null) {
            outRect.set(0, 0, 0, 0)
        } else if (vertical) {
            // Space goes above the row, matching onDraw, which paints just above the child's top.
            outRect.set(0, size(drawable), 0, 0)
        } else {
            outRect.set(size(drawable), 0, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val drawable = dividerBefore(parent, position) ?: continue
            val size = size(drawable)
            if (vertical) {
                // Adding translationY keeps the divider attached to a row that is animating.
                // Example: top 100, translation 0, size 2 gives bounds from 98 to 100, inside the
                // parent's horizontal padding.
                val bottom = child.top + child.translationY.toInt()
                drawable.setBounds(parent.paddingLeft, bottom - size, parent.width - parent.paddingRight, bottom)
            } else {
                // Same for horizontal lists: the divider ends at the child's left edge plus its
                // translation.
                val right = child.left + child.translationX.toInt()
                drawable.setBounds(right - size, parent.paddingTop, right, parent.height - parent.paddingBottom)
            }
            drawable.draw(c)
        }
    }
}
