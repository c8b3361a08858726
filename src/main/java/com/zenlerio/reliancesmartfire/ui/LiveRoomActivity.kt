/*
 * A plain stand-in for the live room. The video call itself is a third-party service that is not
 * rebuilt here: this screen only shows the room number it was opened with and a hang-up button
 * that finishes it. The token and uid the callers take from getAgoratoken or the push payload are
 * kept in the intent ("token", "room_no", "uid") for a real call screen to use.
 */
package com.zenlerio.reliancesmartfire.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseActivity

class LiveRoomActivity : BaseActivity() {

    companion object {
        fun startAction(context: Context, token: String, roomNum: String, uid: Int) {
            context.startActivity(Intent(context, LiveRoomActivity::class.java).apply {
                putExtra("token", token)
                putExtra("room_no", roomNum)
                putExtra("uid", uid)
            })
        }
    }

    override fun layoutResID(): Int = R.layout.activity_live_room

    override fun initTitleBar() {
        findViewById<TextView>(R.id.tvTitle).text = "远程抽查"
        findViewById<View>(R.id.ivBack).visibility = View.GONE
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tvRoomNum).text = "房间号：${intent.getStringExtra("room_no") ?: ""}"
        findViewById<Button>(R.id.btnHangUp).setOnClickListener { finish() }
    }
}
