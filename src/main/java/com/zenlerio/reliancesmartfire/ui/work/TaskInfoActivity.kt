/*
 * Shows the details of one task, looked up by an id that startAction puts in the "id" extra and
 * initViews reads back. initViews fetches the task data through the Api service while a loading
 * indicator is shown. On success, initData fills in the description and the audio, photo and video
 * sections from the first data item only, and wires their clicks to the audio player, image
 * preview and video player screens. The loading indicator is hidden both after a successful
 * response and after an error.
 */
package com.zenlerio.reliancesmartfire.ui.work

import android.content.Context
import android.content.Intent
import android.view.View
import com.donkingliang.imageselector.PreviewActivity
import com.donkingliang.imageselector.entry.Image
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.DataItem
import com.zenlerio.reliancesmartfire.model.PhotoItem
import com.zenlerio.reliancesmartfire.model.TaskData
import com.zenlerio.reliancesmartfire.ui.AudiosPlayActivity
import com.zenlerio.reliancesmartfire.ui.VideoPlayActivity
import kotlinx.android.synthetic.main.activity_base.*
import kotlinx.android.synthetic.main.activity_task_info.*

class TaskInfoActivity : BaseActivity() {
    override fun layoutResID(): Int = R.layout.activity_task_info

    // The title and back views come from the shared activity_base layout. The back arrow is made
    // visible here.
    override fun initTitleBar() {
        tvTitle.text = "任务资料"
        ivBack.visibility = View.VISIBLE
    }

    companion object {
        /**
         * The "id" key must match the one initViews reads. If the extra is missing, getStringExtra
         * yields null and that null is passed to getTaskData.
         */
        fun startAction(context: Context, taskId: String) {
            val intent = Intent(context, TaskInfoActivity::class.java)
            intent.putExtra("id", taskId)
            context.startActivity(intent)
        }
    }

    override fun initViews() {
        // Loading starts before the request. onNext and onError each call hideLoading, so both
        // success and error clear it.
        showLoading()
        val id = intent.getStringExtra("id")
        Api.getApiService().getTaskData(id).compose(applySchedulers())
            .subscribe(object : BaseSubscriber<BaseResponse<TaskData>>() {
                override fun onNext(t: BaseResponse<TaskData>) {
                    super.onNext(t)

                    // The views are filled before the indicator is hidden, so the user sees
                    // finished content once loading ends.
                    initData(t.data)
                    hideLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }
            })
    }

    // Only data[0] is displayed. A null or empty list returns early and leaves every view as the
    // layout defines it.
    private fun initData(taskData: TaskData) {

        if (taskData.data.isNullOrEmpty()) {
            return
        }
        val data = taskData.data ?: kotlin.collections.ArrayList<DataItem>().apply {
            this.add(DataItem())
        }
        // The early return guarantees at least one element, so index 0 exists here.
        val dataItem = data[0]
        tvTaskDes.text = dataItem.desc
        // A null audio list counts as 0, and three clips show "3". The count view is hidden
        // whenever the list is null or empty, so "0" never appears.
        tvYuYinCount.text = (dataItem.attach.audio_list?.size ?: 0).toString()
        tvYuYinCount.visibility =
            if (null != dataItem.attach.audio_list && dataItem.attach.audio_list!!.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // The list is checked again at click time. A tap with no audio does nothing; otherwise the
        // whole list is passed along with the fixed arguments false and 0.
        ivYuYin.setOnClickListener {
            if (null != dataItem.attach.audio_list && dataItem.attach.audio_list!!.isNotEmpty()) {
                AudiosPlayActivity.startAction(
                    this,
                    dataItem.attach.audio_list ?: arrayListOf(),
                    false,
                    0
                )
            }
        }
        // The photo section is filled and made clickable only when img_list is non-null. Each
        // entry is wrapped in a PhotoItem with true.
        dataItem.attach.img_list?.let { imgList ->
            photo.setPhotos(ArrayList<PhotoItem>(imgList.size).apply {
                imgList.forEach {
                    this.add(PhotoItem(it, true))
                }
            })
            photo.setOnClickListener {
                // The preview list is rebuilt from imgList on every click. Each entry becomes an
                // Image with 0L, an empty string and null.
                val localImages =
                    kotlin.collections.ArrayList<Image>(imgList.size).apply {
                        imgList.forEach {
                            this.add(Image(it, 0L, "", null))
                        }
                    }
                if (localImages.isEmpty()) {
                    return@setOnClickListener
                }
                // The same images are passed twice, the second time as a separate ArrayList copy,
                // together with fixed option values.
                PreviewActivity.openActivity(
                    this@TaskInfoActivity, localImages, ArrayList(localImages), false, 5, 0,
                    false
                )
            }
        }
        // Follows the audio pattern: a null list counts as 0, and the view is hidden unless the
        // list has at least one entry.
        tvVideoCount.text = (dataItem.attach.video_list?.size ?: 0).toString()
        tvVideoCount.visibility =
            if (null != dataItem.attach.video_list && dataItem.attach.video_list!!.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // Only the first video is played, even when video_list holds several.
        ivVideo.setOnClickListener {
            if (null != dataItem.attach.video_list && dataItem.attach.video_list!!.isNotEmpty()) {
                VideoPlayActivity.startAction(
                    this,
                    dataItem.attach.video_list!![0],
                    false,
                    0
                )
            }
        }
    }
}
