/*
 * Runs a measuring flow for one task, with each level shown as a fragment in a single frame
 * container. initViews decodes the task from the "data" extra and puts it into the shared
 * MeasureTaskViewModel live data, then shows the first level. The second and third levels replace
 * it on request and go on the back stack. On the first level, back may pass a save callback to the
 * fragment.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask.supplement

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.ui.MainActivity
import com.zenlerio.reliancesmartfire.ui.work.measuretask.level3.Level3Fragment
import com.zenlerio.reliancesmartfire.ui.work.viewmodel.MeasureTaskLive
import com.zenlerio.reliancesmartfire.ui.work.viewmodel.MeasureTaskViewModel
import com.zenlerio.reliancesmartfire.util.kotson.fromJson
import kotlinx.coroutines.launch

class SupplementMeasureTaskActivity : BaseActivity() {

    companion object {
        fun startAction(context: Context, task: Task) {
            val intent = Intent(context, SupplementMeasureTaskActivity::class.java)
            // initViews rebuilds the task from this "data" extra, so both sides must use the same
            // key.
            intent.putExtra("data", Gson().toJson(task))
            context.startActivity(intent)
        }
    }


    /**
     * Set only in initViews; onBackPressed and save read it, so they depend on initViews having
     * run.
     */
    private lateinit var task: Task

    override fun initTitleBar() {
        findViewById<TextView>(R.id.tvTitle).text = "测试任务"
        findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
    }

    override fun layoutResID(): Int {
        return R.layout.activity_framelayout
    }

    override fun initViews() {
        val string = intent.getStringExtra("data")
        task = Gson().fromJson(string)
        val liveData = ViewModelProviders.of(this).get(MeasureTaskViewModel::class.java)
            .taskLiveData
        // The fragments are given the task through this shared view model, not through the intent.
        liveData.value = MeasureTaskLive(task)
        supportFragmentManager.beginTransaction().replace(R.id.fragMain, NoPlanLevel1Fragment.newInstance()).commit()
    }

    fun switchToLevel2Frag() {
        // The back-stack entry lets back return to the fragment shown before.
        supportFragmentManager.beginTransaction().replace(R.id.fragMain, SupplementLevel2Fragment.newInstance())
            .addToBackStack("level2").commit()
    }

    fun switchToLevel3Frag() {
        supportFragmentManager.beginTransaction().replace(R.id.fragMain, Level3Fragment.newInstance())
            .addToBackStack("level3").commit()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragMain)
        if (fragment is NoPlanLevel1Fragment) {
            // preview is nullable: null and false both go to the fragment with save, and only true
            // leaves directly.
            if (task.preview != true) {
                fragment.onBackPressed(::save)
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun save() {
        launch {
            async {
                TaskRepository.getInstance().insert(task)
            }
            // Opens the main screen from the same launched block, after the async insert call.
            MainActivity.startAction(this@SupplementMeasureTaskActivity)
        }
    }

}
