/*
 * Reply tasks are TaskBaseInfo rows with create_type 2. This model lists them, removes them on the
 * server, or deletes the local base info row.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;

import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.contract.MangerEditTaskContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import java.util.Collections;
import java.util.List;

import rx.Observable;

public class MangerEditTaskModleImp extends BaseModel implements MangerEditTaskContract.MangerEditTaskModleContract {
    public MangerEditTaskModleImp(Context context) {
        super(context);
    }

    //获取录入的答复任务
    @Override
    public List<TaskBaseInfo> getEditTaskList() {

        // Reply tasks are the rows with create_type 2.
        List<TaskBaseInfo> taskList = Dbmanager.query(TaskBaseInfo.class,"create_type=?",String.valueOf(2));

        // Flips the query order in place; the list must be mutable.
        Collections.reverse(taskList);

        return taskList;
    }


    /*** 删除线上答复任务 */
    @Override
    public Observable<NetworkResponds<Object>> deleteTask(String taskUuid ) {

        // Uses the same endpoint and argument 3 as the copy-task deletion.
        return Api.getApiService().applyEditHistoryTask(taskUuid,3);
    }


    //删除本地答复任务
    @Override
    public void deleteTaskInfos(String task_uuid) {
        // Only the TaskBaseInfo row is deleted; InspectTaskRecord rows for the task are left in
        // place.
        Dbmanager.delete(TaskBaseInfo.class,"task_uuid = ?",task_uuid);

    }



}
