/*
 * Shows the tests of one facility picked from the shared MeasureTaskViewModel and lets the user
 * open a test at level 3. init reads the activity-scoped task and picks the facility by
 * facilitySystemPosition, then by facilityPosition. It copies that facility's tests into a local
 * list and binds the list to Level2Adpter. A click stores the test index as fTestPosition and asks
 * the host activity to switch to level 3. The refresh flag then makes onResume redraw the list
 * once when the user comes back.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask.supplement

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.model.FTestData
import com.zenlerio.reliancesmartfire.ui.work.measuretask.Level2Adpter
import com.zenlerio.reliancesmartfire.ui.work.measuretask.MeasureTaskActivity
import com.zenlerio.reliancesmartfire.ui.work.viewmodel.MeasureTaskLive
import com.zenlerio.reliancesmartfire.ui.work.viewmodel.MeasureTaskViewModel

class SupplementLevel2Fragment : BaseFragment() {
    override fun getLayoutId(): Int = layoutId
    private val layoutId = R.layout.fragment_measure_task_level_2

    private val list: MutableList<FTestData> = mutableListOf()

    companion object {
        fun newInstance(): SupplementLevel2Fragment {
            return SupplementLevel2Fragment()
        }
    }

    private lateinit var adpter: Level2Adpter
    private var refresh = false


    override fun init(view: View) {
        val measureTaskViewModel = getLiveData()
        // Both indices must already be set in the view model, and facilitySystems is asserted
        // non-null, so a null list or an out-of-range index throws here.
        val facilityData = measureTaskViewModel.task.facilitySystems!![measureTaskViewModel.facilitySystemPosition].list[measureTaskViewModel.facilityPosition]
        // When isShanxi is "1", the total count is added to the name, so a name "Pump" with number
        // 3 gives "Pump（总数量：3）".
        if(measureTaskViewModel.task.isShanxi=="1"){
            requireView().findViewById<TextView>(R.id.tvFacilityName).text=facilityData.name+"（总数量："+facilityData.number+"）"
        }else{
            requireView().findViewById<TextView>(R.id.tvFacilityName).text=facilityData.name.toString()
        }
        requireView().findViewById<RecyclerView>(R.id.contentList).layoutManager =
            LinearLayoutManager(context)
        // When tests is null, nothing is added and the list stays empty.
        facilityData.tests?.apply {
            list.addAll(this)
        }
        adpter = Level2Adpter(context!!, list)
        requireView().findViewById<RecyclerView>(R.id.contentList).adapter = adpter
        adpter.setOnItemCliclListener(object :Level2Adpter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                measureTaskViewModel.fTestPosition = position
                // Either host, MeasureTaskActivity or SupplementMeasureTaskActivity, opens level 3.
                activity?.apply {
                    // Any host other than MeasureTaskActivity is cast to
                    // SupplementMeasureTaskActivity, so a third kind of host would throw
                    // ClassCastException.
                    if (this is MeasureTaskActivity) switchToLevel3Frag() else (this as SupplementMeasureTaskActivity).switchToLevel3Frag()
                    refresh = true
                }
            }

        })
        requireView().findViewById<TextView>(R.id.tvTips).visibility=View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        if (refresh) {
            adpter.notifyDataSetChanged()
            refresh = false
        }
        // The right title-bar action is hidden every time this screen resumes.
        activity?.run {
            findViewById<TextView>(R.id.tvRight).visibility = View.GONE
        }
    }

    private fun getLiveData(): MeasureTaskLive {
        val viewModelProvider = ViewModelProviders.of(this.activity!!)
        // The non-null assertions throw if the fragment is not attached or if taskLiveData holds
        // no value yet.
        return viewModelProvider.get(MeasureTaskViewModel::class.java).taskLiveData.value!!
    }
}
