/*
 * Loads the contract list and shows each contract as a group whose plans are its children in
 * ContractPlansAdapter. Tapping a plan wraps the plan and its contract's uuid, name and type into
 * a ContractPlan. That value is posted to the activity-scoped PlanViewModel, and the host is then
 * asked to show PlanDetailFragment. The adapter and getData share one mutable list, which getData
 * refills on init and on every refresh. The host activity must be a ContractPlanActivity.
 */
package com.zenlerio.reliancesmartfire.ui.contract_plan

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.ApiService
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.expandgroup.NestedAdapterDivider
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.Contract
import com.zenlerio.reliancesmartfire.model.ContractData
import com.zenlerio.reliancesmartfire.model.ContractPlan
import com.zenlerio.reliancesmartfire.model.ContractResponse
import com.zenlerio.reliancesmartfire.model.Plan
import com.zenlerio.reliancesmartfire.ui.contract_plan.viewmodel.PlanViewModel

/**
 * 描述：合同/计划
 */
class ContractPlanFragment : BaseFragment() {
    companion object {
        fun instance(): ContractPlanFragment {
            return ContractPlanFragment()
        }
    }

    /**
     * Returns the property declared below, which is already set at construction, before any
     * lifecycle call.
     */
    override fun getLayoutId(): Int = layoutId


    private val layoutId = R.layout.fragment_contract_plan

    lateinit var adapterContract: ContractPlansAdapter

    /**
     * The adapter holds this same instance, so getData changes it in place and notifies the
     * adapter rather than replacing it.
     */
    val list = mutableListOf<ContractData>()

    override fun init(view: View) {
        adapterContract = ContractPlansAdapter(list)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerViewPlans).also {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        // A separate drawable is used for the gaps between contract groups.
        val divider = NestedAdapterDivider(context, DividerItemDecoration.VERTICAL)
        divider.setDividerBetweenGroup(getDividerDrawable(R.drawable.v_divider_between_group))
        this.view!!.findViewById<RecyclerView>(R.id.recyclerViewPlans).addItemDecoration(
            divider
        )
        this.view!!.findViewById<RecyclerView>(R.id.recyclerViewPlans).adapter = adapterContract
        adapterContract.setOnItemClickListener(object : ContractPlansAdapter.OnItemClickListener {
            override fun onItemClick(groupIndex: Int, childIndex: Int) {
                // The indices point into the current list, so a tap is resolved against the data
                // from the latest load.
                val plan = list[groupIndex].plans[childIndex]

                val contractPlan = ContractPlan(
                    Contract(
                        list[groupIndex].uuid,
                        list[groupIndex].name,
                        list[groupIndex].type
                    ), plan
                )
                // The ViewModel is scoped to the activity, so the detail fragment shown in the
                // same container gets this same instance. The value is set before the switch.
                ViewModelProviders.of(activity!!).get(PlanViewModel::class.java).planLiveData.value =
                    contractPlan
                // The cast requires the host to be a ContractPlanActivity; any other host throws
                // ClassCastException.
                activity?.run {
                    (this as ContractPlanActivity).switchToPlanDetailFrag()
                }
            }

        })
        getData()
    }

    private fun getDividerDrawable(id: Int): Drawable {
        return resources.getDrawable(id)
    }

    override fun onRefresh() {
        super.onRefresh()
        getData()
    }

    private fun getData() {
        // The spinner is hidden in either onNext or onError.
        showLoading()
        val apiService: ApiService = Api.getApiService()
        apiService.getContractList().compose(applySchedulers())
            .subscribe(object : BaseSubscriber<BaseResponse<ContractResponse>>() {
                override fun onNext(t: BaseResponse<ContractResponse>) {
                    super.onNext(t)
                    // Each plan is tagged with its contract's type, so a plan carries it even when
                    // passed on alone.
                    t.data.data.forEach { data ->
                        data.plans.forEach { plan ->
                            plan.contractType = data.type
                        }
                    }
                    // Clearing and then adding keeps the list instance that the adapter reads.
                    list.clear()
                    list.addAll(t.data.data)
                    adapterContract.notifyDataSetChanged()
                    // After each load, every group is collapsed and then only the first contract
                    // is expanded.
                    adapterContract.collapseAllGroup()
                    adapterContract.expandGroup(0)
                    hideLoading()
                }

                // On failure the list keeps whatever it showed before.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                    println(e)
                }

            })
    }

    /**
     * The title bar views belong to the activity's layout, so they are set only once the activity
     * exists: plan title, back button shown, right action hidden.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.run {
            findViewById<TextView>(R.id.tvTitle).text = getString(R.string.str_plan_remind)
            findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRight).visibility = View.GONE
        }
    }
}
