/*
 * Fetches a task's detail from the server, asks to edit a history task, and stores a fetched task
 * locally so it can be loaded as one in execution. storeTaskInfo first rewrites the detail's
 * create type and status, then saves one InspectTaskRecord per facility and a TaskBaseInfo row.
 * Rows are tagged with the uuid of the user read at construction.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.InspectFacilityRecord;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.contract.InspectDetialContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.InspectTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.List;

import rx.Observable;

public class InspectDetialModelImp extends BaseModel implements InspectDetialContract.InspectDetialModelContract {
    private final UserInfos baseInfo;

    public InspectDetialModelImp(Context context) {
        super(context);
        baseInfo = App.getUserBaseInfo();
    }

    @Override
    public Observable<NetworkResponds<Object>> applyEditTask(String task_uuid, int reason) {
        // Passes the task id and an integer reason code straight to the service.
        return Api.getApiService().applyEditHistoryTask(task_uuid, reason);
    }

    @Override
    public Observable<NetworkResponds<TaskDetail>> getTaskDetial(String taskId) {
        return Api.getApiService().getTaskDetialOld(taskId);
    }

    @Override
    public void storeTaskInfo(TaskDetail taskDetial) {
        // The detail is changed in place, so taskDetial and taskDetial1 are the same object.
        TaskDetail taskDetial1 = changtaskDetial(taskDetial);
        TaskBaseInfo taskBaseInfo = new TaskBaseInfo(taskDetial1, baseInfo.uuid);
        List<InspectFacilityRecord> records = taskDetial.inspect_tfacility;
        // An empty facility list stores no records but still stores the base info.
        for (int i = 0; i < records.size(); i++) {
            InspectFacilityRecord infosTemp = records.get(i);
            // Each facility's facility_uuid is copied into tfacility_uuid before its record is
            // built, so the stored record carries it under that field.
            infosTemp.tfacility_uuid = infosTemp.facility_uuid;
            Dbmanager.store(new Dbmanager.StoreInfos<>(new InspectTaskRecord(infosTemp, baseInfo.uuid, taskDetial.task_uuid)));
        }
        // The base info row is stored after all facility records.
        Dbmanager.store(new Dbmanager.StoreInfos<>(taskBaseInfo));
        InspectTaskRecord.findAll(InspectTaskRecord.class);
    }

    /**
     * 修改详情的创建类型和任务状态，按执行中的任务加载
     */
    private TaskDetail changtaskDetial(TaskDetail taskDetial) {
        // The create type is set to 4 and the status to executing, overwriting what the server
        // sent.
        taskDetial.create_type = 4;
        taskDetial.task_status = Common.TASK_STATUS_EXECUTING;
        return taskDetial;
    }

}
