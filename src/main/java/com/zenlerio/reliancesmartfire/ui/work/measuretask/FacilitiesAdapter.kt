/*
 * Lists the facilities of one system, showing each name and whether it has been recorded, along
 * with detail and delete actions. Taps are passed on only as positions in facList, through an
 * optional TaskFacilitiesClickListener. The preview flag fixed at construction decides whether the
 * delete action is shown. Level1Adapter builds one of these for each system row and converts these
 * positions into group and child pairs.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.FacilityData
import com.zenlerio.reliancesmartfire.model.getComplete

class FacilitiesAdapter(private val facList: List<FacilityData>, private val preview: Boolean) :
    RecyclerView.Adapter<BaseViewHolder>() {
    override fun getItemCount(): Int {
        return facList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_task_facility, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val facility = facList[position]

        val tvStatus = holder.getView<TextView>(R.id.tvRecordStatus)
        // The status view is made visible again on every bind, so a recycled row always shows it.
        tvStatus.visibility = View.VISIBLE
        // getComplete decides both the label and isSelected, and isSelected lets the layout style
        // recorded and unrecorded rows differently.
        if (facility.getComplete()) {
            Log.i("000", "完成！")
            tvStatus.text = "已记录"
            tvStatus.isSelected = true

        } else {
            Log.i("000", "未完成！")
            tvStatus.text = "未记录"
            tvStatus.isSelected = false
        }
        holder.setText(R.id.tvFacilityName, facility.name)
        val tvDetail = holder.getView<View>(R.id.tvRecordDetail)
        // The lambda captures the bind-time position, which is the index reported to
        // onClickDetail.
        tvDetail.setOnClickListener {
            listener?.apply {
                onClickDetail(position)
            }
        }

        //预览模式下 不可删除
        holder.setGone(R.id.tvRecordDelete, !preview)
        val tvDelete = holder.getView<View>(R.id.tvRecordDelete)
        // The listener is still attached while the button is hidden, but a gone view cannot be
        // tapped.
        tvDelete.setOnClickListener {
            listener?.apply {
                onClickDelete(position)
            }
        }
    }

    /**
     * Stays null until setTaskFacilitiesClickListener is called, and until then the safe-call
     * makes taps do nothing.
     */
    private var listener: TaskFacilitiesClickListener? = null

    fun setTaskFacilitiesClickListener(listener: TaskFacilitiesClickListener) {
        this.listener = listener
    }

    interface TaskFacilitiesClickListener {
        fun onClickDetail(position: Int)
        fun onClickDelete(position: Int)
    }
}
