package com.zenlerio.reliancesmartfire.common.update

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import android.widget.TextView
import com.zenlerio.reliancesmartfire.R

/**
 * Shown while a task is committed: how many test records go up and how far the uploads are. It
 * cannot be cancelled by the user; the committing screen dismisses it.
 */
class CommitProgressDialog(activity: Activity) : Dialog(activity) {
    private val progressBar: ProgressBar
    private val tvProgress: TextView
    private val tvRecordNum: TextView

    init {
        setContentView(R.layout.dialog_commit_progress)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        progressBar = findViewById(R.id.progressBar)
        tvProgress = findViewById(R.id.tvProgress)
        tvRecordNum = findViewById(R.id.tvRecordNum)
        showProgress()
    }

    fun setMaxProgress(max: Int) {
        progressBar.max = max
        showProgress()
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
        showProgress()
    }

    fun setRecordNum(num: Int) {
        tvRecordNum.text = context.getString(R.string.commit_record_num, num)
    }

    private fun showProgress() {
        tvProgress.text = "${progressBar.progress}/${progressBar.max}"
    }
}
