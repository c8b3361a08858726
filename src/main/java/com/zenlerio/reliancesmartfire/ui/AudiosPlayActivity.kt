/*
 * Shows a list of audio clips, received as a JSON array of strings, and plays one at a time when a
 * row is tapped, with a progress bar on the playing row. Callers open it through startAction,
 * which puts the list and a modify flag in the intent. initViews parses the list into audios and
 * hands that same list to AudioAdapter, which removes entries when a row is deleted. Entries
 * starting with "http" are downloaded into the external cache dir on first play and replayed from
 * there; other entries are treated as local file paths. On back press playback stops and the
 * current list is written back as the result.
 */
package com.zenlerio.reliancesmartfire.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.util.LogUtils
import com.zenlerio.reliancesmartfire.util.kotson.fromJson
import com.zenlerio.reliancesmartfire.util.toast
import com.shuyu.waveview.AudioPlayer
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AudiosPlayActivity : BaseActivity() {

    /**
     * Filled once in initViews and shared by reference with AudioAdapter, so deletions made there
     * are what onBackPressed returns.
     */
    private val audios = mutableListOf<String>()

    override fun layoutResID(): Int {
        return R.layout.activity_audios_play
    }

    override fun initTitleBar() {
        findViewById<TextView>(R.id.tvTitle).text = "语音播放"
        findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
    }

    override fun initViews() {

        // When false, long press does nothing, so the list cannot shrink.
        val modify = intent.getBooleanExtra("modify", false)
        val audiosJson = intent.getStringExtra("audios")
        audios.addAll(Gson().fromJson<List<String>>(audiosJson))
        findViewById<RecyclerView>(R.id.audioRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@AudiosPlayActivity)
            adapter = AudioAdapter(this@AudiosPlayActivity, modify, audios)
        }

    }

    /**
     * The player is a singleton, so it is stopped here or playback would outlive the screen.
     */
    override fun onBackPressed() {
        AudioPlayer.getInstance().stop()
        // The launching intent is reused as the result, with its "audios" extra replaced by the
        // list after any deletions.
        intent.putExtra("audios", Gson().toJson(audios))
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    companion object {
        /**
         * Both overloads write the extras under the "audios" and "modify" keys that initViews
         * reads; they differ only in which host receives the result.
         */
        fun startAction(context: Activity, audios: List<String>, modify: Boolean, requestCode: Int) {
            val intent = Intent(context, AudiosPlayActivity::class.java)
            intent.putExtra("audios", Gson().toJson(audios))
            intent.putExtra("modify", modify)
            context.startActivityForResult(intent, requestCode)
        }

        fun startAction(context: Fragment, audios: List<String>, modify: Boolean, requestCode: Int) {
            val intent = Intent(context.context, AudiosPlayActivity::class.java)
            intent.putExtra("audios", Gson().toJson(audios))
            intent.putExtra("modify", modify)
            context.startActivityForResult(intent, requestCode)
        }

    }

    class AudioAdapter(val context: Context, val modify: Boolean, val data: MutableList<String>) :
        RecyclerView.Adapter<BaseViewHolder>()
    {
        /**
         * Index of the row now playing, or -1 when none; only this row binds with a visible
         * progress bar.
         */
        var playPosition = -1
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(
                LayoutInflater.from(
                    context
                ).inflate(R.layout.item_audio, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            val path = data[position]
            // For remote entries the name is the URL path with every slash removed, so a path of
            // /a/b.mp3 shows as ab.mp3; the same string names the cached file below.
            val audioName = if (path.startsWith("http")) {
                URL(path).path.replace("/", "")
            } else if (File(path).exists()) {
                File(path).name
            } else {
                "文件已被删除或损坏！"
            }
            holder.setText(R.id.tvAudioName, audioName)
            val progressBar = holder.getView<ProgressBar>(R.id.audioPlayProgress)
            // Reset on every bind because recycled views can carry another row's progress.
            progressBar.progress = 0
            progressBar.visibility = if (playPosition != position) View.GONE else View.VISIBLE
            holder.itemView.setOnClickListener {
                // Tapping the row that is already playing is ignored, so it neither restarts nor
                // stops.
                if (playPosition == position) {
                    return@setOnClickListener
                }
                // The player is stopped before switching, so only one clip plays at a time.
                AudioPlayer.getInstance().stop()
                playPosition = position
                progressBar.progress = 0

                if (path.startsWith("http")) {
                    // Remote audio is cached in the external cache dir under its URL path without slashes
                    val audioName = URL(path).path.replace("/", "")
                    val file = File(context.externalCacheDir, audioName)
                    // A cached copy from an earlier download is played directly, without another
                    // request.
                    if (file.exists()) {
                        // The bar's max is the duration from getDurationLocation; progress values
                        // arrive through the handler below.
                        progressBar.max =
                            AudioPlayer.getDurationLocation(context, file.absolutePath).toInt()
                        progressBar.visibility = View.VISIBLE
                        // A message with what 1 carries the position as an Int in obj. A message
                        // with what 0 clears playPosition and hides the bar, so the row can be
                        // tapped again. Returning true marks the message handled.
                        AudioPlayer.getInstance().setHandler(context, Handler { msg->
                            when(msg.what) {
                                1 -> progressBar.progress = msg.obj as Int
                                0 -> {
                                    playPosition = -1
                                    progressBar.max = 0
                                    progressBar.progress = 0
                                    progressBar.visibility = View.GONE
                                }
                            }
                            true
                        })
                        AudioPlayer.getInstance().playUrl(file.absolutePath)
                    } else {
                        // The download and file write run on the io scheduler, and playback setup
                        // runs on the main thread because of observeOn.
                        Api.getApiService()
                            .downLoad(path)
                            .map { body ->
                                val ins = body.byteStream()
                                val file = File(context.externalCacheDir, audioName)
                                try {

                                    ins.use {
                                        FileOutputStream(file).use { fos ->
                                            val buf = ByteArray(1024.times(10))
                                            var len: Int = -1
                                            len = ins.read(buf)
                                            while (len != -1) {
                                                fos.write(buf, 0, len)
                                                len = ins.read(buf)
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // A partial file is removed so a later tap does not find it
                                    // through exists() and play a truncated clip. The exception is
                                    // rethrown so it reaches the error callback.
                                    file.delete()
                                    throw e
                                }
                                // The saved path is what the success callback receives as it.
                                file.absolutePath
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                {
                                    // Same setup as the cached branch, applied once the file is
                                    // complete.
                                    progressBar.max =
                                        AudioPlayer.getDurationLocation(context, it).toInt()
                                    progressBar.visibility = View.VISIBLE
                                    AudioPlayer.getInstance().setHandler(context, Handler { msg->
                                        when(msg.what) {
                                            1 -> progressBar.progress = msg.obj as Int
                                            0 -> {
                                                playPosition = -1
                                                progressBar.max = 0
                                                progressBar.progress = 0
                                                progressBar.visibility = View.GONE
                                            }
                                        }
                                        true
                                    })
                                    AudioPlayer.getInstance().playUrl(it)

                                }, {
                                    // Failures from the request or the write end here with a toast
                                    // and a log line.
                                    App.getInstance().toast("播放失败")
                                    LogUtils.e("error", it.toString())
                                }
                            )
                    }
                } else if (File(path).exists()) {
                    // Local paths are played in place, with the same progress handling.
                    progressBar.max = AudioPlayer.getDurationLocation(context, path).toInt()
                    progressBar.visibility = View.VISIBLE
                    AudioPlayer.getInstance().setHandler(context, Handler { msg->
                        when(msg.what) {
                            1 -> progressBar.progress = msg.obj as Int
                            0 -> {
                                playPosition = -1
                                progressBar.max = 0
                                progressBar.progress = 0
                                progressBar.visibility = View.GONE
                            }
                        }
                        true
                    })
                    AudioPlayer.getInstance().playUrl(path)
                } else {
                    // Reached when a local path no longer exists, which matches the name shown for
                    // such rows.
                    App.getInstance().toast("文件已被删除或损坏！播放失败")
                }
            }
            // Returning modify consumes the long press only in modify mode.
            holder.itemView.setOnLongClickListener {
                if (modify) {
                    data[position].startsWith("http")
                    XPopup.Builder(context)
                        .asConfirm("", "确定要删除？") {
                            // Deleting also removes the file behind the entry: the cached copy for
                            // remote entries, the file itself for local ones.
                            if (path.startsWith("http")) {
                                val audioName = URL(path).path.replace("/", "")
                                val file = File(context.externalCacheDir, audioName)
                                if (file.exists()) {
                                    file.delete()
                                }
                            } else {
                                if (File(path).exists()) {
                                    File(path).delete()
                                }
                            }
                            // data is the activity's audios list, so the removal is included in
                            // the result sent back on back press.
                            data.removeAt(position)
                            notifyItemRemoved(position)
                            // Rebind the following rows so their listeners use the shifted positions
                            notifyItemRangeChanged(position, data.size - position)

                        }
                        .show()
                }
                modify
            }
        }
    }
}
