/*
 * Shows a full-screen prompt with a transparent window that offers to log out and go to the login
 * screen. startAction adds NEW_TASK so it can be raised from a context that is not an Activity.
 * tvYes calls App.instance.logOut(), opens LoginActivity and finishes, while tvNO only finishes.
 * The back key is blocked, so the two choices are how the user leaves.
 */
package com.zenlerio.reliancesmartfire.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.ui.login.LoginActivity

class ReLoginDialogActivity : BaseActivity() {

    companion object {
        fun startAction(context: Context) {
            val intent = Intent(context, ReLoginDialogActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            println("ReLoginDialogActivity")
            context.startActivity(intent)
        }
    }

    override fun layoutResID(): Int {
        return R.layout.activity_relogin_dialog
    }


    override fun onStart() {
            super.onStart()
        // The window fills the screen with a transparent background, so only the layout's own
        // views are visible.
        val window = window
        val wlp = window.attributes
        wlp.gravity = Gravity.CENTER
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wlp
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }


    override fun initTitleBar() {
        // Hides the toolbar view so only the prompt is shown.
        findViewById<View>(R.id.toolbar).visibility = View.GONE
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tvYes).setOnClickListener {
            // logOut is called before LoginActivity starts, and finish removes this prompt from
            // the stack.
            App.instance.logOut()
            LoginActivity.startAction(this)
            finish()
        }
        findViewById<TextView>(R.id.tvNO).setOnClickListener {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 屏蔽返回键
            return false
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event)
    }
}
