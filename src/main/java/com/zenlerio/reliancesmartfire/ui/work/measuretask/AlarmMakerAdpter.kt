/*
 * Shows a single-choice list of AlarmMaker names in which the chosen entry is tracked by id, not
 * by position. A row is drawn as selected when its item's id equals checkedAlarmId. Tapping a row
 * stores that item's id, reports the position to the listener and redraws every row so that only
 * the new match stays selected. setOnCheckListener must be called before any row is tapped,
 * because the listener is lateinit.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.AlarmMaker

class AlarmMakerAdpter(val context: Context, val list: List<AlarmMaker>, val _checkedAlarmId: String = "") :
    RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Starts from the constructor's _checkedAlarmId, so a caller can preselect an entry. Rows
     * compare against this copy.
     */
    private var checkedAlarmId = ""

    init {
        checkedAlarmId = _checkedAlarmId
    }

    private lateinit var listener: onCheckListener
    interface onCheckListener {
        fun onCheck(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_alarm_maker, parent, false)
        return BaseViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val alarmMaker = list[position]
        val tvAlarm = holder.getView<TextView>(R.id.tvAlarmName)
        tvAlarm.text = alarmMaker.name
        // Matching is by id, so if several items share the checked id, all of them show as
        // selected.
        tvAlarm.isSelected = checkedAlarmId == alarmMaker.id
        tvAlarm.setOnClickListener(object  :  View.OnClickListener{
            override fun onClick(v: View?) {
                // Position is the one captured when the row was bound. The id is stored before the
                // listener runs, so the listener sees the new choice.
                checkedAlarmId = list[position].id
                listener.onCheck(position)
                // Rebinding every row clears the previously selected row, which would otherwise
                // keep its old selected state.
                notifyDataSetChanged()
            }
        })
    }

    fun setOnCheckListener(listener: onCheckListener) {
        this.listener = listener
    }
}
