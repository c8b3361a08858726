/*
 * Supports editing a recheck task, moving data between the local Dbmanager tables, keyed by
 * task_uuid, and the server API. getTaskDeital prefers the stored TaskBaseInfo and its
 * RecheckTaskRecord and falls back to the server. storeTask, storeState and storeFcmRecheckList
 * write changes back under the same task_uuid. upLoadMultimedia swaps local media paths for
 * uploaded URLs in the TaskDetail that sendHistoryRecheckResult posts, and
 * deleteAllRecheckTaskInfo clears both tables for a task. Uploads and the stored TaskBaseInfo use
 * the user held in userBaseInfo.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.RequestRecheckFacilityRecord;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.common.utils.JsonUtils;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.EditRecheckTaskContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.RecheckTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class EditRecheckModelImp extends BaseModel implements EditRecheckTaskContract.EditRecheckTaskModelContract{

    public EditRecheckModelImp(Context context) {
        super(context);
    }

    /**
     * Initialized after super(context) returns, so the reference is fixed to the user returned
     * when the model is built.
     */
    private final UserInfos userBaseInfo = App.getUserBaseInfo();

    @Override
    public void storeTask(NetworkResponds<TaskDetail> base) {
        // create_type is set to 4 on the caller's TaskDetail before conversion, so both the stored
        // row and that object carry it.
        base.data.create_type = 4;
        TaskBaseInfo taskBaseInfo = new TaskBaseInfo(base.data,userBaseInfo.uuid);
        // Rows are matched by task_uuid, the same key that every query and delete in this class
        // uses.
        Dbmanager.update("task_uuid = ?",base.data.task_uuid,new Dbmanager.StoreInfos<>(taskBaseInfo));
    }

    @Override
    public void storeFcmRecheckList(InputInfo recheckRecord, String taskUuid) {
        // The record is stamped with taskUuid first, so the converted RecheckTaskRecord matches
        // the where clause it is updated under.
        recheckRecord.taskId = taskUuid;
        RecheckTaskRecord recheck = new RecheckTaskRecord(recheckRecord);

        Dbmanager.update("task_uuid = ?",taskUuid,new Dbmanager.StoreInfos<>(recheck));

        // Walks every stored RecheckTaskRecord and logs it. This loop only reads and does not
        // change the stored data.
        Iterator<RecheckTaskRecord> i = RecheckTaskRecord.findAll(RecheckTaskRecord.class);
        while (i.hasNext()){
            RecheckTaskRecord recordIn = i.next();
            LogUtils.e("next",recordIn.toString());
        }
    }

    @Override
    public Observable<NetworkResponds<TaskDetail>> getTaskDeital(String taskId) {
        // Local data wins: if a TaskBaseInfo is stored for the task, the detail is rebuilt from it
        // without a network call.
        List<TaskBaseInfo> taskList = Dbmanager.query(TaskBaseInfo.class,"task_uuid = ?",taskId);
        if (taskList != null && taskList.size()!=0){
            TaskBaseInfo baseIn = taskList.get(0);
            RecheckTaskRecord recheckTasks = null;

            // The recheck record is optional. When none is stored, recheckTasks stays null and
            // TaskDetail is given null for it.
            List<RecheckTaskRecord> recheckList = Dbmanager.query(RecheckTaskRecord.class,"task_uuid = ?",taskId);

            if (recheckList.size()>0){
                recheckTasks = recheckList.get(0);
            }
            // Wrapping the local detail in a NetworkResponds lets callers handle cached and server
            // results through one Observable type. Observable.just emits it once and completes.
            NetworkResponds<TaskDetail> resultsize = new NetworkResponds<>(1,null,
                    new TaskDetail(baseIn,recheckTasks));
            return Observable.just(resultsize);
        }else {
            // Only reached when nothing is stored for taskId, including when the query returns
            // null.
            return Api.getApiService().getTaskDetialOld(taskId);        }
    }

    @Override
    public void storeState(InputInfo recheckRecord) {
        Dbmanager.update("task_uuid = ?",recheckRecord.taskId,new Dbmanager.StoreInfos<>(new RecheckTaskRecord(recheckRecord)));
    }

    @Override
    public Observable<NetworkResponds<SubmitTaskResponds>> sendHistoryRecheckResult(TaskDetail baseInfos) {
        // Form fields for the submit call. Numeric task_type and task_property are sent as decimal
        // strings; for example, 3 becomes "3".
        Map<String,String> params = new HashMap<>();
        params.put("name", baseInfos.task_name);
        params.put("type", String.valueOf(baseInfos.task_type));
        params.put("contract_uuid", baseInfos.contract_sn);
        params.put("property", String.valueOf(baseInfos.task_property));

        // A missing address is sent as an empty string instead of being left out of the map.
        if (baseInfos.address == null){
            params.put("address","");
        }else {
            params.put("address",baseInfos.address);
        }
        params.put("owner_confirm_photo", baseInfos.owner_confirm_photo);
        params.put("task_uuid", baseInfos.task_uuid);
        // Facility results travel as a separate JSON argument built from tfacility_info, and the
        // third argument of submitTaskResult is passed as null.
        RequestRecheckFacilityRecord record = new RequestRecheckFacilityRecord(baseInfos.tfacility_info);
        return Api.getApiService().submitTaskResult(params, JsonUtils.getJson(record),null);
    }

    @Override
    public void deleteAllRecheckTaskInfo(String taskId) {
        // Removes both the base row and the recheck row, so no record for the task is left in
        // either table.
        Dbmanager.delete(TaskBaseInfo.class,"task_uuid = ?",taskId);
        Dbmanager.delete(RecheckTaskRecord.class,"task_uuid = ?",taskId);
    }

    @Override
    public Observable<NetworkResponds<Object>> applyEditTask(String taskId) {
        return Api.getApiService().applyEditHistoryTask(taskId,1);
    }

    @Override
    public TaskBaseInfo getTaskInfo(String taskUuid) {
        // Never returns null: with no stored row, the caller gets a new empty TaskBaseInfo.
        List<TaskBaseInfo> taskBaseInfos = Dbmanager.query(TaskBaseInfo.class,"task_uuid = ?",taskUuid);
        if (taskBaseInfos.size()>0){
            return taskBaseInfos.get(0);
        }else {
            return new TaskBaseInfo();
        }
    }

    @Override
    public TaskDetail upLoadMultimedia(TaskDetail baseInfos) {
        // Each media kind is uploaded in its own try block; a failure is rethrown so local paths
        // are never returned as if they had been uploaded.
        ArrayList<String> photo = Utils.getPartInfo(baseInfos.owner_confirm_photo,",");
        // The three media lists are read from tfacility_info.record_attach, so both objects must
        // be non-null. The owner confirmation photos arrive as one comma-separated string and are
        // split above.
        List<String> localPhoto = baseInfos.tfacility_info.record_attach.img_list;
        List<String> localAudio = baseInfos.tfacility_info.record_attach.audio_list;
        List<String> localVideo = baseInfos.tfacility_info.record_attach.video_list;
        //上传照片
        try {
            // Only local entries are uploaded. Their returned URLs come first, followed by the
            // already online entries passed through getOnLineUrlsSendPart, so a list [online A,
            // local B] becomes [uploaded B, processed A].
            List<String> netUrls = NetUploadHelper.UploadFiles(Utils.getLocationUrls(localPhoto),userBaseInfo.uuid,userBaseInfo.token);
            netUrls.addAll(Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(localPhoto)));
            // The TaskDetail is changed in place, so if a later block throws, the lists already
            // replaced keep their uploaded URLs.
            baseInfos.tfacility_info.record_attach.img_list = netUrls;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        //上传确认照片
        try {
            List<String> nePhoto = NetUploadHelper.UploadFiles(Utils.getLocationUrls(photo),userBaseInfo.uuid,userBaseInfo.token);
            nePhoto.addAll(Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(photo)));
            // Joined back into one comma-separated string, the form that sendHistoryRecheckResult
            // sends as owner_confirm_photo.
            baseInfos.owner_confirm_photo = Utils.getTogeterInfos(nePhoto,",");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        //上传语音
        try {
            List<String> neAudio = NetUploadHelper.UploadFiles(Utils.getLocationUrls(localAudio),userBaseInfo.uuid,userBaseInfo.token);
            neAudio.addAll(Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(localAudio)));
            baseInfos.tfacility_info.record_attach.audio_list = neAudio;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        //上传视屏
        try {
            List<String> neVideo = NetUploadHelper.UploadFiles(Utils.getLocationUrls(localVideo),userBaseInfo.uuid,userBaseInfo.token);
            neVideo.addAll(Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(localVideo)));
            baseInfos.tfacility_info.record_attach.video_list = neVideo;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        // Returns the same object it was given, now holding uploaded references in all four
        // places.
        return baseInfos;
    }
}
