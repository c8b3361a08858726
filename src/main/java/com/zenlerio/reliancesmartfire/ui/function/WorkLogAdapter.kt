/*
 * Shows each WorkLog's time in an item_work_log row and forwards taps to an optional listener. A
 * tap on the edit view calls onClickModify, and a tap anywhere else on the row calls onClick.
 * Without a listener, taps are ignored.
 */
package com.zenlerio.reliancesmartfire.ui.function

import android.content.Context
import android.view.View

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.WorkLog

class WorkLogAdapter(val context: Context, data: List<WorkLog>, @LayoutRes layoutResId: Int = R.layout.item_work_log):
        BaseQuickAdapter<WorkLog, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: WorkLog) {
        holder.setText(R.id.tvLogTime, item.time)

        holder.getView<View>(R.id.tvEdit).setOnClickListener {
            listener?.onClickModify(item)
        }
        holder.itemView.setOnClickListener {
            listener?.onClick(item)
        }
    }

    /**
     * Null until setOnClickContentListener is called. The handlers read it at click time, so a
     * listener set after rows are bound still receives their clicks.
     */
    private var listener: OnClickContentListener? = null

    fun setOnClickContentListener(listener: OnClickContentListener) {
        this.listener = listener
    }

    interface OnClickContentListener {
        fun onClick(item: WorkLog)
        fun onClickModify(item: WorkLog)
    }
}
