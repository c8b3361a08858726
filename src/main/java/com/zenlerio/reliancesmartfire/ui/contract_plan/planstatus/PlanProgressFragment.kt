/*
 * Shows a plan's progress as a ring with marker points and an expandable list of systems, types
 * and facilities. init reads the plan from the activity-scoped PlanViewModel and fetches its
 * details once for each of three statuses. Each response is tagged with its status, and its
 * facilities are counted into numArray. The three responses are buffered into one update that
 * refills data. setProgress then sets the ring to the share of facilities in the third status. The
 * request's Subscription is kept so onDestroyView can cancel it, while onActivityCreated and
 * onResume set up the activity's title bar.
 */
package com.zenlerio.reliancesmartfire.ui.contract_plan.planstatus

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.SystemBean
import com.zenlerio.reliancesmartfire.ui.contract_plan.viewmodel.PlanViewModel
import com.zenlerio.reliancesmartfire.widget.RingView
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import rx.Observable
import rx.Subscription

class PlanProgressFragment : BaseFragment() {
    private val layoutId = R.layout.fragment_plan_progress

    override fun getLayoutId() = layoutId

    /**
     * Holds one facility count per slot of statusList; setProgress treats slot 2 as the finished
     * share.
     */
    private var numArray = Array<Int>(3, { 0 })
    private var subscription: Subscription? = null
    override fun init(view: View) {
        showLoading()
        // valueList is a field that outlives the view, so this check adds the marker points only
        // once rather than six more on each init.
        if (valueList.isEmpty()) {
            setProgressPoint()
        }
        val adapter = ProgressAdapter(data)
        requireView().findViewById<RecyclerView>(R.id.planRecyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.planRecyclerView).adapter = adapter
        requireView().findViewById<RingView>(R.id.rvProgress).setValueList(valueList)
        // The !! calls throw if the fragment is detached or no plan was stored in the view model.
        val planBean = ViewModelProviders.of(activity!!).get(PlanViewModel::class.java).planLiveData.value
        val statusList = arrayOf(-1, -2, 1)
        // Counts responses in the order they arrive; each mapped response uses it for its numArray
        // slot and status, then for its map key.
        var index=0
        subscription = Observable.from(statusList)
            .flatMap { status -> Api.getApiService().getPlanDetail(planBean!!.plan.uuid, status) }
            .map {
                val systemList = it.data.systemList
                // Cleared before summing so the slot holds only this response's facilities.
                numArray[index] = 0
                if (systemList.isNotEmpty()) {
                    // last() on the next lines needs every system to have at least one type, and
                    // its last type at least one facility, or it throws NoSuchElementException.
                    systemList.first().top = true
                    for (bean in systemList) {
                        bean.status = statusList[index]
                        bean.typeList.last().facilities.last().apply { bottom = true }
                        // Sub-items are built here so that adapter.expandAll can open every level
                        // later.
                        bean.initSubItems()
                        for (type in bean.typeList) {
                            type.initSubItems()
                            type.status = statusList[index]
                            // This slot sums the facility counts of every type in the group.
                            numArray[index] += type.facilities.size
                            for (facility in type.facilities) {
                                facility.status = statusList[index]
                            }
                        }
                    }
                }
                // Keys therefore run 1, 2, 3 in arrival order.
                index++
                mapOf(index to systemList)
            }
            .buffer(statusList.size)
            .compose(applySchedulers())
            .subscribe(object : BaseSubscriber<List<Map<Int, List<SystemBean>>>>() {
                override fun onNext(t: List<Map<Int, List<SystemBean>>>) {
                    super.onNext(t)
                    // The maps are merged and their keys sorted, so data follows key order and not
                    // the order of the buffered list.
                    val result = LinkedHashMap<Int, List<SystemBean>>()
                    t.forEach {
                        result.putAll(it)
                    }
                    val keys = result.keys.sorted()
                    data.clear()
                    for (key in keys){
                        result[key]?.let { data.addAll(it) }
                    }
                    adapter.notifyDataSetChanged()
                    adapter.expandAll()
                    setProgress()
                    hideLoading()
                }

                // Also clears the loading indicator when the stream finishes.
                override fun onCompleted() {
                    super.onCompleted()
                    hideLoading()
                }
            })

    }

    private fun setProgress() {
        // Example: counts 3, 1 and 4 give a total of 8, and 4/8 formats as "0.50". That is 0.5, so
        // the ring value is 50.
        val total = numArray[0]+numArray[1]+numArray[2]
        // an empty plan has no facilities and counts as no progress
        val factSize = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
            .format(if (total == 0) 0f else numArray[2].toFloat() / total).toFloat()
        requireView().findViewById<RingView>(R.id.rvProgress).setValue(
            (factSize * 100).toInt(), RingView.OnProgerssChange {
            }, factSize.toInt() * 300
        )
    }

    private var valueList = mutableListOf<Int>()

    /**
     * Marker points at every 20 percent from 0 to 100.
     */
    private fun setProgressPoint() {
        valueList.add(0)
        valueList.add(20)
        valueList.add(40)
        valueList.add(60)
        valueList.add(80)
        valueList.add(100)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.apply {
            val planBean = ViewModelProviders.of(activity!!).get(PlanViewModel::class.java).planLiveData.value
            findViewById<TextView>(R.id.tvTitle).text = planBean?.plan?.name
            findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRight).visibility = View.GONE
        }
    }

    /**
     * Backing list shared with the adapter; onNext clears it and refills it with every result.
     */
    private val data = ArrayList<MultiItemEntity>()

    override fun onDestroyView() {
        // Cancels the request so that onNext, whose requireView throws once the view is gone, does
        // not run after destruction.
        subscription?.unsubscribe()
        subscription = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        activity?.apply {
            // Hidden again on every resume, not only when the activity is created.
            findViewById<TextView>(R.id.tvRight).visibility = View.GONE
        }
    }

    companion object {
        fun newInstance() = PlanProgressFragment().apply { }
    }
}
