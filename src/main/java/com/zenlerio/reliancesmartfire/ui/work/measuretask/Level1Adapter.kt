/*
 * Lists facility systems as numbered rows, each holding its own nested list of facilities. Each
 * bind creates a fresh FacilitiesAdapter for the row's system.list, passing it the current preview
 * value. Detail and delete taps from that inner list are sent to this adapter's listener as a
 * (group, child) pair. setOnClickListener must be called before any inner button is tapped,
 * because listener is lateinit and would throw if it were read while still unset.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.FacilitySystem

class Level1Adapter(val context: Context, val list: List<FacilitySystem>) :
    RecyclerView.Adapter<BaseViewHolder>() {
    private lateinit var listener: OnClickListener
    /**
     * This value is only read during binding, so changing it affects only rows bound after the
     * change.
     */
    var preview: Boolean = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_measurement_task_level_1, parent, false)
        return BaseViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val system = list[position]
        // Numbering is one-based for display: position 0 shows "1" and position 4 shows "5".
        holder.setText(R.id.tvOrder, (position + 1).toString())
        holder.setText(R.id.tvSystemName, system.name)
        holder.setText(R.id.tvSystemType, system.type)

        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerViewFacility)
        // A new layout manager and adapter are set on every bind, so recycled rows never keep
        // another system's facilities.
        recyclerView.layoutManager =
            LinearLayoutManager(context)
        val adapter = FacilitiesAdapter(system.list, preview)

        recyclerView.adapter = adapter

        adapter.setTaskFacilitiesClickListener(object : FacilitiesAdapter.TaskFacilitiesClickListener {
            // group is the outer position captured at bind time and child is the facility index
            // inside that system. For example, the second facility of the third system arrives as
            // (2, 1).
            override fun onClickDetail(child: Int) {
                listener.onDetail(position, child)
            }

            override fun onClickDelete(child: Int) {
                listener.onDelete(position, child)
            }
        })
    }


    interface OnClickListener {
        fun onDetail(group: Int, child: Int)
        fun onDelete(group: Int, child: Int)
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }


}
