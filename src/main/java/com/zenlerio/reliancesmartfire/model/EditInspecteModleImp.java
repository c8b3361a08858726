/*
 * Model for editing and submitting an inspection task. Before submission, upLoadMultimediaFiles
 * uploads a record's local image, audio and video files and rewrites its comma-joined lists.
 * checkUploadDataSafety reports any attachment that is not a network URL, and submitTask posts the
 * task fields together with the facility records as JSON. Local reads and deletes of the task and
 * its records are keyed by task uuid, and the user read at construction provides the uuid and
 * token for uploads.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;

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
import com.zenlerio.reliancesmartfire.contract.EditInspecteContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.InspectTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class EditInspecteModleImp extends BaseModel implements EditInspecteContract.EditInspecteModelContract{
    private final UserInfos userBaseInfo;

    public EditInspecteModleImp(Context context) {
        super(context);
        userBaseInfo = App.getUserBaseInfo();
    }


    @Override
    public InspectTaskRecord upLoadMultimediaFiles(InspectTaskRecord record) throws Exception {
        // Each comma-joined field is split into a list that may mix local paths with entries that
        // are already online.
        ArrayList<String> imgUrl = Utils.getPartInfo(record.images, ",");
        ArrayList<String> audioUrl = Utils.getPartInfo(record.audios, ",");
        ArrayList<String> videoUrl = Utils.getPartInfo(record.video, ",");
        //获取本地图片，上传图片
        try {
            // Only the local entries are uploaded, using the user's uuid and token. The online
            // entries, as reduced by getOnLineUrlsSendPart, are then appended, so newly uploaded
            // files come before the existing ones in the rewritten field.
            List<String> images = NetUploadHelper.UploadFiles(Utils.getLocationUrls(imgUrl),
                    userBaseInfo.uuid, userBaseInfo.token);
            //已经上传获取应该发送的图片
            images.addAll(Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(imgUrl)));
            record.images = Utils.getTogeterInfos(images, ",");
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing ends the method here, so a failed image step leaves record.images
            // unchanged and audio and video unprocessed.
            throw e;
        }

        //获取本地音频，上传音频
        try {
            List<String> audios = NetUploadHelper.UploadFiles(Utils.getLocationUrls(audioUrl),
                    userBaseInfo.uuid, userBaseInfo.token);
            //获取已经上传后应该发送的音频
            audios.addAll(Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(audioUrl)));
            record.audios = Utils.getTogeterInfos(audios, ",");
        } catch (Exception e) {
            e.printStackTrace();
            // An audio failure keeps the already rewritten images on the record but skips videos.
            throw e;
        }

        //获取本地视频，上传视频
        try {
            List<String> videos = NetUploadHelper.UploadFiles(Utils.getLocationUrls(videoUrl),
                    userBaseInfo.uuid, userBaseInfo.token);
            //获取已经上传后应该发送的视频
            videos.addAll(Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(videoUrl)));
            record.video = Utils.getTogeterInfos(videos, ",");

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        // The same record object is updated in place and returned.
        return record;
    }

    @Override
    public Observable<NetworkResponds<SubmitTaskResponds>> submitTask(TaskDetail taskDetail) {
        Map<String, String> taskInfo = new HashMap<>();
        taskInfo.put("name",taskDetail.task_name);
        taskInfo.put("type", String.valueOf(taskDetail.task_type));
        // The "contract_uuid" key is filled from the detail's contract_sn.
        taskInfo.put("contract_uuid", taskDetail.contract_sn);
        taskInfo.put("property", String.valueOf(taskDetail.task_property));
        if (taskDetail.address == null) {
            taskInfo.put("address","");
        } else {
            taskInfo.put("address", taskDetail.address);
        }
        taskInfo.put("owner_confirm_photo", taskDetail.owner_confirm_photo);
        taskInfo.put("task_uuid", taskDetail.task_uuid);
        List<InspectFacilityRecord> inspectFacilityRecords = taskDetail.inspect_tfacility;
        List<RequesetFaclityRecord> RequesetFaclityRecords = new ArrayList<>();
        // inspect_tfacility must be non-null. Each facility record is wrapped in a
        // RequesetFaclityRecord before the list is serialized.
        for (int i = 0; i < inspectFacilityRecords.size(); i++) {
            RequesetFaclityRecord requesetFaclityRecord = new RequesetFaclityRecord(inspectFacilityRecords.get(i));
            RequesetFaclityRecords.add(requesetFaclityRecord);
        }
        // Unlike task creation, the facility list goes as JSON in the third argument. The map has
        // no flag, user list or complementary key.
        return Api.getApiService().submitTaskResult(taskInfo, null, JsonUtils.getJson(RequesetFaclityRecords));
    }



    @Override
    public TaskBaseInfo getTaskBaseInfo(String taskUuid) {
        List<TaskBaseInfo> taskBaseInfos = Dbmanager.query(TaskBaseInfo.class, "task_uuid = ?", taskUuid);
        // Returns the first matching row, or null when none match. The query result must be
        // non-null, since size is called on it.
        if (taskBaseInfos.size() > 0) {
            return taskBaseInfos.get(0);
        }
        return null;
    }

    @Override
    public List<InspectTaskRecord> getFaclist(String taskUuid) {
        List<InspectTaskRecord> inspectTaskRecords = Dbmanager.query(InspectTaskRecord.class, "task_uuid = ?", taskUuid);
        return inspectTaskRecords;
    }

    @Override
    public void deleteAllTaskInfo(String taskUuid) {
        //先删除子record
        Dbmanager.delete(InspectTaskRecord.class, "task_uuid = ?", taskUuid);
        //再删除父任务
        Dbmanager.delete(TaskBaseInfo.class, "task_uuid = ?", taskUuid);
    }

    @Override
    public String checkUploadDataSafety(TaskDetail taskDetail) {
        // infos stays null when every check passes. Each failing check overwrites it, so only the
        // message of the last failure found is returned, not all of them.
        String infos = null;
        boolean isSafetyUrl = Utils.isNetUrl(taskDetail.owner_confirm_photo);
        if (!isSafetyUrl) {
            infos = context.getString(R.string.owner_confirm_photo_null);
        }
        List<InspectFacilityRecord> inspectFacilityRecords = taskDetail.inspect_tfacility;
        for (int i = 0; i < inspectFacilityRecords.size(); i++) {
            InspectFacilityRecord fac = inspectFacilityRecords.get(i);
            // record_attach must be non-null for every facility, because its lists are read
            // directly.
            isSafetyUrl = Utils.isNetUrl(fac.record_attach.audio_list);
            if (!isSafetyUrl) {
                infos = context.getString(R.string.audio_upload_null);
            }
            isSafetyUrl = Utils.isNetUrl(fac.record_attach.img_list);
            if (!isSafetyUrl) {
                 infos = context.getString(R.string.photo_upload_null);
            }
            isSafetyUrl = Utils.isNetUrl(fac.record_attach.video_list);
            if (!isSafetyUrl) {
                infos = context.getString(R.string.version_update);
            }
        }
        return infos;
    }
}
