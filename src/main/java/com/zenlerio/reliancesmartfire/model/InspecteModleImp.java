/*
 * Model behind the inspection task screen. It uploads a record's local media files and rewrites
 * the record's comma-joined image, audio and video fields. It builds and sends the submission
 * request, reads and deletes a task's base info and facility records in the local database, and
 * validates records before submit. The uuid and token for uploads come from the user captured when
 * the model is built. Both check methods return null when all checks pass, otherwise a message for
 * the UI.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.InspectFacilityRecord;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.RequesetFaclityRecord;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.common.utils.JsonUtils;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.InspecteContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.InspectTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class InspecteModleImp extends BaseModel implements InspecteContract.InspecteModelContract {

    /**
     * Read once from App at construction, so a later change of the logged-in user is not seen by
     * this instance.
     */
    private final UserInfos userBaseInfo;

    public InspecteModleImp(Context baseConetxt) {

        super(baseConetxt);
        userBaseInfo = App.getUserBaseInfo();
    }


    @Override
    public InspectTaskRecord upLoadMultimediaFiles(InspectTaskRecord images) {

        // Each field is split on commas into entries; each entry list is then divided by Utils
        // into entries to upload and entries kept as they are.
        ArrayList<String> imgPartInfo = Utils.getPartInfo(images.images, ",");
        ArrayList<String> autoPartInfo = Utils.getPartInfo(images.audios, ",");
        ArrayList<String> videoPartInfo = Utils.getPartInfo(images.video, ",");

        List<String> imgNetUrl = null;
        List<String> autoNetUrl = null;
        List<String> videoNetUrl = null;
        // Entries kept by Utils.getOnLineUrls come first and the uploaded URLs are appended after
        // them, so the rejoined field lists kept entries before newly uploaded ones.
        try {//上传图片
            imgNetUrl = NetUploadHelper.UploadFiles(Utils.getLocationUrls(imgPartInfo), userBaseInfo.uuid, userBaseInfo.token);
            List<String> onLineUrls = Utils.getOnLineUrls(imgPartInfo);
            onLineUrls.addAll(imgNetUrl);
            images.images = Utils.getTogeterInfos(onLineUrls,",");

        } catch (Exception e) {
            e.printStackTrace();
            // Any upload failure aborts with a RuntimeException, but the record is changed in
            // place, so fields rewritten by earlier blocks (images before audios before video)
            // stay rewritten.
            throw new RuntimeException(e);
        }
        try {//上传音频
            autoNetUrl = NetUploadHelper.UploadFiles(Utils.getLocationUrls(autoPartInfo), userBaseInfo.uuid, userBaseInfo.token);
            List<String> onLineUrls = Utils.getOnLineUrls(autoPartInfo);
            onLineUrls.addAll(autoNetUrl);
            images.audios = Utils.getTogeterInfos(onLineUrls,",");

        } catch (Exception e) {

            e.printStackTrace();
            throw new RuntimeException(e);
        }

        try {//上传视频文件
            videoNetUrl = NetUploadHelper.UploadFiles(Utils.getLocationUrls(videoPartInfo), userBaseInfo.uuid, userBaseInfo.token);
            List<String> onLineUrls = Utils.getOnLineUrls(videoPartInfo);
            onLineUrls.addAll(videoNetUrl);

            images.video = Utils.getTogeterInfos(onLineUrls,",");

        } catch (Exception e) {

            e.printStackTrace();
            throw new RuntimeException(e);
        }



        // Returns the same object that was passed in, now holding the rejoined strings.
        return images;
    }


    /*** 提交巡检结果*/
    @Override
    public Observable<NetworkResponds<SubmitTaskResponds>> submitTask(TaskDetail taskDetail) {

        // Header-style parameters; numeric task fields are sent as their decimal strings.
        Map<String,String> heads = new HashMap<>();
        heads.put("name",taskDetail.task_name);
        heads.put("type",String.valueOf(taskDetail.task_type));
        heads.put("contract_uuid",taskDetail.contract_sn);
        heads.put("property",String.valueOf(taskDetail.task_property));

        // A null address is sent as an empty string so the key is always present.
        if(taskDetail.address==null){
            heads.put("address","");
        }else{
            heads.put("address",taskDetail.address);
        }

        heads.put("owner_confirm_photo",taskDetail.owner_confirm_photo);

        //历史任务创建标识
        if(taskDetail.create_type!=1){
            heads.put("flag","2");
        }
        // task_uuid must be non-null; an id containing "location" is left out of the request
        // entirely.
        if(!taskDetail.task_uuid.contains("location")){
            heads.put("task_uuid",taskDetail.task_uuid);
        }

        List<InspectFacilityRecord> inspect_tfacility = taskDetail.inspect_tfacility;

        ArrayList<RequesetFaclityRecord> tasks = new ArrayList<>();
        // inspect_tfacility must be non-null; each record is wrapped in a RequesetFaclityRecord
        // and the whole list is sent as one JSON string.
        for (int i = 0; i < inspect_tfacility.size(); i++) {
            tasks.add(new RequesetFaclityRecord(inspect_tfacility.get(i)));
        }

        return Api.getApiService().submitTaskResult(heads,null, JsonUtils.getJson(tasks));
    }

    /*** 获取巡检列表*/
    @Override
    public List<InspectTaskRecord> getFaclist(String taskUuid) {

        return Dbmanager.query(InspectTaskRecord.class,"task_uuid = ?",taskUuid);
    }


    /**获取基础信息  */
    @Override
    public TaskBaseInfo getTasBaseInfo(String taskUuid) {

        List<TaskBaseInfo> taskBaseInfo = Dbmanager.query(TaskBaseInfo.class, "task_uuid = ?", taskUuid);

        // Assumes at least one row exists for the uuid; an empty result throws, and with several
        // rows the first is used.
        return taskBaseInfo.get(0);
    }

    @Override
    public void deleteAllTaskInfo(String taskUuid) {

        // Clears both tables for the task, so its base info and all facility records go together.
        Dbmanager.delete(TaskBaseInfo.class,"task_uuid = ?",taskUuid);
        Dbmanager.delete(InspectTaskRecord.class,"task_uuid = ?",taskUuid);
    }


    /***  判断设施巡检结果是否完整显示*/
    @Override
    public String checkFcmListComplete(List<InspectTaskRecord> fcmList) {

        String message = null;

        // A null or empty list fails at once.
        if(fcmList==null||fcmList.size()==0){
            message = "设施不能为空";
            return message;
        }

        // Stops at the first incomplete record, and a missing result (-1) is reported before a
        // missing description; the message uses a 1-based position, e.g. i = 2 gives "第3个…".
        for (int i = 0; i < fcmList.size(); i++) {
            InspectTaskRecord inspectTaskRecord = fcmList.get(i);
            if(inspectTaskRecord.result==-1){
                message =  "第".concat(String.valueOf(i+1)).concat("个设施巡检结果为空");
                break;
            }

            if(TextUtils.isEmpty(inspectTaskRecord.recordDesc)){
                message =  "第".concat(String.valueOf(i+1)).concat("个设施问题描述为空");
                break;
            }

        }
        return message;
    }

    @Override
    public String checkSafe(TaskDetail taskDetail) {

        // No early return: every failing check overwrites message, so the result is the text of
        // the last failing check.
        String message = null;
        if(!Utils.isNetUrl(taskDetail.owner_confirm_photo)){
            message = context.getString(R.string.owner_confirm_photo_null);
        }
        // Owner photo is checked first, then audio, image and video for each facility in list
        // order; record_attach must be non-null for every facility.
        for (int i = 0; i < taskDetail.inspect_tfacility.size(); i++) {

            InspectFacilityRecord inspectTaskRecord = taskDetail.inspect_tfacility.get(i);
            if(!Utils.isNetUrl(inspectTaskRecord.record_attach.audio_list)){
                message = context.getString(R.string.audio_upload_null);
            }
            if(!Utils.isNetUrl(inspectTaskRecord.record_attach.img_list)){
                message = context.getString(R.string.photo_upload_null);
            }
            if(!Utils.isNetUrl(inspectTaskRecord.record_attach.video_list)){
                message = context.getString(R.string.version_update);
            }
        }

        return message;
    }
}
