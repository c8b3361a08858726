package com.zenlerio.reliancesmartfire.common.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.FileProvider
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.common.applySchedulers
import java.io.File

/**
 * The one update in progress: which APK to fetch, and how the dialog shows it.
 */
class AppDownloadManager private constructor(private val context: Context) {
    var apkUrl: String? = null
    var configuration = UpdateConfiguration()
    var apkVersionCode = 0
    var apkVersionName: String? = null
    var apkDescription: String? = null

    companion object {
        private var manager: AppDownloadManager? = null

        @JvmStatic
        fun getInstance(context: Context): AppDownloadManager =
            manager ?: AppDownloadManager(context.applicationContext).also { manager = it }
    }

    /**
     * Saves the APK in the app's files and, when the configuration says so, opens the installer.
     */
    fun download() {
        val url = apkUrl ?: return
        if (configuration.showBgdToast) Toast.makeText(context, "正在后台下载新版本", Toast.LENGTH_SHORT).show()
        val apk = File(context.getExternalFilesDir(null) ?: context.filesDir, "update_$apkVersionName.apk")
        Api.getApiService().getNewApk(url)
            .map { body -> body.byteStream().use { input -> apk.outputStream().use { input.copyTo(it) } }; apk }
            .compose(applySchedulers())
            .subscribe({
                if (configuration.jumpInstallPage) {
                    // From Android 7 on, another app is given the file through the FileProvider, as SplashActivity.installApk does.
                    val uri = if (Build.VERSION.SDK_INT >= 24) FileProvider.getUriForFile(context, context.packageName + ".fileprovider", it) else Uri.fromFile(it)
                    context.startActivity(Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
                }
            }, { Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show() })
    }
}
