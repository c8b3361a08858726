/*
 * Binds each unsubmitted task to a row showing its project name, task name, time and a slanted
 * type tag. It reads the list it was given without copying it, so the owner mutates that list and
 * calls the notify methods. Delete and edit taps are forwarded to one optional listener, with the
 * position captured when the row was bound.
 */
package com.zenlerio.reliancesmartfire.ui.work

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.widget.SlantedTextView

class UnCommitTaskAdapter(val list: List<Task>) : RecyclerView.Adapter<BaseViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Rows are inflated with attachToRoot false, because RecyclerView attaches them itself.
        return BaseViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_un_commit_task,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        val task = list[position]
        holder.setText(R.id.tvPName, task.projectName)
        holder.setText(R.id.tvTaskName, task.taskName)
        holder.setText(R.id.tvTaskTime, task.taskTime)
        val tvTag = holder.getView<SlantedTextView>(R.id.stTag)
        // A recycled holder may still be GONE from an earlier row of another type, so visibility
        // is reset on every bind.
        tvTag.visibility = View.VISIBLE
        // Only types 1, 5 and 4 set the tag colour and text. Other types hide the tag.
        when (task.taskType) {
            1 -> {
                tvTag.setSlantedBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color6EC979
                    )
                )
                tvTag.text = "排查"
            }
            5 -> {
                tvTag.setSlantedBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.colorEF7145
                    )
                )
                tvTag.text = "测试"
            }
            4 -> {
                tvTag.setSlantedBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color73D0E7
                    )
                )
                tvTag.text = "维修"
            }
            else -> tvTag.visibility = View.GONE
        }
        // The position is captured at bind time and stays correct only while shifted rows are
        // rebound. Taps before a listener is set do nothing.
        holder.getView<View>(R.id.tvDelete).setOnClickListener {
            listener?.onClickDelete(position)
        }
        holder.getView<View>(R.id.tvEdit).setOnClickListener {
            listener?.onClickEdit(position)
        }
    }

    fun setOnClickContentListener(listener: OnClickContentListener) {
        this.listener = listener
    }

    /**
     * A single listener is kept; setting another replaces it.
     */
    private var listener: OnClickContentListener? = null
    /**
     * Both callbacks receive adapter positions, which index directly into list.
     */
    interface OnClickContentListener {
        fun onClickDelete(position: Int)
        fun onClickEdit(position: Int)
    }

}
