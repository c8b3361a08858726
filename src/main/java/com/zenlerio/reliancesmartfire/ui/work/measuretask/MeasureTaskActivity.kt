/*
 * Loads a task by the id passed in the intent, publishes it to a shared view model and hosts a
 * three-level fragment flow in one container. initViews fetches the task off the main thread and
 * only then adds the first-level fragment. The second and third levels replace that fragment and
 * go onto the back stack, so Back walks up the flow. The task field is set only after the fetch,
 * so the switch methods and onBackPressed rely on it having finished. Pressing Back on a
 * first-level fragment of a non-preview task hands control to that fragment, which then saves the
 * task and opens the main screen.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.model.TaskRoot
import com.zenlerio.reliancesmartfire.ui.MainActivity
import com.zenlerio.reliancesmartfire.ui.work.measuretask.level3.Level3Fragment
import com.zenlerio.reliancesmartfire.ui.work.measuretask.supplement.NoPlanLevel1Fragment
import com.zenlerio.reliancesmartfire.ui.work.measuretask.supplement.SupplementLevel2Fragment
import com.zenlerio.reliancesmartfire.ui.work.viewmodel.MeasureTaskLive
import com.zenlerio.reliancesmartfire.ui.work.viewmodel.MeasureTaskViewModel
import com.zenlerio.reliancesmartfire.util.toast

import kotlinx.coroutines.launch

class MeasureTaskActivity : BaseActivity() {
    private lateinit var task: Task

    companion object {
        /**
         * Stores the id under the "taskId" key that initViews reads back.
         */
        fun startAction(context: Context, taskId: String) {
            val intent = Intent(context, MeasureTaskActivity::class.java)
            intent.putExtra("taskId", taskId)
            context.startActivity(intent)
        }
    }

    override fun initTitleBar() {
        findViewById<TextView>(R.id.tvTitle).text = "测试任务"
        findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
    }

    override fun initViews() {
        launch {
            val taskId = intent.getStringExtra("taskId")
            val t: Task? = async { TaskRepository.getInstance().one(taskId) }
            // When no task exists for the id, a message is shown and the screen closes before any
            // fragment is added.
            if (t == null) {
                toast("无该任务信息")
                finish()
                return@launch
            } else {
                task = t
            }
            // Fragments read the loaded task through this activity-scoped view model.
            ViewModelProviders.of(this@MeasureTaskActivity)
                .get(MeasureTaskViewModel::class.java).taskLiveData.value = MeasureTaskLive(task)
            // A preview task is not kept locally
            if (task.preview == true) {
                // Only the stored copy is removed; the task kept in memory still drives the
                // screen.
                async {
                    TaskRepository.getInstance().delete(task)
                }
            }
            switchToLevel1Frag()
        }
    }

    private fun switchToLevel1Frag() {
        // Uses add without the back stack, so the first level is the base of the flow. Plan-rooted
        // tasks get Level1Fragment, and all other tasks get NoPlanLevel1Fragment.
        supportFragmentManager.beginTransaction()
            .add(
                R.id.fragMain,
                if (task.taskRoot == TaskRoot.PLAN) Level1Fragment.newInstance() else NoPlanLevel1Fragment.newInstance()
            )
            .commit()
    }

    fun switchToLevel2Frag() {
        // A complementary value of 1 selects the supplement screen; any other value, including 0,
        // selects Level2Fragment.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragMain,
                if (task.complementary == 1) SupplementLevel2Fragment.newInstance() else Level2Fragment.newInstance()
            )
            .addToBackStack(null)
            .commit()
    }

    fun switchToLevel3Frag() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragMain, Level3Fragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    override fun onBackPressed() {
        val currentFrag = supportFragmentManager.findFragmentById(R.id.fragMain) as? BaseFragment
        // Preview tasks were deleted on load, so they skip the save and fall through to default
        // Back handling.
        if ((currentFrag is Level1Fragment || currentFrag is NoPlanLevel1Fragment) && task.preview != true) {
            currentFrag?.onBackPressed {
                save()
            }
            return
        }
        super.onBackPressed()
    }

    private fun save() {
        launch {
            // The insert result is awaited before the main screen starts, so that screen sees the
            // stored task.
            async {
                TaskRepository.getInstance().insert(task)
            }
            MainActivity.startAction(this@MeasureTaskActivity)
        }
    }

    override fun layoutResID(): Int = R.layout.activity_framelayout
}
