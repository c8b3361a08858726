/*
 * Supports editing a finished repair task. getRepairTaskDetial fetches the task from the server,
 * storeTaskList stores it locally as a TaskBaseInfo and a RepairTaskRecord, and storeInputInfo
 * updates the record under the same task_uuid. sendMultimedia swaps local media paths in an
 * InputInfo for uploaded URLs, and sendRepairTaskTaskAgain combines the stored base row with an
 * InputInfo into the submit request. getstoreTaskDetail rebuilds the detail only when both rows
 * exist, and deleteAllRepairTaskInfo removes both.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.RepairRequest;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.utils.JsonUtils;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.EditRepairContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.RepairTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class EditRepairTaskModelImp extends BaseModel implements EditRepairContract.EditRepairModelContract{

    private final UserInfos userBaseInfo;

    public EditRepairTaskModelImp(Context context) {
        super(context);
        // Captured once here; sendMultimedia reads the current user again instead of using this
        // field.
        userBaseInfo = App.getUserBaseInfo();
    }

    @Override
    public Observable<NetworkResponds<Object>> applyEditHistoryRepairTask(String taskUuid) {
        return Api.getApiService().applyEditHistoryTask(taskUuid, 1);
    }

    @Override
    public Observable<NetworkResponds<SubmitTaskResponds>> sendRepairTaskTaskAgain(InputInfo editTaskInfo) {
        // Expects a base row already stored for editTaskInfo.taskId; with none, get(0) throws.
        List<TaskBaseInfo> baseInfos = Dbmanager.query(TaskBaseInfo.class,"task_uuid = ?",editTaskInfo.taskId);
        TaskBaseInfo baseInfo = baseInfos.get(0);

        Map<String, String> map = new HashMap<>();
        map.put("task_uuid", baseInfo.taskUuid);
        map.put("name", baseInfo.taskName);
        map.put("type", String.valueOf(baseInfo.taskType));
        // contract_uuid is left out of the form when it is null or empty, instead of being sent
        // blank.
        if (!TextUtils.isEmpty(baseInfo.contract_uuid)){
            map.put("contract_uuid", baseInfo.contract_uuid);
        }
        map.put("property", String.valueOf(baseInfo.taskProperty));
        if (baseInfo.address == null){
            map.put("address","");
        }else {
            map.put("address",baseInfo.address);
        }
        // Taken from the InputInfo, so it carries whatever sendMultimedia last wrote into
        // ownerPhoto.
        map.put("owner_confirm_photo", editTaskInfo.ownerPhoto);
        // The repair details are serialized from the InputInfo into a separate JSON argument next
        // to the form map.
        String json = JsonUtils.getJson(new RepairRequest(editTaskInfo));
        return Api.getApiService().submitRepairResult(map,json);
    }

    @Override
    public void deleteAllRepairTaskInfo(String taskId) {
        Dbmanager.delete(TaskBaseInfo.class,"task_uuid = ?",taskId);
        Dbmanager.delete(RepairTaskRecord.class,"task_uuid = ?",taskId);
    }

    @Override
    public Observable<NetworkResponds<TaskDetail>> getRepairTaskDetial(String taskUuid) {
        return Api.getApiService().getTaskDetialOld(taskUuid);
    }

    @Override
    public TaskDetail getstoreTaskDetail(String taskUuid) {
        List<TaskBaseInfo> taskBaseInfos = Dbmanager.query(TaskBaseInfo.class,"task_uuid = ?",taskUuid);
        List<RepairTaskRecord> recheckTasks = Dbmanager.query(RepairTaskRecord.class,"task_uuid = ?",taskUuid);
        // Both rows are required. If either query returns null or nothing, null is returned and
        // the detail cannot be rebuilt from storage.
        if (recheckTasks == null|| taskBaseInfos == null ||taskBaseInfos.size()<=0 ||recheckTasks.size()<=0){
            return null;
        }else {
            return new TaskDetail(taskBaseInfos.get(0),recheckTasks.get(0));
        }
    }

    @Override
    public void storeTaskList(TaskDetail baseInfos, InputInfo info) {
        // Sets create_type to 4 and the status to executing on the TaskDetail before conversion,
        // so the stored row carries these values instead of those it arrived with.
        baseInfos.create_type = 4;
        baseInfos.task_status = Common.TASK_STATUS_EXECUTING;
        TaskBaseInfo baseInfo = new TaskBaseInfo(baseInfos,userBaseInfo.uuid);
        // Writes through store with no task_uuid condition, whereas storeInputInfo later updates
        // the record under task_uuid.
        Dbmanager.store(new Dbmanager.StoreInfos<>(baseInfo));
        Dbmanager.store(new Dbmanager.StoreInfos<>(new RepairTaskRecord(info)));
    }

    @Override
    public void storeInputInfo(InputInfo info) {
        RepairTaskRecord record = new RepairTaskRecord(info);
        Dbmanager.update("task_uuid = ?",info.taskId,new Dbmanager.StoreInfos<>(record));
    }

    @Override
    public InputInfo sendMultimedia(InputInfo info) {
        // Each media field is a comma-separated string. Splitting yields entries that are either
        // local paths or online URLs; for example, two local files and one online URL give three
        // entries.
        ArrayList<String> photo = Utils.getPartInfo(info.ownerPhoto,",");
        ArrayList<String> audio = Utils.getPartInfo(info.inspectAudioRecord,",");
        ArrayList<String> video = Utils.getPartInfo(info.inspectVideoRecord,",");
        ArrayList<String> localPhoto = Utils.getPartInfo(info.inspectPhotoRecord,",");
        // This local variable shadows the field and reads the user at call time.
        UserInfos userBaseInfo = App.getUserBaseInfo();

        //上传照片
        try {
            // Local files are uploaded first and their URLs lead the list. Online entries follow
            // after getOnLineUrlsSendPart, so [online, local] ends up as [uploaded local, online].
            List<String> nePhoto = NetUploadHelper.UploadFiles(Utils.getLocationUrls(photo),userBaseInfo.uuid,userBaseInfo.token);
            nePhoto.addAll(Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(photo)));
            // On upload failure an unchecked exception is thrown, so local paths are never returned.
            info.ownerPhoto = Utils.getTogeterInfos(nePhoto,",");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        //上传语音
        try {
            List<String> neAudio = NetUploadHelper.UploadFiles(Utils.getLocationUrls(audio),userBaseInfo.uuid,userBaseInfo.token);
            neAudio.addAll(Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(audio)));
            info.inspectAudioRecord = Utils.getTogeterInfos(neAudio,",");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        //上传视屏
        try {
            List<String> neVideo = NetUploadHelper.UploadFiles(Utils.getLocationUrls(video),userBaseInfo.uuid,userBaseInfo.token);
            neVideo.addAll(Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(video)));
            info.inspectVideoRecord = Utils.getTogeterInfos(neVideo,",");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        //上传检查记录照片
        try {
            List<String> nePhoto = NetUploadHelper.UploadFiles(Utils.getLocationUrls(localPhoto),userBaseInfo.uuid,userBaseInfo.token);
            nePhoto.addAll(Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(localPhoto)));
            info.inspectPhotoRecord = Utils.getTogeterInfos(nePhoto,",");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Returns the same InputInfo with all four fields rewritten; a failure partway leaves the
        // earlier fields already converted.
        return info;
    }
}
