/*
 * Plays one video whose location arrives as the "path" extra, either a local file or an http(s)
 * URL. A remote video is cached in externalCacheDir under a name built from the URL path with
 * every slash removed. If that file is missing, it is downloaded once through Api on the IO
 * scheduler and played on the main thread. When "editable" is set, a delete button removes the
 * local or cached file and returns the path as the "delete" extra with RESULT_OK. The loading
 * spinner shown at start is hidden by the player's prepared or error callbacks, or by a failed
 * download. onDestroy cancels any pending download and stops playback.
 */
package com.zenlerio.reliancesmartfire.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.util.LogUtils
import com.zenlerio.reliancesmartfire.widget.MyVideoView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.Subscription

/**
 * 描述：视频播放界面
 */
class VideoPlayActivity : BaseActivity() {
    companion object {
        /**
         * The caller gets the result in its own onActivityResult under requestCode.
         */
        fun startAction(context: Activity, videoPath: String, editable: Boolean, requestCode: Int) {
            val intent = Intent(context, VideoPlayActivity::class.java)
            intent.putExtra("path", videoPath)
            intent.putExtra("editable", editable)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Same as the Activity overload, but the result is delivered to the fragment.
         */
        fun startAction(
            context: Fragment,
            videoPath: String,
            editable: Boolean,
            requestCode: Int
        ) {
            val intent = Intent(context.context, VideoPlayActivity::class.java)
            intent.putExtra("path", videoPath)
            intent.putExtra("editable", editable)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Kept so that onDestroy can cancel a download that is still running.
     */
    private var downloadSubscription: Subscription? = null

    override fun layoutResID(): Int = R.layout.activity_video_play

    override fun initViews() {
        val path = intent.getStringExtra("path") ?: ""
        val editable = intent.getBooleanExtra("editable", false)
        findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
        // The delete button is shown only when the caller passed editable = true.
        findViewById<ImageView>(R.id.ivDelete).visibility = if (editable) View.VISIBLE else View.GONE
        // The spinner stays up until the prepared listener, the error listener or the download
        // error callback hides it.
        showProgressLoading()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            // For a URL, only the cached copy is removed; the remote file is left untouched.
            if (path.startsWith("http")) {
                val url = URL(path)
                val fileName = url.path.replace("/", "")
                val newPath = File(externalCacheDir, fileName)
                if (newPath.exists()) {
                    newPath.delete()
                }
            } else {
                if (File(path).exists()) {
                    File(path).delete()
                }
            }
            // This is the activity's own launch intent, so the caller gets back the original
            // "path" and "editable" extras plus "delete".
            intent.putExtra("delete", path)
            setResult(Activity.RESULT_OK, intent)
            onBackPressed()
        }
        if (path.startsWith("http")) {
            val url = URL(path)
            // This name must match the one built in the delete handler, or delete would miss the
            // cached file.
            val fileName = url.path.replace("/", "")
            val newPath = File(externalCacheDir, fileName)
            // On a cache hit the file plays at once, with no network call.
            if (newPath.exists()) {
                findViewById<MyVideoView>(R.id.videoView).setVideoURI(Uri.parse(newPath.absolutePath))
                findViewById<MyVideoView>(R.id.videoView).start()
            } else {
                val savePath = newPath
                downloadSubscription = Api.getApiService().downLoad(path)
                    .map { body ->
                        val inputStream = body.byteStream()
                        // Bytes go to a sibling ".part" file first. An interrupted download
                        // therefore never leaves a file at savePath that the exists() check above
                        // would treat as complete.
                        val partFile = File(savePath.path + ".part")
                        try {
                            FileOutputStream(partFile).use { fos ->
                                val buf = ByteArray(10 * 1024)
                                var len = inputStream.read(buf)
                                while (len != -1) {
                                    fos.write(buf, 0, len)
                                    len = inputStream.read(buf)
                                }
                            }
                            // A false return from renameTo becomes an exception, so the part file
                            // is removed and the error callback runs.
                            if (!partFile.renameTo(savePath)) {
                                throw IOException("rename failed")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            partFile.delete()
                            throw e
                        } finally {
                            // The response stream is closed whether the copy succeeded or failed.
                            inputStream.close()
                        }
                        // The map emits the cached file's absolute path, which the main-thread
                        // callback plays.
                        savePath.absolutePath
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        findViewById<MyVideoView>(R.id.videoView).setVideoURI(Uri.parse(it))
                        findViewById<MyVideoView>(R.id.videoView).start()
                    }, {
                        hideLoading()
                        Toast.makeText(this, "加载视频失败！", Toast.LENGTH_SHORT).show()
                        finish()
                        LogUtils.e("error", it.toString())
                    })
            }
        } else {

            // If the local file does not exist, nothing is started and no player callback hides
            // the spinner.
            if (File(path).exists()) {
                findViewById<MyVideoView>(R.id.videoView).setVideoURI(Uri.parse(path))
                findViewById<MyVideoView>(R.id.videoView).start()
            }
        }
        findViewById<MyVideoView>(R.id.videoView).setOnPreparedListener {
            println("hideLoading")
            hideLoading()
        }
        // Unlike a download failure, a playback error leaves the activity open. Returning true
        // reports the error as handled.
        findViewById<MyVideoView>(R.id.videoView).setOnErrorListener { _, what, extra ->
            println("$what $extra")
            hideLoading()
            Toast.makeText(this, "加载视频失败！", Toast.LENGTH_SHORT).show()
            true
        }
        // Attaches the standard play, pause and seek controls to the video view.
        val mc = MediaController(this)
        mc.setMediaPlayer(findViewById<MyVideoView>(R.id.videoView))
        findViewById<MyVideoView>(R.id.videoView).setMediaController(mc)
    }

    override fun initTitleBar() {
        // Hides the shared toolbar; this screen uses its own iv_back button instead.
        findViewById<View>(R.id.toolbar).visibility = View.GONE

    }

    override fun onDestroy() {
        // Cancelling the download first stops the subscriber from touching views after the
        // activity is destroyed.
        downloadSubscription?.unsubscribe()
        findViewById<MyVideoView>(R.id.videoView).stopPlayback()
        super.onDestroy()
    }
}
