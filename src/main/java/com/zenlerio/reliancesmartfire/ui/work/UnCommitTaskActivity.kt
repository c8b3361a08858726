/*
 * Lists the tasks that have not been submitted yet and lets the user delete or resume them. A
 * presenter loads the tasks and reports back through showList, deleteSucess and the loading
 * callbacks. The activity and its adapter share one ArrayList, so every change to it is followed
 * by a notify call. Delete goes through a confirmation popup and then the presenter. Edit starts
 * the project's fence and then opens the screen matching the task type.
 */
package com.zenlerio.reliancesmartfire.ui.work

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.geofence.CreateGeoFenceClientService
import com.zenlerio.reliancesmartfire.common.geofence.GeoFenceClientInstance
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.ui.work.measuretask.MeasureTaskActivity
import com.zenlerio.reliancesmartfire.ui.work.paichatask.PaiChaTaskActivity
import com.zenlerio.reliancesmartfire.ui.work.paichatask.RepairTaskActivity
import kotlinx.android.synthetic.main.activity_base.*
import kotlinx.android.synthetic.main.activity_recyclerview.*

class UnCommitTaskActivity : BaseActivity(), UnCommitTaskPresenter.UnCommitTaskView {
    override fun layoutResID(): Int = R.layout.activity_recyclerview
    override fun initTitleBar() {
        ivBack.visibility = View.VISIBLE
        tvTitle.text = "管理未提交任务"
    }

    companion object {
        fun startAction(context: Context) {
            val intent = Intent(context, UnCommitTaskActivity::class.java)
            context.startActivity(intent)
        }
    }

    // This instance is handed to the adapter. showList clears and refills it rather than
    // reassigning it; a new list assigned here would leave the adapter showing the old one.
    var list = ArrayList<Task>()

    override fun initViews() {
        recyclerView.layoutManager = LinearLayoutManager(this)

        // showList and deleteSucess use the adapter, so it is assigned before the presenter is
        // created and asked for tasks.
        adapter = UnCommitTaskAdapter(list)
        recyclerView.adapter = adapter
        presenter = UnCommitTaskPresenter(this)
        presenter.getTasks()
        adapter.setOnClickContentListener(object : UnCommitTaskAdapter.OnClickContentListener {
            override fun onClickDelete(position: Int) {
                // Nothing is deleted unless the user confirms. The cancel listener is null, so
                // cancelling only closes the popup.
                XPopup.Builder(this@UnCommitTaskActivity)
                    .asConfirm("", "确认要删除?", "取消", "确定", object : OnConfirmListener {
                        override fun onConfirm() {
                            // The position comes from the adapter. The task is read from the list
                            // at confirm time and sent along with that position, so the presenter
                            // can report it back to deleteSucess.
                            presenter.deleteAction(list[position], position)
                        }

                    }, null, false)
                    .show()
            }

            override fun onClickEdit(position: Int) {

                val task = list[position]
                // Back at work on the task: watch its project's fence and resend the stored events
                startFence(task)
                // Types 1, 4 and 5 open a task screen. Any other type opens nothing, but the fence
                // has already been started by then.
                when (task.taskType) {
                    1 -> {
                        PaiChaTaskActivity.startAction(this@UnCommitTaskActivity, task)
                    }
                    4 -> {
                        RepairTaskActivity.startAction(this@UnCommitTaskActivity, task)
                    }
                    5 -> {
                        MeasureTaskActivity.startAction(this@UnCommitTaskActivity, task.taskId)
                    }
                }
            }
        })
    }

    private fun startFence(task: Task) {
        CreateGeoFenceClientService.startAction(this,task.projectId)
        GeoFenceClientInstance.getInstance().reportFenceAction(task.projectId)
    }

    private lateinit var adapter: UnCommitTaskAdapter;

    private lateinit var presenter: UnCommitTaskPresenter
    // This is a full refresh: the old rows are dropped and every row is rebound.
    override fun showList(data: List<Task>) {
        list.clear()
        list.addAll(data);
        adapter.notifyDataSetChanged()
    }

    // With 5 rows, deleting position 2 removes index 2 and leaves 4 rows. The range call then
    // rebinds positions 2 and 3, a count of 4 - 2 = 2.
    override fun deleteSucess(position: Int) {
        list.removeAt(position)
        adapter.notifyItemRemoved(position)
        // Rebind the shifted rows so their click handlers get the new positions
        adapter.notifyItemRangeChanged(position, list.size - position)
    }

    // Maps the presenter's loading callbacks onto BaseActivity's indicator.
    override fun inLoading() {
        showLoading()
    }

    override fun outLoading() {
        hideLoading()
    }
}
