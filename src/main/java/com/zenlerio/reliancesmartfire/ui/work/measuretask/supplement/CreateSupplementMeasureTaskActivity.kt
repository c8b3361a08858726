/*
 * Hosts the supplement task creation screen: it shows the back button, sets the title to "新建任务"
 * and fills the fragMain container with a new CreateSupplementFragment, and other screens open it
 * through startAction.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask.supplement

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseActivity

class CreateSupplementMeasureTaskActivity : BaseActivity(){
    override fun layoutResID(): Int = R.layout.activity_framelayout

    override fun initTitleBar() {
        findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitle).text="新建任务"

    }

    override fun initViews() {
        // replace swaps out any fragment already in fragMain rather than stacking another on top.
        supportFragmentManager.beginTransaction().replace(R.id.fragMain,CreateSupplementFragment.newInstance()).commit()
    }

    companion object{

        fun startAction(context: Context) {
            context.startActivity(Intent(context, CreateSupplementMeasureTaskActivity::class.java))

        }

    }

}
