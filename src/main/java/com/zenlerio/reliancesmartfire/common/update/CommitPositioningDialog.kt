package com.zenlerio.reliancesmartfire.common.update

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.zenlerio.reliancesmartfire.R

/**
 * Asks whether to commit although the server found the current position off the project site;
 * the content is the server's message. Either button closes the dialog first.
 */
class CommitPositioningDialog(activity: Activity) : Dialog(activity) {
    private var listener: OnClickListener? = null
    private val tvContent: TextView

    init {
        setContentView(R.layout.dialog_commit_positioning)
        setCancelable(true)
        tvContent = findViewById(R.id.tvContent)
        findViewById<TextView>(R.id.tvOk).setOnClickListener {
            dismiss()
            listener?.okClick()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
            listener?.cancelClick()
        }
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    fun setContent(content: String?) {
        tvContent.text = content ?: ""
    }

    interface OnClickListener {
        fun okClick()
        fun cancelClick()
    }
}
