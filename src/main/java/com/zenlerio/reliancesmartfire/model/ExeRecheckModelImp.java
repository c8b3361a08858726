/*
 * Keeps the local database rows of a recheck task, keyed by task_uuid, uploads its media and
 * submits it to the server. getBaseInfos and getRecheckResult read the TaskBaseInfo and
 * RecheckTaskRecord rows, storeState writes the record, and deleteAllRecheckTaskInfo drops both.
 * upLoadMultimedia rewrites the media fields of an InputInfo in place and returns that same
 * object. sendRecheckTask reads the stored TaskBaseInfo to build its form fields, so that row must
 * exist before it is called.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.RequestRecheckFacilityRecord;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.common.utils.JsonUtils;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.ExeRecheckTaskContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.RecheckTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class ExeRecheckModelImp extends BaseModel implements ExeRecheckTaskContract.ExeRecheckTaskModelContract {
    /**
     * Captured once at construction; its uuid and token go with every file upload in
     * upLoadMultimedia.
     */
    private final UserInfos userBaseInfo;

    public ExeRecheckModelImp(Context context) {
        super(context);
        userBaseInfo = App.getUserBaseInfo();
    }

    @Override
    public TaskBaseInfo getBaseInfos(String taskUUid) {
        // Returns the first matching row; if no row matches, get(0) fails, so callers must only
        // ask for tasks already stored.
        return (TaskBaseInfo) Dbmanager.query(TaskBaseInfo.class, "task_uuid = ?", taskUUid).get(0);
    }

    @Override
    public void storeState(InputInfo input) {
        // Writes a RecheckTaskRecord built from the input to the rows whose task_uuid equals
        // input.taskId.
        Dbmanager.update("task_uuid = ?", input.taskId,
                new Dbmanager.StoreInfos<>(new RecheckTaskRecord(input)));
    }

    @Override
    public Observable<NetworkResponds<SubmitTaskResponds>> sendRecheckTask(InputInfo input) {
        TaskBaseInfo taskInfo = getBaseInfos(input.taskId);
        Map<String, String> pathMap = new HashMap<>();
        // Form fields are filled from the stored task row, not from the input, except the owner
        // photo and the record body.
        pathMap.put("name", taskInfo.taskName);
        pathMap.put("type", String.valueOf(taskInfo.taskType));
        pathMap.put("contract_uuid", taskInfo.contractSn);
        pathMap.put("property", String.valueOf(taskInfo.taskProperty));
        // A missing address is sent as an empty string, so the address field is always present.
        if (taskInfo.address != null)
            pathMap.put("address", taskInfo.address);
        else
            pathMap.put("address", "");
        // Sent only when non-empty; if upLoadMultimedia ran first, this holds the joined server
        // URLs rather than local paths.
        if (!TextUtils.isEmpty(input.ownerPhoto))
            pathMap.put("owner_confirm_photo", input.ownerPhoto);
        pathMap.put("flag", "1");
        // Task ids that contain "location" are submitted without a task_uuid field.
        if (!taskInfo.taskUuid.contains("location"))
            pathMap.put("task_uuid", taskInfo.taskUuid);
        RequestRecheckFacilityRecord record = new RequestRecheckFacilityRecord(input);
        // The device number is written into the record after construction, so it is what gets
        // serialised as tfacility_uuid.
        record.tfacility_uuid = input.devNo;
        // The record goes as a JSON string next to the field map; the third argument is passed as
        // null.
        return Api.getApiService().submitTaskResult(pathMap, JsonUtils.getJson(record), null);
    }

    @Override
    public InputInfo upLoadMultimedia(InputInfo input) {
        ArrayList<String> audioParts;
        List<String> urls;
        ArrayList<String> photoParts;
        ArrayList<String> videoParts;
        ArrayList<String> ownerParts;
        audioParts = Utils.getPartInfo(input.inspectAudioRecord, ",");
        photoParts = Utils.getPartInfo(input.inspectPhotoRecord, ",");
        videoParts = Utils.getPartInfo(input.inspectVideoRecord, ",");
        ownerParts = Utils.getPartInfo(input.ownerPhoto, ",");
        try {
            // If any step throws, the upload stops and the error is passed on to the caller.
            urls = Utils.getOnLineUrls(audioParts);
            // addAll mutates the list returned by getOnLineUrls, so kept entries stay ahead of new
            // uploads.
            urls.addAll(NetUploadHelper.UploadFiles(Utils.getLocationUrls(audioParts), userBaseInfo.uuid, userBaseInfo.token));
            input.inspectAudioRecord = Utils.getTogeterInfos(urls, ",");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            urls = Utils.getOnLineUrls(photoParts);
            urls.addAll(NetUploadHelper.UploadFiles(Utils.getLocationUrls(photoParts), userBaseInfo.uuid, userBaseInfo.token));
            input.inspectPhotoRecord = Utils.getTogeterInfos(urls, ",");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            urls = Utils.getOnLineUrls(videoParts);
            urls.addAll(NetUploadHelper.UploadFiles(Utils.getLocationUrls(videoParts), userBaseInfo.uuid, userBaseInfo.token));
            input.inspectVideoRecord = Utils.getTogeterInfos(urls, ",");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            urls = Utils.getOnLineUrls(ownerParts);
            urls.addAll(NetUploadHelper.UploadFiles(Utils.getLocationUrls(ownerParts), userBaseInfo.uuid, userBaseInfo.token));
            input.ownerPhoto = Utils.getTogeterInfos(urls, ",");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return input;
    }

    @Override
    public RecheckTaskRecord getRecheckResult(String taskId) {
        // Unlike getBaseInfos, an empty result gives null instead of failing.
        List<RecheckTaskRecord> recheckTaskRecords = Dbmanager.query(RecheckTaskRecord.class, "task_uuid = ?", taskId);
        if (recheckTaskRecords.size() > 0) {
            return recheckTaskRecords.get(0);
        } else
            return null;
    }

    @Override
    public void deleteAllRecheckTaskInfo(String taskId) {
        // Both tables are cleared for the task id; the record rows go even if the first delete
        // removes nothing.
        Dbmanager.delete(TaskBaseInfo.class, "task_uuid = ?", taskId);
        Dbmanager.delete(RecheckTaskRecord.class, "task_uuid = ?", taskId);
    }

}
