/*
 * Supports running a recheck task. getBaseInfos and getRecheckResult read the stored TaskBaseInfo
 * and RecheckTaskRecord by task_uuid, and storeState saves the user's InputInfo. getDevInfos and
 * getFacSys load facility and facility system lists from the server. upLoadMultimedia swaps local
 * media paths for uploaded URLs, and sendRecheckTask merges the stored base row and the InputInfo
 * into one submit request. deleteAllRecheckTaskInfo clears both tables for a task.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.FacData;
import com.zenlerio.reliancesmartfire.bean.FacSystemInfo;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.RequestRecheckFacilityRecord;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.common.utils.JsonUtils;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.ExeCreateRecheckTaskContract;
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

public class ExeCreateRecheckModelImp extends BaseModel implements ExeCreateRecheckTaskContract.ExeCreateRecheckTaskModelContract {

    private final UserInfos userBaseInfo;

    public ExeCreateRecheckModelImp(Context context) {
        super(context);
        userBaseInfo = App.getUserBaseInfo();
    }

    @Override
    public TaskBaseInfo getBaseInfos(String taskId) {
        List<TaskBaseInfo> baseInfos = Dbmanager.query(TaskBaseInfo.class,"task_uuid = ?",taskId);
        // Expects a stored row for taskId; an empty result makes get(0) throw, and sendRecheckTask
        // depends on this call.
        return baseInfos.get(0);
    }

    @Override
    public void storeState(InputInfo recheckRecord) {
        // Updates the stored record for the task with a fresh conversion of the InputInfo; the
        // loop after it only logs every stored record.
        Dbmanager.update("task_uuid = ?",recheckRecord.taskId,new Dbmanager.StoreInfos<>(new RecheckTaskRecord(recheckRecord)));
        Iterator<RecheckTaskRecord> i = RecheckTaskRecord.findAll(RecheckTaskRecord.class);
        while (i.hasNext()){
            RecheckTaskRecord recordIn = i.next();
            LogUtils.e("nest",recordIn.toString());
        }
    }

    @Override
    public Observable<NetworkResponds<SubmitTaskResponds>> sendRecheckTask(InputInfo recheckRecord) {
        // Base fields come from the database, not from the InputInfo, so the task must already be
        // stored.
        TaskBaseInfo baseInfo = getBaseInfos(recheckRecord.taskId);
        Map<String, String> baseInfoMap = new HashMap<>();
        baseInfoMap.put("name",baseInfo.taskName);
        baseInfoMap.put("type",String.valueOf(baseInfo.taskType));
        // Unlike the repair submit, contract_uuid is put even when null.
        baseInfoMap.put("contract_uuid",baseInfo.contract_uuid);
        baseInfoMap.put("property",String.valueOf(baseInfo.taskProperty));
        if (baseInfo.address == null){
            baseInfoMap.put("address","");
        }else {
            baseInfoMap.put("address",baseInfo.address);
        }
        baseInfoMap.put("owner_confirm_photo",recheckRecord.ownerPhoto);
        // flag is always sent as the string "2" by this method.
        baseInfoMap.put("flag","2");
        // locally created tasks have no server uuid yet
        if (!baseInfo.taskUuid.contains("location")){
            baseInfoMap.put("task_uuid",baseInfo.taskUuid);
        }
        // facility_uuid is overwritten with devNo after construction, so the server receives the
        // device chosen in the InputInfo.
        RequestRecheckFacilityRecord record = new RequestRecheckFacilityRecord(recheckRecord);
        record.facility_uuid = recheckRecord.devNo;
        return Api.getApiService().submitTaskResult(baseInfoMap,JsonUtils.getJson(record),null);
    }

    @Override
    public RecheckTaskRecord getRecheckResult(String taskId) {
        List<RecheckTaskRecord> recordList = Dbmanager.query(RecheckTaskRecord.class,"task_uuid = ?",taskId);
        // Never returns null: a new empty RecheckTaskRecord is returned when the query returns
        // null or nothing.
        RecheckTaskRecord record = new RecheckTaskRecord();
        if (recordList != null && recordList.size()>0){
            return recordList.get(0);
        }
        return record;
    }

    @Override
    public void deleteAllRecheckTaskInfo(String taskId) {
        Dbmanager.delete(TaskBaseInfo.class,"task_uuid = ?",taskId);
        Dbmanager.delete(RecheckTaskRecord.class,"task_uuid = ?",taskId);
    }

    @Override
    public Observable<NetworkResponds<FacData>> getDevInfos() {

        return Api.getApiService().getRecheckFacilityList();
    }

    @Override
    public InputInfo upLoadMultimedia(InputInfo recheckRecord) {
        // Each media field is split on commas into entries that may be local paths or online URLs.
        ArrayList<String> audio = Utils.getPartInfo(recheckRecord.inspectAudioRecord,",");
        ArrayList<String> local = Utils.getPartInfo(recheckRecord.inspectPhotoRecord,",");
        ArrayList<String> video = Utils.getPartInfo(recheckRecord.inspectVideoRecord,",");
        ArrayList<String> photo = Utils.getPartInfo(recheckRecord.ownerPhoto,",");
        //上传语音
        try {
            // Here online entries are kept as they are and come first, with uploaded URLs
            // appended, so [local A, online B] becomes [B, uploaded A]. No getOnLineUrlsSendPart
            // step is applied.
            List<String> neAudio = Utils.getOnLineUrls(audio);
            // If the upload throws, the failure is passed on to the caller.
            neAudio.addAll(NetUploadHelper.UploadFiles(Utils.getLocationUrls(audio),userBaseInfo.uuid,userBaseInfo.token));
            // The InputInfo is changed in place, so if a later block throws, fields already joined
            // keep their uploaded URLs.
            recheckRecord.inspectAudioRecord = Utils.getTogeterInfos(neAudio,",");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        //上传图片
        try {
            List<String> nePhoto = Utils.getOnLineUrls(local);
            nePhoto.addAll(NetUploadHelper.UploadFiles(Utils.getLocationUrls(local),userBaseInfo.uuid,userBaseInfo.token));
            recheckRecord.inspectPhotoRecord = Utils.getTogeterInfos(nePhoto,",");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        //上传视屏
        try {
            List<String> neVideo = Utils.getOnLineUrls(video);
            neVideo.addAll(NetUploadHelper.UploadFiles(Utils.getLocationUrls(video),userBaseInfo.uuid,userBaseInfo.token));
            recheckRecord.inspectVideoRecord = Utils.getTogeterInfos(neVideo,",");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        //上传确认照片
        try {
            List<String> nePhoto = Utils.getOnLineUrls(photo);
            nePhoto.addAll(NetUploadHelper.UploadFiles(Utils.getLocationUrls(photo),userBaseInfo.uuid,userBaseInfo.token));
            // ownerPhoto is rewritten last, and sendRecheckTask reads it from the same InputInfo.
            recheckRecord.ownerPhoto = Utils.getTogeterInfos(nePhoto,",");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return recheckRecord;
    }

    @Override
    public Observable<NetworkResponds<List<FacSystemInfo>>> getFacSys() {
        Map<String ,String> args = new HashMap<>();
        return Api.getApiService().getFacSystemList(args);
    }
}
