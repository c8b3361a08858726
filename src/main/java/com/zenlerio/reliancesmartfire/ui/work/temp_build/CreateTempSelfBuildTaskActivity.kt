/*
 * Hosts the screen for creating a temporary self-build task. startAction launches the activity,
 * which uses the frame layout, makes the back button visible in the title bar, and places a
 * CreateTempSelfBuildTaskFragment into fragMain.
 */
package com.zenlerio.reliancesmartfire.ui.work.temp_build

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseActivity

class CreateTempSelfBuildTaskActivity : BaseActivity(){

    companion object{
        fun startAction(context: Context){
            context.startActivity(Intent(context,CreateTempSelfBuildTaskActivity::class.java))
        }
    }
    override fun layoutResID(): Int {
        return R.layout.activity_framelayout
    }

    override fun initTitleBar() {
        findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
    }

    override fun initViews() {
        fragToCreate()

    }
    private fun fragToCreate() {
        if (supportFragmentManager.findFragmentById(R.id.fragMain) != null) return
        val transaction = supportFragmentManager.beginTransaction()
        // add only when fragMain is empty, so a restored fragment is kept.
        transaction.add(R.id.fragMain, CreateTempSelfBuildTaskFragment.newInstance())
        // commit() is asynchronous, so the fragment is attached on a later main-thread pass, not
        // before initViews returns.
        transaction.commit()
    }
}
