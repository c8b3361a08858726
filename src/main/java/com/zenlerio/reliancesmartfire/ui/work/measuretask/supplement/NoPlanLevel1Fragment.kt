/*
 * Shows the facility systems of one measure task as grouped rows, and lets the user open, delete
 * or commit them. The task comes from the host activity's shared MeasureTaskViewModel and is
 * handed to the presenter. The presenter's view callbacks (showData, the progress setters,
 * inLoading, outLoading, submitSuccess) then drive the screen. `list` backs the adapter and holds
 * the same FacilitySystem objects as `task.facilitySystems`, so edits to one show in the other.
 * `showData` must run before delete, commit or activity results touch the lateinit `task`.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask.supplement

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.common.update.CommitProgressDialog
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDivider
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDividerBuilder
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDividerItemDecoration
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.FacilityData
import com.zenlerio.reliancesmartfire.model.FacilitySystem
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.ui.MainActivity
import com.zenlerio.reliancesmartfire.ui.work.measuretask.MeasureTaskActivity
import com.zenlerio.reliancesmartfire.ui.work.viewmodel.MeasureTaskLive
import com.zenlerio.reliancesmartfire.ui.work.viewmodel.MeasureTaskViewModel
import com.zenlerio.reliancesmartfire.util.kotson.fromJson
import com.zenlerio.reliancesmartfire.util.toast

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener

import kotlinx.coroutines.launch

class NoPlanLevel1Fragment : BaseFragment(), NoPlanMeasureTaskPresenter.NoPlanMeasureTaskView {

    companion object {
        fun newInstance() = NoPlanLevel1Fragment()
    }

    override fun getLayoutId() = R.layout.fragment_supplement_measure_task_level1
    /**
     * The positive button only closes the dialog; `transform` runs only when the user picks the
     * neutral leave button.
     */
    override fun <T> onBackPressed(transform: () -> T) {
        super.onBackPressed(transform)
        AlertDialog.Builder(context!!)
            .setTitle("").setCancelable(true)
            .setMessage("您当前的任务未提交，离开后请前往管理未提交任务查询该任务信息。")
            .setPositiveButton("继续提交") { p0, p1 -> }
            .setNeutralButton("确认离开") { p0, p1 -> transform() }
            .show()
    }

    private var commitProgressDialog: CommitProgressDialog? = null
    private lateinit var presenter: NoPlanMeasureTaskPresenter
    /**
     * After showData this holds the same FacilitySystem references as task.facilitySystems, in the
     * same order, so a group index means the same group in both.
     */
    val list: MutableList<FacilitySystem> = mutableListOf()
    lateinit var task: Task
    /**
     * Set when opening the level-2 page, so onResume redraws the rows that page may have edited.
     */
    var refresh = false
    lateinit var adpter: NoPlanLevel1Adapter
    override fun init(view: View) {
        presenter = NoPlanMeasureTaskPresenter(this)
        requireView().findViewById<RecyclerView>(R.id.facilityList).layoutManager = LinearLayoutManager(context)

        adpter = NoPlanLevel1Adapter(context!!, list)
        // Every row gets the same bottom divider, whatever its position.
        requireView().findViewById<RecyclerView>(R.id.facilityList).addItemDecoration(object : XDividerItemDecoration(context) {
            override fun getDivider(itemPosition: Int): XDivider {
                val builder = XDividerBuilder().setBottomSideLine(true, 0, 10f, 0f, 0f)

                return builder.create()
            }
        })

        requireView().findViewById<RecyclerView>(R.id.facilityList).adapter = adpter
        adpter.setOnClickListener(object : NoPlanLevel1Adapter.OnClickListener {
            override fun onDelete(group: Int, child: Int) {
                val facilityData = list[group].list[child]

                // Counts facilities across all groups by flattening them; for example, groups
                // holding 2 and 1 facilities give 3.
                val size = mutableListOf<FacilityData>().apply {
                    list.forEach {
                        addAll(it.list)
                    }
                }.size

                // Deleting the only remaining facility deletes the whole task
                XPopup.Builder(context).asConfirm("", if (size == 1) "该条为最后一项设施，\n删除该项将和该任务一起删除\n是否继续删除？" else "确认删除？",
                    OnConfirmListener {

                        // With one facility left, deleting it removes the whole task instead of
                        // leaving an empty one.
                        if (size == 1) {
                            deleteTask(task)
                        } else {
                            deleteFacility(group, child)
                        }

                    }, null).show()


            }

            override fun onDetail(group: Int, child: Int) {
                // The chosen indices are stored on the shared live task before switching, so the
                // next page can read which facility was picked.
                liveData?.apply {
                    facilitySystemPosition = group
                    facilityPosition = child
                }
                activity?.let {
                    // Any host other than these two activities fails on the cast.
                    if (it is MeasureTaskActivity) it.switchToLevel2Frag() else (it as SupplementMeasureTaskActivity).switchToLevel2Frag()
                    refresh = true
                }

            }
        })
        // Needs the view model's live task to already hold a value, or `!!` throws.
        presenter.measureData(liveData!!.task)
        requireView().findViewById<TextView>(R.id.tvCommit).setOnClickListener { presenter.commit(task) }
    }

    override fun deleteSuccess(position: Int) {
    }


    override fun onResume() {
        super.onResume()
        if (activity != null) {
            if (refresh) {
                adpter.notifyDataSetChanged()
                refresh = false
            }
        }
    }

    fun deleteTask(task: Task) {
        // The repository delete runs through the `async` helper, and then the app returns to
        // MainActivity.
        launch {
            async {
                TaskRepository.getInstance().delete(task)
            }
            MainActivity.startAction(context!!)
        }
    }

    fun deleteFacility(group: Int, child: Int) {

        launch {

            // Removing from `list[group].list` also empties the matching group in `task`, because
            // both lists share the object.
            list[group].list.removeAt(child)
            if (list[group].list.isEmpty()) {
                list.removeAt(group)
            }
            // The group is checked in task's own list as well. For example, with [A(1), B(2)],
            // deleting A's only child leaves `list` as [B]; it[0] is the now-empty A, so it is
            // removed too and both lists become [B].
            task.facilitySystems?.let {
                if (it[group].list.isEmpty()) {
                    it.removeAt(group)
                }
            }
            adpter.notifyDataSetChanged()
            facilityOrNull()
            // The whole task is saved again after the edit.
            async {
                TaskRepository.getInstance().insert(task)
            }
        }
    }

    fun facilityOrNull() {
        // Shows the empty tip only when no group is left.
        requireView().findViewById<TextView>(R.id.tvNoneTip).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE

    }

    /**
     * Request code matched in onActivityResult.
     */
    private val request_code_select_facility = 12288

    override fun showData(data: Task) {
        this.task = data
        requireView().findViewById<TextView>(R.id.tvTaskName).text = task.taskName
        // Appends without clearing, so a second call would add the groups again.
        list.addAll(task.facilitySystems ?: mutableListOf())

        // A null preview counts as false; preview mode hides the commit button.
        adpter.preview = task.preview ?: false
        adpter.notifyDataSetChanged()
        facilityOrNull()
        requireView().findViewById<TextView>(R.id.tvCommit).visibility = if (task.preview == true) View.GONE else View.VISIBLE
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data, such as a cancelled pick, changes nothing.
        if (data == null) return

        when (requestCode) {
            request_code_select_facility -> {
                // The picked task comes back as JSON in the "data" extra.
                val task = Gson().fromJson<Task>(data.getStringExtra("data"))

                // Only the facility systems are replaced, in place, so the task's other fields
                // stay the same. If this.task has no facility list, nothing is copied and the
                // screen shows empty.
                this.task.facilitySystems?.clear()
                this.task.facilitySystems?.addAll(task.facilitySystems ?: mutableListOf())

                list.clear()
                list.addAll(this.task.facilitySystems ?: mutableListOf())

                adpter.notifyDataSetChanged()
                facilityOrNull()
            }
        }


    }

    override fun showAttachNotExists(str: String) {
        // Both buttons only close the dialog.
        AlertDialog.Builder(context!!)
            .setTitle("照片丢失").setCancelable(true)
            .setMessage(str)
            .setPositiveButton("确认") { p0, p1 -> }
            .setNeutralButton("取消") { p0, p1 -> }
            .show()
    }

    override fun setProgress(progress: Int) {
        getCommitProgressDialog().setProgress(progress)
    }

    override fun setMaxProgress(max: Int) {
        getCommitProgressDialog().setMaxProgress(max)
    }

    override fun setCommitRecordNum(num: Int) {
        getCommitProgressDialog().setRecordNum(num)
    }

    override fun submitSuccess() {
        App.getInstance().toast("任务提交成功！", 1)
        // Leaves this screen after a successful submit.
        MainActivity.startAction(context!!)
    }

    override fun inLoading() {
        getCommitProgressDialog().show()
    }

    private fun getCommitProgressDialog(): CommitProgressDialog {
        // Created on first use. If the fragment is detached before any dialog exists, `!!` throws.
        if (commitProgressDialog == null && activity != null) commitProgressDialog = CommitProgressDialog(activity!!)
        return commitProgressDialog!!
    }

    override fun outLoading() {
        getCommitProgressDialog().dismiss()
        // Cleared so the next inLoading builds a fresh dialog.
        commitProgressDialog = null
    }

    /**
     * Read again from the activity's view model on each access. It throws when the fragment has no
     * activity.
     */
    private val liveData: MeasureTaskLive? get() = ViewModelProviders.of(activity!!).get(MeasureTaskViewModel::class.java).taskLiveData.value
}
