package com.zenlerio.reliancesmartfire.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.zenlerio.reliancesmartfire.R

/**
 * 带清除按钮的文本框：有文字时右侧显示清除图标，点图标清空文字（不触发点击事件）。
 */
class ClearTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // Nullable: TextView's constructor calls onTextChanged before this is assigned.
    private var clearIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_clear_text)?.apply {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }

    init {
        updateClearIcon()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        updateClearIcon()
    }

    private fun updateClearIcon() {
        val icon = clearIcon ?: return
        val drawables = compoundDrawables
        val right = if (text.isNullOrEmpty()) null else icon
        if (drawables[2] !== right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3])
        }
    }

    private fun isOnClearIcon(event: MotionEvent): Boolean {
        val icon = compoundDrawables[2] ?: return false
        return event.x >= width - paddingRight - icon.bounds.width() - compoundDrawablePadding
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isOnClearIcon(event)) {
            if (event.action == MotionEvent.ACTION_UP) {
                text = ""
            }
            return true
        }
        return super.onTouchEvent(event)
    }
}
