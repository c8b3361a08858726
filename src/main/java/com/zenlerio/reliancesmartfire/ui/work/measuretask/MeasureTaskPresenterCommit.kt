/*
 * Submits a measurement task for acceptance, first reporting a fence action for the task's
 * project. It validates the task and its local attachments, saves it through insertTask and builds
 * the form parameters. It then uploads every record's videos, voices and checked images, plus the
 * signature, alarm and self photos, moving the view's progress bar after each step. Last, it posts
 * the parameters with submitTask, and CommitSubscriber receives the task and the maximum progress.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.common.geofence.GeoFenceClientInstance
import com.zenlerio.reliancesmartfire.model.FacilitySystem
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.model.verify
import com.zenlerio.reliancesmartfire.model.verifyAttach

/**
 * Each async call's result is used directly as a value, so the uploads run one after another in
 * the order written.
 */
internal suspend fun MeasureTaskPresenter.performCommit(task: Task) {
    //上报围栏动作
    GeoFenceClientInstance.getInstance().reportFenceAction(task.projectId)
    view?.inLoading()
    /**
     * 任务有效性验证
     */
    val verify = task.verify()
    // An invalid task closes the loading state and ends the commit before anything is saved or
    // uploaded.
    if (!verify) {
        view?.outLoading()
        return
    }

    /**
     * 任务附件是否存在验证
     */
    val needRestoreAttach = task.verifyAttach()
    // A non-empty list of missing attachment files is shown to the user, and nothing is saved or
    // sent.
    if (!needRestoreAttach.isEmpty()) {
        view?.outLoading()
        view?.showAttachNotExists(needRestoreAttach)
        return
    }
    async { insertTask(task) }

    //准备和补充任务验收参数
    val params = HashMap<String, String>()
    // A task with an empty taskId is sent without task_uuid.
    if (task.taskId.isNotEmpty()) {
        params["task_uuid"] = task.taskId
    }

    params["name"] = task.taskName
    params["type"] = task.taskType.toString()
    params["contract_uuid"] = task.projectId
    params["property"] = task.taskProperty.toString()
    params["flag"] = "3"
    //检测任务操作成绩列表
    val facilitySystems: List<FacilitySystem> = task.facilitySystems!!
    val facilities = facilitySystems.flatMap { facilitySystem ->
        facilitySystem.list
    }
    // Facilities whose tests are null are skipped; records are collected from every test of the
    // rest.
    val records = facilities.filter { it.tests != null }.flatMap { facility ->
        facility.tests!!
    }.flatMap { test ->
        test.records
    }
    view?.setCommitRecordNum(records.size)

    //需要传输的媒体文件的本地地址列表
    // 1、测试数据：图片，音频，视频
    // 2、告警数据：图片
    // 3、签名数据：签名图
    // 4、委托人自拍照：委托人对现场处置的自拍图片
    val urls = records.flatMap { record ->
        (record.images.filter { it.checked }.map { it.photo } + record.videos + record.voices)
    } as MutableList<String>
    if (task.alarmPhotos.isNotEmpty() && task.alarmPhotos.any { it.checked }) {
        //若告警数据存在
        async { addCheckedAlarmPhotos(task, urls) }
    }
    urls.addAll(task.signPhotos.filter { it.checked }.map { it.photo })
    urls.addAll(task.committerSelfPhotos.filter { it.checked }.map { it.photo })

    //进度条计量
    var mMaxProgress = 1
    var mProgress = 0
    // The maximum is one plus the local file count. For example, three checked images, one video
    // and one signature photo give a maximum of 6.
    mMaxProgress += urls.size
    view?.setMaxProgress(mMaxProgress)
    view?.setProgress(mProgress)
    for (record in records) {
        // The attachment list is cleared so that a repeated commit does not keep addresses from an
        // earlier upload.
        record.attachment.clear()

        //上传视频,进度按返回的数量累加
        val videoAddress = async { uploadVideos(record) }
        mProgress += videoAddress.size
        view?.setProgress(mProgress)
        //上传音频,进度按返回的数量累加
        val voiceAddress = async { uploadVoices(record) }
        mProgress += voiceAddress.size
        view?.setProgress(mProgress)
        //上传图片,每张上传完成进度+1
        //只上传checked为真的图片
        record.images.filter { it.checked }.map { it.photo }.run {
            forEach {
                val uploadImage = async { uploadImage(it) }

                println("++++++  ----  提交图片，返回的地址:$uploadImage ，本地path:${it} ---  ++++++")
                mProgress++
                view?.setProgress(mProgress)
                //每张图片的上传将会产生一个返回地址，将其添加到附件
                record.attachment.add(uploadImage)
            }
        }

        //获取结果
        record.attachment.addAll(videoAddress)
        record.attachment.addAll(voiceAddress)
    }
    //确认人签字
    val ownerConfirmPhoto = async { SignPhotosUploadCoroutine(task)() }
    mProgress++
    view?.setProgress(mProgress)

    params["owner_confirm_photo"] = ownerConfirmPhoto

    // The records belong to these facilities, so this serialisation must come after the loop for
    // the JSON to include the filled attachments.
    params["test_result"] = Gson().toJson(facilities)
    println("++++++  ----  test_result:$records  ---  ++++++")

    params["alarm_maker_uuid"] = task.alarmId ?: ""
    // The alarm photo upload and its progress step only happen when at least one alarm photo is
    // checked.
    if (task.alarmPhotos.isNotEmpty() && task.alarmPhotos.any { it.checked }) {
        //告警卫纪录拍照
        val alarmMakerPhoto = async { AlarmPhotosUploadCoroutine(task)() }
        params["alarm_maker_photo"] = alarmMakerPhoto
        mProgress++
        view?.setProgress(mProgress)
    }
    //本人签字图片
    val submitterPhoto = async { CommitterSelfPhotosUploadCoroutine(task)() }
    params["submitter_photo"] = submitterPhoto
    mProgress++
    view?.setProgress(mProgress)

    //添加后续必备参数
    params["task_attr"] = "3"
    params["complementary"] = "0"

    println("++++++  ----  更该任务状态  ---  ++++++")
    // The task is submitted with the collected parameters, and CommitSubscriber handles the
    // response.
    Api.getApiService().submitTask(params).compose(applySchedulers()).subscribe(CommitSubscriber(this, task, mMaxProgress))
}
