/*
 * Shows and edits the records of one test item in a measurement task, read from the
 * activity-scoped MeasureTaskViewModel at the facility-system, facility and test positions it
 * holds. init fills the record list from that test and wires the adapter and dialog callbacks. It
 * also shows or hides the edit buttons by the preview flag. Media actions save the tapped row in
 * itemPosition and open another screen, and onActivityResult writes the returned photos, audio or
 * video back into that row. save checks every record, stamps it complete with times, puts the list
 * back into the task and passes the task to TaskRepository.insert inside async.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask.level3

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.imageselector.PreviewActivity
import com.donkingliang.imageselector.entry.Image
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.data.TroubleRepository
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.PhotoItem
import com.zenlerio.reliancesmartfire.model.RecordData
import com.zenlerio.reliancesmartfire.model.Trouble
import com.zenlerio.reliancesmartfire.model.metadata
import com.zenlerio.reliancesmartfire.model.safetyCopyAllRecords
import com.zenlerio.reliancesmartfire.model.verify
import com.zenlerio.reliancesmartfire.model.verifyNums
import com.zenlerio.reliancesmartfire.ui.AudiosPlayActivity
import com.zenlerio.reliancesmartfire.ui.SelectVideoActivity
import com.zenlerio.reliancesmartfire.ui.VideoPlayActivity
import com.zenlerio.reliancesmartfire.ui.work.measuretask.OIActivity
import com.zenlerio.reliancesmartfire.ui.work.viewmodel.MeasureTaskLive
import com.zenlerio.reliancesmartfire.ui.work.viewmodel.MeasureTaskViewModel
import com.zenlerio.reliancesmartfire.util.Utils
import com.zenlerio.reliancesmartfire.util.kotson.fromJson
import com.zenlerio.reliancesmartfire.widget.CameraImageActivity
import com.zenlerio.reliancesmartfire.widget.RecordDialog
import com.zenlerio.reliancesmartfire.widget.TroubleTextDialog
import com.zenlerio.reliancesmartfire.widget.WorkContentDialog
import kotlinx.coroutines.launch
import rx.Subscriber

/**
 * init reads widgets through requireView, so it needs the inflated view; list, preview and
 * itemPosition are shared by all the callbacks below.
 */
class Level3Fragment : BaseFragment() {

    companion object {
        fun newInstance(): Level3Fragment {
            return Level3Fragment()
        }
    }

    /**
     * Built in init over list, so every change to list below is followed by a notify call on this
     * adapter.
     */
    lateinit var adpter: Level3Adapter

    private val layoutId = R.layout.fragment_measure_task_level_3
    lateinit var workContentDialog: WorkContentDialog
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * uuid of the current facility; showTextDialog looks up trouble text by it.
     */
    lateinit var facilityId: String
    /**
     * Made from the test's first record with metadata(), so the test must have at least one
     * record; the add button calls metadata() on it again for each new row.
     */
    private lateinit var metadataRecord: RecordData
    /**
     * Taken once when init runs; save gives it to records that still lack a start or submit time.
     */
    private lateinit var startTime: String
    override fun init(view: View) {
        startTime = Utils.getServiceTime()
        workContentDialog = WorkContentDialog(context)
        workContentDialog.setCallBack(
            (object : WorkContentDialog.ContentDialogCallBack {
                override fun clickText(getItem: Int) {
                    showTextDialog(getItem)
                }

                // Each recording is appended to that row's voices, and only that row is redrawn.
                override fun clickVoice(getItem: Int) {
                    val dialog = RecordDialog.newInstance()
                    dialog.show(childFragmentManager, "record")
                    dialog.setOnCallback(object : RecordDialog.OnCallback {
                        override fun onCallback(string: String) {
                            list[getItem].voices.add(string)
                            adpter.notifyItemChanged(getItem)
                        }

                    })
                }

                // The row is saved in itemPosition because the result comes later in
                // onActivityResult under request_code_camera; the row's current images and the
                // number 5 go to the camera screen.
                override fun clickPicture(getItem: Int) {
                    itemPosition = getItem
                    CameraImageActivity.openActivity(this@Level3Fragment, request_code_camera, 5, list[getItem].images)
                }

                override fun clickVideo(getItem: Int) {
                    itemPosition = getItem
                    SelectVideoActivity.startAction(this@Level3Fragment,request_code_select_video)
                }

            }))
        val liveData = getLiveData()
        // Falls back to editable mode when the live data, task or flag is missing.
        preview = liveData?.task?.preview ?: false
        if (liveData?.task?.complementary == 1) {
            requireView().findViewById<TextView>(R.id.tvFacilityContentStr).text = "测试内容"
        } else {
            requireView().findViewById<TextView>(R.id.tvFacilityContentStr).text =
                getString(R.string.facility_content)
        }
        if (liveData != null) {
            // Follows the stored positions down the task tree; any null list throws through !!,
            // and a position out of range throws as well.
            val fTestData = liveData.task.facilitySystems!![liveData.facilitySystemPosition].list!![liveData.facilityPosition].tests!![liveData.fTestPosition]
            facilityId = liveData.task.facilitySystems!![liveData.facilitySystemPosition].list!![liveData.facilityPosition].uuid
            if (activity != null) {
                if (liveData.task.complementary != 1) {
                    activity!!.findViewById<TextView>(R.id.tvRight).text = "操作说明"
                    activity!!.findViewById<TextView>(R.id.tvRight).visibility = View.GONE
                    // The listener opens the operation screen with this test's uuid.
                    activity!!.findViewById<TextView>(R.id.tvRight)
                        .setOnClickListener {
                            OIActivity.startAction(context!!, fTestData.uuid)
                        }
                } else {
                    activity!!.findViewById<TextView>(R.id.tvRight).visibility =
                        View.GONE
                }
            }

            requireView().findViewById<TextView>(R.id.tvFacilityName).text =
                liveData.task.facilitySystems!![liveData.facilitySystemPosition].list!![liveData.facilityPosition].name
            requireView().findViewById<TextView>(R.id.tvFacilityContent).text =
                fTestData.content


            // True only when the facility name joined with the test content equals one fixed
            // string; the adapter receives it as isRecord.
            val isRecord =
                liveData.task.facilitySystems!![liveData.facilitySystemPosition].list!![liveData.facilityPosition].name + fTestData.content == "报警控制器b.记录异常信息"


            val recordList = requireView().findViewById<RecyclerView>(R.id.recordList)
            recordList.layoutManager = LinearLayoutManager(getContext())

            metadataRecord = fTestData.records.first().metadata()


            // list is what the fragment edits; the test's records are replaced by it only when
            // save runs.
            list.addAll(fTestData.safetyCopyAllRecords())

            adpter = Level3Adapter(getContext()!!, list, preview, isRecord)
            requireView().findViewById<RecyclerView>(R.id.recordList).adapter = adpter
        }
        adpter.setOnClickListener(object : Level3Adapter.OnClickListener {
            override fun previewImage(position: Int) {
                itemPosition = position
                // Only checked photos are previewed, each wrapped as an Image; with none checked
                // nothing opens. The same images go in as both lists, starting at 0, and editing
                // is allowed unless preview is set.
                val images = ArrayList(list[position].images.filter { it.checked }.map { Image(it.photo, 0, "", null) })
                if (images.isEmpty()) {
                    return
                }
                PreviewActivity.openActivity(
                    this@Level3Fragment,
                    images,
                    ArrayList(images),
                    false,
                    5,
                    0,
                    preview.not()
                )
            }

            override fun previewVideo(position: Int) {
                // Only the first video is played; the screen's result returns under
                // request_code_preview_video.
                if (list[position].videos.isNotEmpty()) {
                    itemPosition = position
                    VideoPlayActivity.startAction(this@Level3Fragment, list[position].videos[0],
                        preview.not(),request_code_preview_video)
                }
            }

            override fun previewVoice(position: Int) {
                itemPosition = position
                AudiosPlayActivity.startAction(this@Level3Fragment,list[position].voices,preview.not(),
                    request_code_preview_audio)
            }

            override fun onDelete(position: Int) {
                XPopup.Builder(getContext()).asConfirm("", "确认删除？", object : OnConfirmListener {
                    override fun onConfirm() {
                        // Removes the position captured when the row was tapped, then redraws the
                        // whole list because later rows shift.
                        list.removeAt(position)
                        adpter.notifyDataSetChanged()
                    }

                }, null).show()
            }

            override fun addClick(position: Int) {
                workContentDialog.showContentDialog(position)
            }

        })
        // Preview mode hides both submit and add, so no edit can be saved.
        if (preview) {
            requireView().findViewById<Button>(R.id.btnSubmit).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btnAddItem).visibility = View.GONE
        } else {
            requireView().findViewById<Button>(R.id.btnSubmit).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btnAddItem).visibility = View.VISIBLE
        }
        requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            save()
        }
        requireView().findViewById<Button>(R.id.btnAddItem).setOnClickListener {
            // New rows go to the top, so every position shifts and a full refresh is used.
            list.add(0, metadataRecord.metadata())
            adpter.notifyDataSetChanged()
        }

    }

    val list: MutableList<RecordData> = ArrayList()

    var preview: Boolean = false
    private fun save() {
        launch {
            getLiveData()?.also {
                // Sends keepLive for the project; the subscriber's callbacks are empty, so the
                // save goes on whatever the reply.
                Api.getApiService().keepLive(it.task.projectId).compose(applySchedulers())
                    .subscribe(object :Subscriber<BaseResponse<Any?>>(){
                        override fun onCompleted() {
                        }

                        override fun onError(e: Throwable) {
                        }

                        override fun onNext(t: BaseResponse<Any?>?) {
                        }

                    })
            }
            // Every record must pass verify; on an empty list all returns true and the save goes
            // ahead. A failure returns before the loading view appears.
            if (list.all {
                    it.verify()
                }.not()) {
                return@launch
            }
            showLoading()
            // The extra verifyNums check applies only when the shown facility name equals the
            // fixed name; a failure hides the loading view and stops.
            if (requireView().findViewById<TextView>(R.id.tvFacilityName).text == "报警控制器" && list.all {
                    it.verifyNums()
                }
                    .not()) {
                hideLoading()
                return@launch
            }
            // Example: a record with an empty subTime gets the init time as startTime and the
            // current service time as subTime, even if its startTime was set; a record with both
            // times keeps them.
            list.forEach {
                it.complete = true
                if (it.startTime.isEmpty() || it.subTime.isEmpty()) {
                    it.startTime = startTime
                    it.subTime = Utils.getServiceTime()
                }
            }
            getLiveData()?.also {
                val fTestData = it.task.facilitySystems!![it.facilitySystemPosition].list!![it.facilityPosition].tests!![it.fTestPosition]
                // The edited list replaces the test's records inside the task object, and the
                // whole task is then handed to TaskRepository.insert.
                fTestData.records = list
                async {
                    TaskRepository.getInstance().insert(it.task)
                }
            }
            // Leaves the screen right after starting the insert; it does not wait for the insert
            // to finish.
            activity?.onBackPressed()
            hideLoading()
            hideLoading()

        }
    }

    var textDialog: TroubleTextDialog? = null

    fun showTextDialog(position: Int) {
        launch {
            // Uses an empty Trouble when the repository returns null for this facility.
            val trouble = async {
                TroubleRepository.getInstance().trouble(facilityId)
            } ?: Trouble(
                "",
                ArrayList()
            )
            // The dialog is built once, with the trouble text of the first call, and then reused.
            // Its callback writes into the row named by textDialog.position, which is set just
            // before each show, so the text goes to the row last opened.
            if (textDialog == null) {
                (TroubleTextDialog(context, trouble.desc).also { textDialog = it })
                    .setDialogCallback(object : TroubleTextDialog.Dialogcallback {
                        override fun dialog(content: String) {
                            list[textDialog!!.position].troubleStr = content
                            adpter.notifyDataSetChanged()
                        }

                    })
            }
            textDialog!!.setContent(list[position].troubleStr)
            textDialog!!.position = position
            textDialog!!.show()
        }
    }

    /**
     * Returns null when the fragment has no activity or the view model holds no value yet; callers
     * handle both.
     */
    private fun getLiveData(): MeasureTaskLive? {
        return activity?.let { it1 ->
            ViewModelProviders.of(it1)
                .get(MeasureTaskViewModel::class.java).taskLiveData.value
        }
    }

    /**
     * Request codes matched in onActivityResult; the row each result belongs to comes from
     * itemPosition, set just before the screen is opened.
     */
    val request_code_camera = 8194
    val request_code_select_video = 8195
    val request_code_preview_audio = 12290
    val request_code_preview_video = 12291
    var itemPosition = 0
    /**
     * A null data intent is ignored whatever the result code, so a cancelled screen leaves the row
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.also {
            // Example for request code 18: images [a checked, b unchecked, c checked] with result
            // [a, d] become [a, d] checked, then b, then c unchecked, i.e. [a, d, b, c].
            if (requestCode == 18) {
                val images =
                    it.getStringArrayListExtra("select_result")
                val isCameraImage = it.getBooleanExtra("is_camera_image", false)
                val newImages = images.map {
                    PhotoItem(it, true)
                }
                val items = list[itemPosition].images.filter { !it.checked }
                val oldImages = items.toMutableList()
                val items1 = list[itemPosition].images.filter { it.checked == true }.filter {
                    !images.contains(it.photo)
                }
                val map = items1.map { PhotoItem(it.photo, false) }.toMutableList()
                // Newly selected images first, then the unchecked ones, then previously checked ones that were deselected
                list[itemPosition].images.clear()
                list[itemPosition].images.addAll(newImages)
                list[itemPosition].images.addAll(oldImages)
                list[itemPosition].images.addAll(map)
                adpter.notifyItemChanged(itemPosition)
            } else if(requestCode==request_code_camera){
                // The camera screen returns the row's full photo list as JSON, which replaces the
                // old list; photo_time is stored too, as 0 when absent.
                var img = it.getStringExtra("select_result")
                var filter: MutableList<PhotoItem>? = Gson().fromJson<MutableList<PhotoItem>>(img)
                val photoTime = it.getLongExtra("photo_time", 0)
                list[itemPosition].photoTime = (photoTime)
                list[itemPosition].images.clear()
                list[itemPosition].images.addAll(filter!!)

                adpter.notifyItemChanged(itemPosition)
            }else if (requestCode == request_code_preview_audio) {
                // The audio screen returns the remaining voice paths as JSON, which replace the
                // row's voices.
                val audio = it.getStringExtra("audios")
                list[itemPosition].voices.clear()
                list[itemPosition].voices.addAll(Gson().fromJson<MutableList<String>>(audio)!!)
                adpter.notifyItemChanged(itemPosition)
            } else if (requestCode == request_code_select_video) {
                val videoPath = it.getStringExtra("path")
                // A row holds at most one video here; a new pick replaces the old one.
                list[itemPosition].videos.clear()
                list[itemPosition].videos.add(videoPath!!)
                adpter.notifyItemChanged(itemPosition)
            } else if (requestCode == request_code_preview_video) {
                val videoPath = it.getStringExtra("delete")
                // Removes the path returned under "delete"; if it is absent or not in the list,
                // the videos stay as they were.
                list[itemPosition].videos.remove(videoPath)
                adpter.notifyItemChanged(itemPosition)
            }
        }
    }
}
