/*
 * Handles a repair task: reads and writes its local rows keyed by task_uuid, uploads its media and
 * submits the result. sendMultimedia replaces each comma-separated media field of an InputInfo
 * with the URLs returned by the upload and returns the same object. sendRepairTaskTask reads the
 * stored TaskBaseInfo for its form fields, so that row must exist first, and
 * deleteAllRepairTaskInfo removes both task and record rows.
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
import com.zenlerio.reliancesmartfire.common.utils.JsonUtils;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.ExeRepairContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.RepairTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class ExeRepairTaskModelImp extends BaseModel implements ExeRepairContract.ExeRepairModelContract {
    private final UserInfos userBaseInfo;

    public ExeRepairTaskModelImp(Context context) {
        super(context);
        userBaseInfo = App.getUserBaseInfo();
    }

    @Override
    public TaskBaseInfo getBaseInfo(String taskId) {
        // Returns the first matching row; with no stored row, get(0) fails, so the task must be
        // saved beforehand.
        return (TaskBaseInfo) Dbmanager.query(TaskBaseInfo.class, "task_uuid = ?", taskId).get(0);
    }

    @Override
    public RepairTaskRecord getRepairResult(String devNo) {
        // The argument is matched against the task_uuid column.
        List<RepairTaskRecord> repairTaskRecords = Dbmanager.query(RepairTaskRecord.class, "task_uuid = ?", devNo);
        // A null or empty query result both give null.
        if (repairTaskRecords != null && repairTaskRecords.size() > 0) {
            return repairTaskRecords.get(0);
        } else
            return null;
    }

    @Override
    public void storeInputInfo(InputInfo input) {
        // Writes a RepairTaskRecord built from the input to the rows whose task_uuid equals
        // input.taskId.
        Dbmanager.update("task_uuid = ?", input.taskId,
                new Dbmanager.StoreInfos<>(new RepairTaskRecord(input)));
    }

    @Override
    public Observable<NetworkResponds<SubmitTaskResponds>> sendRepairTaskTask(InputInfo input) {
        TaskBaseInfo taskInfo = getBaseInfo(input.taskId);
        Map<String, String> pathMap = new HashMap<>();
        // The task id always comes from the input here, with no check on its content.
        pathMap.put("task_uuid", input.taskId);
        pathMap.put("name", taskInfo.taskName);
        pathMap.put("type", String.valueOf(taskInfo.taskType));
        pathMap.put("contract_uuid", taskInfo.contractSn);
        pathMap.put("property", String.valueOf(taskInfo.taskProperty));
        if (taskInfo == null)
            pathMap.put("address", "");
        else
            pathMap.put("address", taskInfo.address);
        // The owner photo is sent only when non-empty; after sendMultimedia it holds the joined
        // server URLs.
        if (!TextUtils.isEmpty(input.ownerPhoto))
            pathMap.put("owner_confirm_photo", input.ownerPhoto);
        RepairRequest request = new RepairRequest(input);
        // The repair request is sent as a JSON string next to the field map.
        return Api.getApiService().submitRepairResult(pathMap, JsonUtils.getJson(request));
    }

    @Override
    public InputInfo sendMultimedia(InputInfo input) {
        ArrayList<String> ownerParts = Utils.getPartInfo(input.ownerPhoto, ",");
        ArrayList<String> auidoParts = Utils.getPartInfo(input.inspectAudioRecord, ",");
        ArrayList<String> videoParts = Utils.getPartInfo(input.inspectVideoRecord, ",");
        ArrayList<String> photoParts = Utils.getPartInfo(input.inspectPhotoRecord, ",");
        // User info is read at call time; its uuid and token go with each upload.
        final UserInfos userInfos = App.getUserBaseInfo();
        // A failure stops the upload and is passed to the caller as an unchecked exception.
        try {
            // The owner photo is uploaded first, so a failure here leaves the other three fields
            // untouched.
            input.ownerPhoto = Utils.getTogeterInfos(NetUploadHelper.UploadFiles(ownerParts, userInfos.uuid, userInfos.token), ",");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        try {
            input.inspectAudioRecord = Utils.getTogeterInfos(NetUploadHelper.UploadFiles(auidoParts, userInfos.uuid, userInfos.token), ",");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        try {
            input.inspectVideoRecord = Utils.getTogeterInfos(NetUploadHelper.UploadFiles(videoParts, userInfos.uuid, userInfos.token), ",");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        try {
            input.inspectPhotoRecord = Utils.getTogeterInfos(NetUploadHelper.UploadFiles(photoParts, userInfos.uuid, userInfos.token), ",");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return input;
    }

    @Override
    public void deleteAllRepairTaskInfo(String taskUuid) {
        Dbmanager.delete(TaskBaseInfo.class, "task_uuid = ?", taskUuid);
        Dbmanager.delete(RepairTaskRecord.class, "task_uuid = ?", taskUuid);
    }
}
