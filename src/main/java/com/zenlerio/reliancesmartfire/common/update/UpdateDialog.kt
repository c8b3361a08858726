package com.zenlerio.reliancesmartfire.common.update

import android.app.AlertDialog
import android.content.Context

/**
 * Offers the version that AppDownloadManager holds. Button 0 downloads it, button 1 (not offered
 * when the upgrade is forced) goes on without it; both are reported to the configured listener.
 */
class UpdateDialog(private val context: Context) {

    fun show() {
        val manager = AppDownloadManager.getInstance(context)
        val configuration = manager.configuration
        val builder = AlertDialog.Builder(context)
            .setTitle("发现新版本 ${manager.apkVersionName ?: ""}")
            .setMessage(manager.apkDescription)
            .setCancelable(false)
            .setPositiveButton("立即更新") { _, _ ->
                manager.download()
                configuration.buttonClickListener?.onClickForUpdate(0)
            }
        if (!configuration.forcedUpgrade) {
            builder.setNegativeButton("以后再说") { _, _ -> configuration.buttonClickListener?.onClickForUpdate(1) }
        }
        builder.show()
    }
}
