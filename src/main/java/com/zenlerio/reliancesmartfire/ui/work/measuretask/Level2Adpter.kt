/*
 * Binds each FTestData in a fixed list to one row that shows its content, its method and whether
 * it has been recorded. Row taps are forwarded by position to one optional listener, which the
 * owner sets after construction.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.FTestData
import com.zenlerio.reliancesmartfire.model.getComplete

class Level2Adpter(
    val context: Context,
    val list: List<FTestData>
) : RecyclerView.Adapter<BaseViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_measurement_task_level_2, parent, false)
        )

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val data = list[position]
        holder.setText(
            R.id.tvFacilityName,
            data.content
        )
        holder.setText(
            R.id.tvTestMenthed,
            data.method
        )
        // The status reads "已记录" when getComplete is true and "未记录" otherwise, and the text colour
        // below follows the same test.
        holder.setText(
            R.id.tvRecordStatus,
            if (data.getComplete()) "已记录" else "未记录"
        )
        holder.setTextColor(
            R.id.tvRecordStatus,
            ContextCompat.getColor(context, if (data.getComplete()) R.color.color646464 else R.color.colorEF7145)
        )
        // The position is captured at bind time, and taps do nothing until setOnItemCliclListener
        // has been called.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position)
        }
    }

    private var listener: OnItemClickListener? = null
    fun setOnItemCliclListener(l: OnItemClickListener) {
        listener = l
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
