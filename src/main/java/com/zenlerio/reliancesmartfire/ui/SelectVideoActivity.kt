/*
 * Lets the user pick a video from the videos directory or record a new one, and returns the chosen
 * file path as the activity result under the "path" extra. Callers start it for a result through
 * startAction. initViews builds a three-column grid whose first tile opens the recorder, then runs
 * the permission check. Only once all four permissions are held does getVideoFile query
 * MediaStore, keep the files that sit directly in videosFile, fill the shared videos list and
 * refresh the adapter. A path from a tapped tile, or from the recorder's result, is put on this
 * activity's intent and set as RESULT_OK, and then the screen closes.
 */
package com.zenlerio.reliancesmartfire.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.videosFile
import com.zenlerio.reliancesmartfire.model.Video

import java.io.File
import java.text.DecimalFormat

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * The annotated handlers below are reached only through showAudioPermissionWithPermissionCheck and
 * the extension onRequestPermissionsResult.
 */
@RuntimePermissions
class SelectVideoActivity : BaseActivity() {


    /**
     * Created in initViews before the permission check runs, because getVideoFile calls
     * notifyDataSetChanged on it.
     */
    private lateinit var adapter: VideoAdapter
    /**
     * The same list instance is handed to the adapter, so adding here and then notifying is how
     * the grid updates; entry i is shown at grid position i + 1.
     */
    private val videos = mutableListOf<Video>()



    companion object {
      // The caller's onActivityResult receives requestCode, and on RESULT_OK the chosen path is in
      // the "path" extra.
      fun  startAction(        context: Activity,
                                requestCode: Int) {
            val intent = Intent(context, SelectVideoActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }

        fun  startAction(context: Fragment,
                              requestCode: Int) {
            // Uses the fragment's context for the intent but starts from the fragment, so the
            // result goes to the fragment.
            val intent = Intent(context.context, SelectVideoActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }




    override fun initTitleBar() {
        findViewById<TextView>(R.id.tvTitle).text = "视频"
        findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
    }

    /**
     * The layout must contain audioRecyclerView, tvTitle and ivBack, which are looked up by id.
     */
    override fun layoutResID(): Int = R.layout.activity_audios_play

    @OnShowRationale(
        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    @SuppressLint("NoCorrespondingNeedsPermission")
    internal fun showRationaleForContact(request: PermissionRequest) {
        // No rationale is shown to the user; the request is issued again at once.
        request.proceed()
    }

    @OnPermissionDenied(
        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    internal fun onAudioDenied() {

        // Closes the screen without setting a result, so the caller gets no path.
        onBackPressed()
    }
    @OnNeverAskAgain(
        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    internal  fun onAudioAskAgain() {
        // Shown when the request failed and the system will no longer show a rationale; both
        // buttons end by leaving the screen.
        AlertDialog.Builder(this)
            .setTitle("权限申请失败")
            .setMessage("我们需要的录音权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
            .setPositiveButton("始终允许", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) { //打开设置页面
                    val intent =
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // Opens this app's details page in system settings, using the package name as
                    // written here.
                    intent.data = Uri.fromParts("package", "com.zenlerio.reliancesmartfire", null)
                    startActivityForResult(intent, 0)
                    // The screen closes right after settings opens, so granting there does not
                    // load the list until the activity is started again.
                    onBackPressed()
                }
            })
            .setNegativeButton("禁止",
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        onBackPressed()
                    }
                }).show()

    }

    @NeedsPermission(
        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
   /**
    * Loads the video list once the permissions are granted.
    */
   internal fun showAudioPermission() {
        getVideoFile()
    }

    override fun initViews() {
        // Three tiles per row; the first tile is always the camera tile.
        findViewById<RecyclerView>(R.id.audioRecyclerView).layoutManager = GridLayoutManager(this,3)
        adapter = VideoAdapter(this, videos)
        findViewById<RecyclerView>(R.id.audioRecyclerView).adapter = adapter
        adapter.setOnItemClickListener(object :VideoAdapter.OnItemClickListener{
            override fun takeVideo() {
                // The recorder's result comes back to onActivityResult under
                // requestCodeSelectVideo.
                RecorderVideoActivity.startAction(this@SelectVideoActivity, requestCodeSelectVideo)
            }

            override fun selectVideo(path: String) {
                // The result is set before onBackPressed so that it is delivered when the activity
                // finishes.
                setResult(Activity.RESULT_OK, intent.putExtra("path",path))
                onBackPressed()
            }
        })

        // Runs last, so the adapter already exists if the permissions are held and getVideoFile
        // runs straight away.
        showAudioPermissionWithPermissionCheck()


    }

    /**
     *
     * @Description: 从MediaStore中加载视频，只保留视频目录下的文件
     */
    private fun getVideoFile() {
        // Of these columns, only DATA, SIZE and DURATION are read below.
        val cols = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATA
        )
        val videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        // Sorted newest first by DATE_ADDED; a null cursor returns without refreshing the adapter.
        val cursor = contentResolver.query(
            videoUri, cols, null, null,
            MediaStore.Video.Media.DATE_ADDED + " DESC"
        ) ?: return
        if (cursor.moveToFirst()) {

            do {

                val filePath =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))

                // Rows whose file is not directly inside videosFile are skipped.
                if (!isFilterDir(File(filePath))) {
                    continue
                }
                // The video file's own path is used as the thumbnail source.
                val thumbPath =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                val size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
                val duration =
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                val video = Video(thumbPath, filePath, size, duration)

                videos.add(video)


            } while (cursor.moveToNext())
        }
        // With an empty cursor the list stays unchanged, but the adapter is still notified.
        cursor.close()

        adapter.notifyDataSetChanged()
    }

    /**
     * Returns true only when videosFile is non-null, exists, and its direct listing holds a File
     * equal to the given one. File equality compares path strings, so the MediaStore path must be
     * spelled exactly as the listing spells it, and subdirectories are not searched. The directory
     * is listed again for every row.
     */
    private fun isFilterDir(file: File): Boolean {

        val videoBaseDir = videosFile

        if (videoBaseDir != null && videoBaseDir.exists()) {

            val children = videoBaseDir.listFiles()

            return children.contains(file)

        }

        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the dispatcher extension, which acts only on
        // REQUEST_SHOWAUDIOPERMISSION.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Kept apart from REQUEST_SHOWAUDIOPERMISSION (3) so that the recorder's result is not
     * confused with the permission request.
     */
    private val requestCodeSelectVideo= 3001
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the recorder returns no data intent, this screen stays open.
        if (data == null) {
            return
        }
        when (requestCode) {

            requestCodeSelectVideo -> {
                val path: String? = data.getStringExtra("path")

                // Passes the recorder's path through unchanged, even when it is null.
                setResult(Activity.RESULT_OK,intent.putExtra("path",path))
                onBackPressed()
            }

        }
    }





    /**
     * Grid position 0 is the camera tile, and position p shows data[p - 1].
     */
    class VideoAdapter(val context: Context, val data: MutableList<Video>) :
        RecyclerView.Adapter<BaseViewHolder>() {

        private var listener: OnItemClickListener? = null
        /**
         * These two values only need to differ from each other.
         */
        private val viewType1 = 20010
        private val viewType2 = 20020

        override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                return viewType1;
            } else {
                return viewType2;
            }

        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder {
         // Both view types inflate item_video, so each bind branch sets the overlay views itself.
         return BaseViewHolder( LayoutInflater.from(context)
                .inflate(R.layout.item_video, parent, false))
        }

        /**
         * One extra slot for the camera tile: 3 videos give 4 items, and an empty list still shows
         * the camera tile.
         */
        override fun getItemCount(): Int = data.size + 1

        override fun onBindViewHolder(
            holder: BaseViewHolder,
            position: Int
        ) {


            val itemViewType = getItemViewType(position)
            if (itemViewType == viewType1) {

                Glide.with(context)
                    .load(R.drawable.em_actionbar_camera_icon)
                    .into(holder.getView<View>(R.id.ivVideo) as ImageView)
                // The camera tile passes false for both overlay views, while video tiles pass
                // true.
                holder.setGone(R.id.video_data_area, false)
                holder.setGone(R.id.tvDurationVideo, false)

                holder.itemView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        listener?.takeVideo()
                    }
                })

            } else if (itemViewType == viewType2) {

                // Shifted by one to skip the camera tile.
                val video = data[position - 1]

                holder.setGone(R.id.video_data_area, true)
                holder.setGone(R.id.tvDurationVideo, true)

                Glide.with(context)
                    .load(Uri.fromFile(File(video.thumbPath)))
                    .into(holder.getView<View>(R.id.ivVideo) as ImageView)



                holder.setText(R.id.tvVideoSize, getDataSize(video.size))
                holder.setText(R.id.tvVideoLength, toTime(video.duration))
                holder.itemView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Reads the entry for the position captured at bind time when the tile is
                        // clicked.
                        listener?.selectVideo(data[position - 1].filePath)
                    }
                })
            }


        }

        fun setOnItemClickListener(listener: OnItemClickListener) {
            this.listener = listener
        }

        interface OnItemClickListener {

            fun selectVideo(path: String)

            fun takeVideo()
        }

        /**
         * Divides by 1024 per unit and formats with two decimals, e.g. 500 gives "500bytes", 1536
         * gives "1.50KB", 2621440 gives "2.50MB", and a negative size gives "error".
         */
        fun getDataSize(size: Long): String {
            val format = DecimalFormat("###.00")
            return if (size < 0) "error" else if (size < 1024) {
                size.toString() + "bytes"
            } else if (size < 1024 * 1024) {
                format.format((size / 1024.toFloat())).toString() + "KB"
            } else if (size < 1024 * 1024 * 1024) {
                format.format((size / 1024.toFloat() / 1024.toFloat()).toDouble())
                    .toString() + "MB"
            } else {
                format.format((size / 1024.toFloat() / 1024.toFloat() / 1024.toFloat()).toDouble())
                    .toString() + "GB"
            }
        }

        /**
         * The input is treated as milliseconds and divided by 1000, e.g. 65000 gives 65 s, which
         * is 1 minute 5 seconds, shown as "01:05".
         */
        fun toTime(totalSeconds: Int): String {
            var seconds = totalSeconds / 1000
            var minutes = seconds / 60
            var hours = 0
            // Minutes wrap at 60 and hours are shown when present, e.g.
            // 3725000 gives "01:02:05".
            if (minutes >= 60) {
                hours = minutes / 60
                minutes %= 60
            }
            seconds %= 60
            return if (hours > 0) String.format("%02d:%02d:%02d", hours, minutes, seconds)
            else String.format("%02d:%02d", minutes, seconds)
        }





    }
}
