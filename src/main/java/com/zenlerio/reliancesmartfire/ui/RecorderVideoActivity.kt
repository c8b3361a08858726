/*
 * Camera recording screen driven by one button: a tap with no recorder calls startRecord, and a
 * tap while recording calls stopRecord, as onPause also does. startRecord opens and unlocks the
 * camera and starts a MediaRecorder into a new file. stopRecord stops it, frees both through
 * release, registers the file with the media scanner and finishes with its path.
 */
package com.zenlerio.reliancesmartfire.ui

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.media.MediaRecorder
import android.media.MediaScannerConnection
import android.view.SurfaceView
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.videosFile
import com.zenlerio.reliancesmartfire.util.toast
import java.io.File

/**
 * Records one video with the camera into videosFile ("<millis>.mp4"). The first tap starts, the
 * second stops; the file's path comes back in the "path" extra with RESULT_OK. Leaving while
 * recording stops and returns the video too; leaving before returns nothing.
 */
class RecorderVideoActivity : BaseActivity() {

    companion object {
        fun startAction(context: Activity, requestCode: Int) {
            context.startActivityForResult(Intent(context, RecorderVideoActivity::class.java), requestCode)
        }
    }

    /**
     * A non-null recorder is the recording flag that the button and onPause test.
     */
    private var camera: Camera? = null
    private var recorder: MediaRecorder? = null
    private var file: File? = null

    override fun layoutResID(): Int = R.layout.activity_recorder_video

    override fun initTitleBar() {
        findViewById<TextView>(R.id.tvTitle).text = "录制视频"
        findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tvRecord).setOnClickListener {
            if (recorder == null) startRecord() else stopRecord()
        }
    }

    private fun startRecord() {
        if (!videosFile.exists()) {
            videosFile.mkdirs()
        }
        val out = File(videosFile, "${System.currentTimeMillis()}.mp4")
        try {
            val camera = Camera.open()
            this.camera = camera
            camera.setDisplayOrientation(90)
            // The camera must be unlocked before setCamera so MediaRecorder can use it; release
            // locks it again.
            camera.unlock()
            // MediaRecorder wants sources, then the output format, then the encoders, output file
            // and preview, and only then prepare and start; another order makes it throw.
            recorder = MediaRecorder().apply {
                setCamera(camera)
                setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
                setVideoSource(MediaRecorder.VideoSource.CAMERA)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                setOrientationHint(90)
                setOutputFile(out.absolutePath)
                setPreviewDisplay(findViewById<SurfaceView>(R.id.surfaceView).holder.surface)
                prepare()
                start()
            }
            // file is set only after start succeeds, so a failed start leaves no path to return.
            file = out
            findViewById<TextView>(R.id.tvRecord).text = "停止录制"
        } catch (e: Exception) {
            // Any failure frees whatever was opened and deletes the possibly partial file.
            release()
            out.delete()
            toast("无法录制视频")
        }
    }

    private fun stopRecord() {
        try {
            recorder?.stop()
        } catch (e: RuntimeException) {
            // Stopped too soon after the start: no usable video was written.
            file?.delete()
            file = null
        }
        release()
        // When the stop failed, file is null and no result is set, so the caller gets
        // RESULT_CANCELED.
        file?.let {
            MediaScannerConnection.scanFile(this, arrayOf(it.absolutePath), null, null)
            setResult(Activity.RESULT_OK, Intent().putExtra("path", it.absolutePath))
        }
        finish()
    }

    private fun release() {
        recorder?.release()
        recorder = null
        camera?.lock()
        camera?.release()
        camera = null
    }

    override fun onPause() {
        super.onPause()
        // stopRecord ends with finish, so leaving mid-recording also returns the video.
        if (recorder != null) {
            stopRecord()
        }
    }
}
