/*
 * Binds each TaskBaseInfo to a task row. Three text fields are filled, a coloured tag is chosen by
 * taskType, and a status label is set. An action button's text, icon and click behaviour are
 * chosen by taskStatus. Button taps go to one OnClickContentListener registered through
 * setOnClickContentListener, and until one is registered, taps do nothing.
 */
package com.zenlerio.reliancesmartfire.ui.work

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.TaskBaseInfo
import com.zenlerio.reliancesmartfire.model.taskStatusStr
import com.zenlerio.reliancesmartfire.widget.SlantedTextView

class ReceiveAdapter(
    val context: Context,
    data: List<TaskBaseInfo>,
    @LayoutRes layoutResId: Int = R.layout.item_receive_task
) :
    BaseQuickAdapter<TaskBaseInfo, BaseViewHolder>(layoutResId, data) {
    /**
     * Null until setOnClickContentListener is called; every dispatch uses a safe call, so taps
     * before then are dropped.
     */
    private var listener: OnClickContentListener? = null
    override fun convert(holder: BaseViewHolder, item: TaskBaseInfo) {
        holder.setText(R.id.tvPName, item.projectName)
            .setText(R.id.tvTName, item.taskName)
            .setText(R.id.tvTaskTime, item.taskTime)
        val stTag = holder.getView<SlantedTextView>(R.id.stTag)
        // Reset to visible on every bind because a recycled row may still be GONE from an earlier
        // item.
        stTag.visibility = View.VISIBLE
        // Only types 1, 4 and 5 set the tag's colour and text; other types hide the tag.
        when (item.taskType) {
            1 -> {
                stTag.setSlantedBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.color6EC979))
                stTag.text = "排查"
            }
            4 -> {
                stTag.setSlantedBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.color73D0E7))
                stTag.text = "维修"

            }
            5 -> {
                stTag.setSlantedBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.colorEF7145))
                stTag.text = "测试"

            }
            else -> stTag.visibility = View.GONE
        }
        holder.setText(R.id.tvTag1, item.taskStatusStr)
        val tvHandler = holder.getView<TextView>(R.id.tvHandler)
        // Reset for the same reason as the tag: a recycled row may have been hidden by a previous
        // item's status.
        tvHandler.visibility = View.VISIBLE
        // Status 2 shows "接收" (receive). Statuses 3 and 4 show "执行" (execute). Any other status
        // hides the button.
        when (item.taskStatus) {
            2 -> {
                tvHandler.text = "接收"
                tvHandler.setCompoundDrawablesWithIntrinsicBounds(R.drawable.receive, 0, 0, 0)
            }

            3 -> {
                tvHandler.text = "执行"
                tvHandler.setCompoundDrawablesWithIntrinsicBounds(R.drawable.execute, 0, 0, 0)
            }

            4 -> {
                tvHandler.text = "执行"
                tvHandler.setCompoundDrawablesWithIntrinsicBounds(R.drawable.execute, 0, 0, 0)

            }
            else -> tvHandler.visibility = View.GONE
        }
        // Replaced on each bind, so the lambda reads the item currently shown. Example: status 4
        // with taskType 5 shows 执行, but the tap reaches no listener method.
        tvHandler.setOnClickListener {
            when (item.taskStatus) {
                // Statuses 2 and 3 reach the same callback, so the receiver must read
                // info.taskStatus to tell receive from execute.
                2 -> {
                    listener?.onClickReceiveOrExecute(item)
                }

                3 -> {
                    listener?.onClickReceiveOrExecute(item)
                }

                4 -> {
                    if (item.taskType == 1 || item.taskType == 4) {
                        listener?.onClickToPaiChaOrRepair(item)
                    }
                }

            }
        }
    }

    fun setOnClickContentListener(listener: OnClickContentListener) {
        this@ReceiveAdapter.listener = listener
    }

    /**
     * Which method fires depends on taskStatus and, for status 4, on taskType, as decided in the
     * click lambda in convert.
     */
    interface OnClickContentListener {
        fun onClickToPaiChaOrRepair(info: TaskBaseInfo)

        fun onClickReceiveOrExecute(info: TaskBaseInfo)
    }
}
