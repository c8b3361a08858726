/*
 * Shows a paged list of remote check messages and lets the user attach photos or a video to a
 * message, save those attachments on the device, submit them, or enter the message's live room.
 * initViews wires the attachment dialog and the adapter callbacks, then onRefresh calls load,
 * which fetches a page, merges it into mList, sorts it and has next() restore locally saved
 * attachments. mList is shared with the adapter and rows are addressed by index. itemPosition
 * remembers which row opened a child screen so onActivityResult can write the result into that
 * row. Submitting uploads each local file, posts the resulting paths as JSON, deletes the saved
 * copy and reloads from page 1.
 */
package com.zenlerio.reliancesmartfire.ui.main

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.RemoteCheckMessageRepository
import com.zenlerio.reliancesmartfire.model.AttachmentData
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.LiveRoomInfo
import com.zenlerio.reliancesmartfire.model.PhotoItem
import com.zenlerio.reliancesmartfire.model.RemoteCheckMessage
import com.zenlerio.reliancesmartfire.model.RemoteCheckMessageResponse
import com.zenlerio.reliancesmartfire.ui.LiveRoomActivity
import com.zenlerio.reliancesmartfire.ui.SelectVideoActivity
import com.zenlerio.reliancesmartfire.ui.VideoPlayActivity
import com.zenlerio.reliancesmartfire.util.NetUploadHelper
import com.zenlerio.reliancesmartfire.util.kotson.fromJson
import com.zenlerio.reliancesmartfire.util.toast
import com.zenlerio.reliancesmartfire.widget.CameraImageActivity
import com.zenlerio.reliancesmartfire.widget.WorkContentDialog
import com.donkingliang.imageselector.PreviewActivity
import com.donkingliang.imageselector.entry.Image
import kotlinx.coroutines.launch

class RemoteCheckActivity : BaseActivity() {

    private lateinit var workContentDialog: WorkContentDialog

    private lateinit var mAdapter: RemoteCheckAdapter
    /**
     * Passed by reference to RemoteCheckAdapter, so every change here must be followed by a notify
     * call; because the list is re-sorted after each page, an index can point to a different
     * message after a load.
     */
    private val mList = ArrayList<RemoteCheckMessage>()
    /**
     * Page numbers start at 1; loadMore increments before requesting and onError decrements, so a
     * failed page is requested again on the next load-more.
     */
    private var mPage = 1
    /**
     * Sent as the page size and also used in onCompleted to decide whether further pages may
     * exist.
     */
    private val mLimit = 100
    private var mTotal = mLimit
    /**
     * Set before a camera, video picker or preview screen opens; onActivityResult writes into
     * mList at this index.
     */
    private var itemPosition = 0
    /**
     * Request codes matched in onActivityResult; only the camera and video selection results are
     * read there.
     */
    private val request_code_camera = 0x2002
    private val request_code_select_video = 0x2003
    private val request_code_preview_audio = 0x3002
    private val request_code_preview_video = 0x3003
    /**
     * Set after a live room opens, so onResume reloads page 1 when the user comes back.
     */
    private var refresh = false

    override fun initTitleBar() {
        findViewById<TextView>(R.id.tvTitle).text = "远程抽查消息"
        findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
    }

    override fun layoutResID(): Int {
        return R.layout.activity_remote_check
    }

    override fun initViews() {
        workContentDialog = WorkContentDialog(this)
        workContentDialog.setCallBack(object : WorkContentDialog.ContentDialogCallBack {
            // Passes the row's current image paths as PhotoItems flagged true, the flag
            // onActivityResult later filters on, so existing photos come back unless they are
            // unchecked.
            override fun clickPicture(poison: Int) {
                itemPosition = poison

                CameraImageActivity.openActivity(
                    this@RemoteCheckActivity, request_code_camera, 5,
                    mList[poison].attachment.img_list?.map { PhotoItem(it, true) } ?: arrayListOf()
                )
            }

            override fun clickVoice(poison: Int) {

            }

            override fun clickText(poison: Int) {

            }

            override fun clickVideo(poison: Int) {
                itemPosition = poison
                SelectVideoActivity.startAction(this@RemoteCheckActivity, request_code_select_video)
            }

        })
        // The adapter calls loadMore when the list is scrolled to its end.
        findViewById<RecyclerView>(R.id.checkList).apply {
            layoutManager = LinearLayoutManager(this@RemoteCheckActivity)
            mAdapter = RemoteCheckAdapter(this@RemoteCheckActivity, mList)
            adapter = mAdapter
            mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadMore()
                }
            }, this)
        }
        mAdapter.setOnClickListener(object : RemoteCheckAdapter.OnClickListener {

            override fun onSubmit(item: RemoteCheckMessage) {
                mettingCommit(item)
            }

            override fun onClick(item: RemoteCheckMessage) {
                showLoading()
                // Fetches the room's token and uid, then opens LiveRoomActivity with them; loading
                // is hidden on both success and error.
                Api.getApiService().getLiveRoomInfo(item.roomNum)
                    .compose(applySchedulers())
                    .subscribe(object : BaseSubscriber<BaseResponse<LiveRoomInfo>>() {
                        override fun onNext(t: BaseResponse<LiveRoomInfo>) {
                            super.onNext(t)
                            val data = t.data
                            // A message with a null roomNum opens the room as "0".
                            data.roomNum = item.roomNum ?: "0"
                            LiveRoomActivity.startAction(this@RemoteCheckActivity, data.token, data.roomNum, data.uid)
                            refresh = true
                            hideLoading()
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            hideLoading()
                        }
                    })
            }

            override fun onSave(item: RemoteCheckMessage) {
                save(item)
            }

            override fun addClick(poison: Int) {
                // The dialog opens for this row, and voice and text are then hidden, so only
                // picture and video remain as choices.
                workContentDialog.showContentDialog(poison)
                workContentDialog.setVoiceAndTextUnVisible()
            }

            override fun previewImage(poison: Int) {
                // Each path becomes an Image with size 0 and an empty name; the preview opens only
                // when at least one image exists, receiving the list and a clone of it.
                mList[poison].attachment.img_list?.map { Image(it, 0L, "", null) }
                    ?.let { list ->
                        if (list.isNotEmpty()) {
                            itemPosition = poison
                            PreviewActivity.openActivity(this@RemoteCheckActivity, list as java.util.ArrayList<Image>, list.clone() as java.util.ArrayList<Image>, false, 5, 0, false)
                        }
                    }
            }

            override fun previewVideo(poison: Int) {
                // Only the first video of the row is played.
                mList[poison].attachment.video_list?.let { list ->
                    itemPosition = poison
                    VideoPlayActivity.startAction(this@RemoteCheckActivity, list.first(), false, request_code_preview_video)
                }
            }

        })

        // The first load runs last, because load uses mAdapter, which must already exist.
        onRefresh()
    }

    private fun loadMore() {
        mPage++
        load(mPage)
    }


    private fun onRefresh() {
        mPage = 1
        load(mPage)
    }

    override fun onResume() {
        super.onResume()
        if (refresh) {
            onRefresh()
            refresh = false
        }
    }

    /**
     * Page 1 means a full reload: the list is emptied and redrawn before the request, and the
     * progress view is shown only for that first page.
     */
    private fun load(page: Int) {
        launch {
            if (page == 1) {
                mList.clear()
                mAdapter.notifyDataSetChanged()
                showProgressLoading()
            }
            Api.getApiService().getRemoteCheckMessages(page, mLimit)
                .compose(applySchedulers())
                .subscribe(object :
                    BaseSubscriber<BaseResponse<RemoteCheckMessageResponse>>() {
                    override fun onNext(t: BaseResponse<RemoteCheckMessageResponse>) {
                        super.onNext(t)
                        mTotal = t.data.total
                        // Rows are appended and the whole list is then sorted newest first by
                        // createTime, so rows from different pages interleave.
                        mList.addAll(t.data.list)
                        mList.let {
                            if (it.size > 1) {
                                it.sortByDescending {
                                    it.createTime
                                }
                            }
                        }
                        // Runs after every page, so saved attachments are restored onto newly
                        // loaded rows too.
                        next()
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        // Compares the whole accumulated list with the rows expected from all
                        // pages loaded so far, so a short newest page ends load-more.
                        if (mList.size < page * mLimit) {
                            // With page 2 and 180 rows, 180 < 200 gives loadMoreEnd; with 200 rows
                            // loadMoreComplete keeps load-more enabled.
                            mAdapter.loadMoreEnd(false)
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                        // An empty result shows the empty view instead of just hiding the loading
                        // view.
                        if (mList.isEmpty()) {
                            showEmpty()
                        } else {
                            hideLoading()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Undoes the increment from loadMore so the same page is requested next
                        // time.
                        mPage -= 1
                        mAdapter.loadMoreFail()
                        hideLoading()
                    }
                })
        }
    }

    // Restores locally saved attachments for messages with isEnd == -1, or clears the local store when there are none.
    fun next() {

        launch {
            // Rows with isEnd == -1 are the ones whose attachments may have been saved locally by
            // save().
            val savedMessages = mList.filter {
                it.isEnd == -1
            }
            if (savedMessages.isNotEmpty()) {
                async {
                    for (message in savedMessages) {
                        // Looks up the stored copy by id; if none exists, the attachment from the
                        // server stays.
                        val savedMessage = RemoteCheckMessageRepository.getInstance().one(message.id)
                        savedMessage?.let {
                            message.attachment = it.attachment
                        }
                    }
                }
            } else {
                async {
                    // When no loaded row has isEnd == -1, every stored message is deleted one by
                    // one.
                    for (message in RemoteCheckMessageRepository.getInstance().getAll()) {
                        RemoteCheckMessageRepository.getInstance().delete(message)
                    }
                }
            }
            // Redraws the rows so any restored attachments become visible.
            mAdapter.notifyDataSetChanged()
        }
    }

    fun save(item: RemoteCheckMessage) {
        launch {
            // A message needs at least one image or video; a null list counts the same as an empty
            // one.
            if ((item.attachment.video_list.isNullOrEmpty()) && item.attachment.img_list.isNullOrEmpty()) {
                toast("请先进行拍照或录视频")
                return@launch
            }
            showLoading()
            async {
                // Stores the whole item, so next() can later find it with one(message.id) and copy
                // its attachment back.
                RemoteCheckMessageRepository.getInstance().insert(item)
            }
            hideLoading()
            toast("保存成功")
        }
    }

    fun mettingCommit(message: RemoteCheckMessage) {
        launch {
            // Same check as save(): without any image or video nothing is uploaded.
            if ((message.attachment.video_list.isNullOrEmpty()) && (message.attachment.img_list.isNullOrEmpty())) {
                toast("请先进行拍照或录视频")
                return@launch
            }
            showLoading()
            var videos = arrayListOf<String>()

            var videoList = arrayListOf<String>()
            var imgList = arrayListOf<String>()

            // The names are crossed: `videos` becomes img_list, `videoList` audio_list (sent
            // empty) and `imgList` video_list; the uploads below fill them through data.
            var data = AttachmentData(videos, videoList, imgList)

            // Each local image is uploaded in turn and the returned path is added to
            // data.img_list, the list created as `videos`.
            message.attachment.img_list?.let {
                async {
                    for (i in it) {
                        val img = NetUploadHelper.upLoad(i)
                        data.img_list?.add(img)
                    }
                }
            }
            // Videos are uploaded the same way and their returned paths go to data.video_list, the
            // list created as `imgList`.
            message.attachment.video_list?.let {

                async {
                    for (i in it) {
                        val v = NetUploadHelper.upLoad(i)
                        data.video_list?.add(v)
                    }
                }
            }

            // The attachment is sent as a Gson JSON string together with the message id; the
            // loading view is hidden only on error here, and on success by onSubmitSuccess.
            Api.getApiService().mettingCommit(message.id, Gson().toJson(data))
                .compose(applySchedulers())
                .subscribe(object : BaseSubscriber<BaseResponse<*>>() {
                    override fun onNext(t: BaseResponse<*>) {
                        super.onNext(t)
                        onSubmitSuccess(message)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        hideLoading()
                    }
                })
        }

    }

    fun onSubmitSuccess(message:RemoteCheckMessage) {
        launch {
            // Removes the locally saved copy, because the server now holds the submitted
            // attachment.
            async {
                RemoteCheckMessageRepository.getInstance().delete(message)
            }
        }
        hideLoading()
        toast("提交成功！")
        // Reloading page 1 brings the submitted message's new state from the server.
        onRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns without changes when the child screen delivers no Intent, for example when it
        // was cancelled.
        if (data == null) {
            return
        }
        if (requestCode == request_code_camera) {
            val camera = data.getStringExtra("select_result")
            val photos: List<PhotoItem> = Gson().fromJson(camera)
            val photoTime = data.getLongExtra("photo_time", 0L)

            // Replaces the row's images with the paths of the checked photos only, so unchecking a
            // photo removes it from the row.
            mList[itemPosition].attachment.img_list = photos.filter {
                it.checked
            }.mapTo(arrayListOf()) { it.photo }
            mAdapter.notifyItemChanged(itemPosition)

        }else if (requestCode == request_code_select_video) {
            // The single selected path replaces the whole video list, so after a selection the row
            // holds exactly one video.
            val path = data.getStringExtra("path")
            val list = arrayListOf<String>()
            list.add(path)
            mList[itemPosition].attachment.video_list?.clear()
            mList[itemPosition].attachment.video_list = list
            mAdapter.notifyItemChanged(itemPosition)
        }
    }

    companion object {
        /**
         * Starts this screen from any Context.
         */
        fun startAction(context: Context) {
            context.startActivity(Intent(context, RemoteCheckActivity::class.java))
        }
    }

}
