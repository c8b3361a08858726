/*
 * Hosts the work log screens in the fragMain container of a single-frame layout. initViews shows
 * WorkLogFragment first. swithToEditWorlLogFrag swaps in EditWorkLogFragment and keeps the log
 * list on the back stack, so Back returns to it.
 */
package com.zenlerio.reliancesmartfire.ui.function

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseActivity

class WorkLogActivity : BaseActivity() {
    override fun initTitleBar() {
        findViewById<TextView>(R.id.tvTitle).text = "工作日志"
        findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
    }

    override fun layoutResID(): Int = R.layout.activity_framelayout

    companion object {
        fun startAction(context: Context) {
            val intent = Intent(context, WorkLogActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initViews() {
        // This first fragment is not added to the back stack, so Back from the list leaves the
        // activity.
        supportFragmentManager.beginTransaction().replace(R.id.fragMain,
                WorkLogFragment.newInstance()).commit()
    }

    /**
     * Adds this transaction to the back stack, so Back pops the edit screen and restores the log
     * list.
     */
    fun swithToEditWorlLogFrag() {
        supportFragmentManager.beginTransaction().replace(R.id.fragMain,
                EditWorkLogFragment.newInstance()).addToBackStack(null).commit()
    }


}
