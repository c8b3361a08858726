/*
 * Binds each TaskBaseInfo into a list row through BaseQuickAdapter's convert callback. It fills
 * the project name and commit time, and adds a coloured slanted tag chosen by task type. It also
 * sets the status text and decides, by status, whether the modify and review-opinion views show.
 * Taps on the row and on the modify view pass the current adapter position to one listener,
 * registered with setOnClickContentListener. A tap on the opinion view opens SeeDialog with the
 * item's mark.
 */
package com.zenlerio.reliancesmartfire.ui.work

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.TaskBaseInfo
import com.zenlerio.reliancesmartfire.model.taskStatusStr
import com.zenlerio.reliancesmartfire.widget.SeeDialog
import com.zenlerio.reliancesmartfire.widget.SlantedTextView

/**
 * The context must be an AppCompatActivity, because the opinion click casts it to reach
 * supportFragmentManager; any other context throws ClassCastException only when that view is
 * tapped.
 */
class QueryAdapter(val context: Context, data: List<TaskBaseInfo>, @LayoutRes layoutResId: Int = R.layout.item_query_task) :
    BaseQuickAdapter<TaskBaseInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * Both callbacks get holder.adapterPosition, read when the tap happens and not when the row
     * was bound.
     */
    interface OnClickContentListener {
        fun onClick(position: Int)
        fun onClickModify(position: Int)
    }

    override fun convert(holder: BaseViewHolder, item: TaskBaseInfo) {
        holder.setText(R.id.tvPName, item.projectName)
        holder.setText(R.id.tvCreateTime, item.commitTime)

        val st = holder.getView<SlantedTextView>(R.id.stTag)
        // Visibility is reset first because a recycled row may still be GONE from an earlier item
        // of an unlisted type.
        st.visibility = View.VISIBLE
        // Task types other than 1, 4 and 5 hide the tag.
        when (item.taskType) {
            1 -> {
                st.setSlantedBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color6EC979
                    )
                )
                st.text = "排查"
            }
            4 -> {
                st.setSlantedBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color73D0E7
                    )
                )
                st.text = "维修"
            }
            5 -> {
                st.setSlantedBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.colorEF7145
                    )
                )
                st.text = "测试"
            }
            else -> st.visibility = View.GONE
        }

        // This default text is replaced below for statuses 6, -1 and 5.
        holder.setText(R.id.tvStatus, item.taskStatusStr)
        val tvStatus = holder.getView<TextView>(R.id.tvStatus)
        val tvModify = holder.getView<TextView>(R.id.tvModify)
        val tvOpinion = holder.getView<TextView>(R.id.tvReviewOpinion)

        // Statuses other than 6, -1 and 5 hide tvModify and tvOpinion, and the text stays as
        // getTaskStatusStr gave it.
        when (item.taskStatus) {
            // Every branch sets both visibilities, so a recycled row never keeps the previous
            // item's state; only status -1 shows tvModify.
            6 -> {
                tvStatus.text = "审核通过"
                tvModify.visibility = View.GONE
                tvOpinion.visibility = View.VISIBLE
            }
            -1 -> {
                tvStatus.text = "审核不通过"
                tvModify.visibility = View.VISIBLE
                tvOpinion.visibility = View.VISIBLE
            }
            5 -> {
                tvStatus.text = "待审核"
                tvModify.visibility = View.GONE
                tvOpinion.visibility = View.GONE
            }
            else -> {
                tvModify.visibility = View.GONE
                tvOpinion.visibility = View.GONE
            }
        }

        // Listeners are attached again on each bind; adapterPosition can be -1 (NO_POSITION) if
        // the row has been removed from the adapter.
        tvModify.setOnClickListener {
            listener?.onClickModify(holder.adapterPosition)
        }
        holder.itemView.setOnClickListener {
            listener?.onClick(holder.adapterPosition)
        }
        // The lambda captures this bind's item, so the dialog shows the mark of the item the row
        // displays.
        tvOpinion.setOnClickListener {
            var dialog = SeeDialog.newInstance(item.mark)
            dialog.show((context as AppCompatActivity).supportFragmentManager, "dialog")
        }
    }

    /**
     * Stays null until setOnClickContentListener is called, and taps before then do nothing; a
     * later call replaces the earlier listener.
     */
    private var listener: OnClickContentListener? = null

    fun setOnClickContentListener(listener: OnClickContentListener) {
        this.listener = listener
    }
}
