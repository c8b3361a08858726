/*
 * Shows the test items of one facility, picked through positions stored in the activity's shared
 * MeasureTaskViewModel. Tapping a row records its index and asks MeasureTaskActivity to switch to
 * the level-3 page. Returning from that page triggers a refresh so that changed record states are
 * redrawn.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.model.FTestData
import com.zenlerio.reliancesmartfire.ui.work.viewmodel.MeasureTaskLive
import com.zenlerio.reliancesmartfire.ui.work.viewmodel.MeasureTaskViewModel

import kotlinx.android.synthetic.main.fragment_measure_task_level_2.view.*

/**
 * 二级页面：设施的检测项列表
 */
class Level2Fragment : BaseFragment() {
    companion object {
        fun newInstance() = Level2Fragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_measure_task_level_2

    private val list: MutableList<FTestData> = mutableListOf()

    private lateinit var adpter: Level2Adpter
    override fun init(view: View) {
        val measureTask = getLiveData()
        // Indexes facilitySystems by facilitySystemPosition, then that system's list by
        // facilityPosition; a null facilitySystems or an out-of-range index throws.
        val data = measureTask.task.facilitySystems!![measureTask.facilitySystemPosition]
            .list[measureTask.facilityPosition]
        // Only when isShanxi equals "1" is the facility's total number appended to its name.
        if (measureTask.task.isShanxi == "1") {
            requireView().tvFacilityName.text = "${data.name}（总数量：${data.number}）"
        } else {
            requireView().tvFacilityName.text = "${data.name}"
        }

        requireView().contentList.layoutManager = LinearLayoutManager(context)
        // The same FTestData objects are added, not copies, so edits made to them on the level-3
        // page show up when the adapter is notified.
        if (data.tests != null) {
            list.addAll(data.tests!!)
        }
        adpter = Level2Adpter(context!!, list)
        requireView().contentList.adapter = adpter
        adpter.setOnItemCliclListener(object : Level2Adpter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The level-3 page reads fTestPosition from the shared live data to find the
                // chosen test.
                measureTask.fTestPosition = position
                activity?.let {
                    (it as MeasureTaskActivity).switchToLevel3Frag()
                    // This flag is set only when the hosting activity is present, so onResume
                    // rebinds the list after returning from level 3.
                    refresh = true
                }
            }

        })

        requireView().tvTips.visibility = View.GONE
    }

    private var refresh = false
    override fun onResume() {
        super.onResume()
        if (refresh) {
            adpter.notifyDataSetChanged()
            refresh = false
        }
        (activity)?.run {
            findViewById<TextView>(R.id.tvRight).visibility = View.GONE
        }
    }

    private fun getLiveData(): MeasureTaskLive {
        // This needs an attached activity and a non-null taskLiveData value; otherwise the !!
        // operators throw.
        return ViewModelProviders.of(activity!!).get(MeasureTaskViewModel::class.java).taskLiveData.value!!
    }

}
