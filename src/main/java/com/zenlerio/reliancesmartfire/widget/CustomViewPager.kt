package com.zenlerio.reliancesmartfire.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.zenlerio.reliancesmartfire.R

/**
 * @description vp滑动开关
 */
class CustomViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {


    /**
     * Off by default, so a pager without the attribute ignores swipes and changes page only
     * through code.
     */
    private var scrollSwitch = false

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollSwitchViewPager)
        scrollSwitch = typedArray.getBoolean(0, false)
        typedArray.recycle()
    }

    fun setScrollSwitch(scroll: Boolean) {
        scrollSwitch = scroll
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Returning false here and in onInterceptTouchEvent leaves every touch to children and
        // parents instead of swiping.
        return if (!scrollSwitch) false else super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (!scrollSwitch) false else super.onInterceptTouchEvent(ev)
    }

}
