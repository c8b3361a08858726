/*
 * Binds a list of facility systems into rows. Each row shows a 1-based order number, a name and a
 * type, plus a nested vertical list of that system's facilities drawn by FacilitiesAdapter. Detail
 * and delete clicks in a nested row go to the single registered OnClickListener as (group, child),
 * where group is the outer row's position. The preview flag is passed to each nested adapter when
 * its row is bound, so a change reaches only rows bound afterwards. setOnClickListener must be
 * called before any nested click, because the listener is lateinit and reading it unset throws.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask.supplement

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.FacilitySystem
import com.zenlerio.reliancesmartfire.ui.work.measuretask.FacilitiesAdapter

class NoPlanLevel1Adapter(
    val context: Context,
     val list: List<FacilitySystem>
) :
    RecyclerView.Adapter<BaseViewHolder>() {
    private lateinit var listener: OnClickListener

    var preview = false
    interface OnClickListener {
        fun onDetail(group: Int, child: Int)
        fun onDelete(group: Int, child: Int)
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_measurement_task_level_1,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val facilitySystem = list[position]
        holder.setText(R.id.tvOrder, (position + 1).toString())
        holder.setText(R.id.tvSystemName, facilitySystem.name)
        holder.setText(R.id.tvSystemType, facilitySystem.type)


        // A new layout manager and adapter are built on every bind, so a recycled row never keeps
        // the previous system's facilities.
        val recyclerViewFacility = holder.getView<RecyclerView>(R.id.recyclerViewFacility)
        recyclerViewFacility.layoutManager = LinearLayoutManager(context)
        val facilitiesAdapter = FacilitiesAdapter(facilitySystem.list,preview)
        recyclerViewFacility.adapter = facilitiesAdapter
        facilitiesAdapter.setTaskFacilitiesClickListener(object :
            FacilitiesAdapter.TaskFacilitiesClickListener {
            override fun onClickDetail(child: Int) {
                listener.onDetail(position, child)
            }
            override fun onClickDelete(child: Int) {
                listener.onDelete(position, child)
            }

        })

    }

}
