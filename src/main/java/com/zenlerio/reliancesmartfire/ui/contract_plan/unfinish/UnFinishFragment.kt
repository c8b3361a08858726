/*
 * Shows a plan's unfinished facilities as an expandable, selectable list and passes the chosen
 * items on to task creation. On init it reads the current plan from the activity-scoped
 * PlanViewModel, fetches that plan's detail, stamps each facility with its system and type names
 * and ids, and loads the systems into the adapter's backing list. The same view model carries the
 * selection forward: the create button stores the adapter's selection in selectData before asking
 * ContractPlanActivity to switch fragments. onActivityCreated sets the activity's toolbar title
 * and a select-all toggle that drives the adapter.
 */
package com.zenlerio.reliancesmartfire.ui.contract_plan.unfinish

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lxj.xpopup.XPopup
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.PlanDetail
import com.zenlerio.reliancesmartfire.ui.contract_plan.ContractPlanActivity
import com.zenlerio.reliancesmartfire.ui.contract_plan.viewmodel.PlanViewModel
import com.zenlerio.reliancesmartfire.util.toast

/**
 * 未完成设施
 */
class UnFinishFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return layoutId
    }

    private lateinit var adapter: UnFinishAdapter

    /**
     * Expects planLiveData to already hold a plan, since it is read as non-null; the request
     * passes that plan's uuid and -1.
     */
    override fun init(view: View) {
        showProgressLoading()
        // The adapter wraps the same list object as data, so later updates must clear and refill
        // this list in place and then notify the adapter.
        adapter = UnFinishAdapter(data)
        requireView().findViewById<RecyclerView>(R.id.unFinishRecyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.unFinishRecyclerView).adapter = adapter
        val planViewModel = ViewModelProviders.of(activity!!).get(PlanViewModel::class.java)
        val plan = planViewModel.planLiveData.value!!



        Api.getApiService().getPlanDetail(plan.plan.uuid, -1)
            .compose(applySchedulers())
            .subscribe(object : BaseSubscriber<BaseResponse<PlanDetail>>() {
                override fun onNext(t: BaseResponse<PlanDetail>) {
                    super.onNext(t)
                    val data = t.data
                    // Writes isShanxi onto the plan object held in planLiveData, so other readers
                    // of the view model see it.
                    plan.contract.isShanxi = data.isShanxi
                    val nextList = data.systemList
                    // An empty systemList leaves the existing rows and adapter untouched and skips
                    // the tip, but loading is still hidden below.
                    if (nextList.isNotEmpty()) {
                        // Only the first system is marked top, and only the last facility of each
                        // system's last type is marked bottom; last() throws if a system has no
                        // types or that type has no facilities.
                        nextList.first().top = true
                        nextList.forEach {
                            it.typeList.last().facilities.last().bottom = true
                            it.initSubItems()
                            it.typeList.forEach { type ->
                                type.initSubItems()
                                // Each facility gets its parent system and type ids and names, so
                                // a selected facility carries them without its parents.
                                type.facilities.forEach { facility ->
                                    facility.systemName = it.name
                                    facility.systemId = it.uuid
                                    facility.typeName = type.name
                                    facility.typeId = type.uuid
                                }
                            }
                        }

                        this@UnFinishFragment.data.clear()
                        this@UnFinishFragment.data.addAll(nextList)
                        adapter.notifyDataSetChanged()
                        // Expanding after the notify makes every system and type show its children
                        // at once.
                        adapter.expandAll()
                        showTip()

                    }
                    hideLoading()
                }

                // A failed request only hides the loader; the list keeps whatever it held.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }
            })

        requireView().findViewById<TextView>(R.id.tvCreateTask).setOnClickListener {
            val selected = adapter.getSelected()
            // With nothing selected the user gets a toast and the selection and fragment stay
            // unchanged.
            if (selected.isEmpty()) {
                App.instance.toast("请选择")
            } else {
                val planViewModel = ViewModelProviders.of(activity!!).get(PlanViewModel::class.java)
                planViewModel.selectData.value = selected
                activity?.let { (it as ContractPlanActivity).switchToCreateTaskFrag() }
            }


        }
    }

    /**
     * The confirm popup appears only when the contract type is "1", "2" or "3" and the list has
     * rows; for example type "4" shows nothing. Both callbacks are empty, so closing it has no
     * other effect.
     */
    fun showTip() {
        activity?.let {activity->
            val viewModel1 = ViewModelProviders.of(activity).get(PlanViewModel::class.java)
            viewModel1.planLiveData.value?.let { planDetail ->
                if ((planDetail.contract.type == "1"
                            || planDetail.contract.type == "2"
                            || planDetail.contract.type == "3") && data.isNotEmpty()
                ) {
                    XPopup.Builder(context)
                        .asConfirm("", getString(R.string.dialog_tip_plan_create_task), "", "知道了",{
                        },{

                        },true)
                        .show()
                }
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let { activity ->
            val planViewModel = ViewModelProviders.of(activity!!).get(PlanViewModel::class.java)
            val plan = planViewModel.planLiveData.value
            activity.findViewById<TextView>(R.id.tvTitle).text = (plan?.plan?.name)
            activity.findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tvRight).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tvRight).text =
                activity.getString(R.string.str_checked_all)
            // Each tap flips tvRight's selected state and labels it from that state: the first tap
            // turns it selected, shows str_cancel and calls setCheckAllOrNot(true); the next
            // reverts to str_checked_all and false.
            activity.findViewById<TextView>(R.id.tvRight).setOnClickListener {
                activity.findViewById<TextView>(
                    R.id.tvRight
                ).isSelected = !activity.findViewById<TextView>(
                    R.id.tvRight
                ).isSelected
                activity.findViewById<TextView>(
                    R.id.tvRight
                ).text = activity.getString(if (activity.findViewById<TextView>(
                        R.id.tvRight
                    ).isSelected
                ) R.string.str_cancel else R.string.str_checked_all)
                adapter.setCheckAllOrNot(
                    activity.findViewById<TextView>(
                        R.id.tvRight
                    ).isSelected
                )
            }
        }


    }

    /**
     * tvRight is made visible again every time this fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        activity?.let {
            it.findViewById<TextView>(R.id.tvRight).visibility = View.VISIBLE
        }
    }

    companion object {
        fun newInstance() = UnFinishFragment()
    }

    private val layoutId = R.layout.fragment_un_finish

    /**
     * Holds system rows fetched in init; the adapter reads it, and showTip checks whether it is
     * empty.
     */
    private val data = arrayListOf<MultiItemEntity>()


}
