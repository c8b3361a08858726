/*
 * Copy tasks are TaskBaseInfo rows with create_type 3. This model lists them and deletes them
 * either locally or on the server.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;

import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.contract.ManageCopytaskContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import java.util.Collections;
import java.util.List;

import rx.Observable;

public class ManageCopyTaskModleImp extends BaseModel implements ManageCopytaskContract.ManageCopytaskModelContract {
    public ManageCopyTaskModleImp(Context context) {
        super(context);
    }


    /**获取录入的复制任务*/
    @Override
    public List<TaskBaseInfo> getCopyTask() {

        // Copy tasks are the rows with create_type 3.
        List<TaskBaseInfo> taskList = Dbmanager.query(TaskBaseInfo.class, "create_type=?", String.valueOf(3));
        // Reverses in place, so the query's order is flipped; the returned list must be mutable.
        Collections.reverse(taskList);
        return taskList;

    }

    @Override
    public void deleteLocationTask(String taskUuid) {
        // Removes only the base info row for the task.
        Dbmanager.delete(TaskBaseInfo.class,  "task_uuid = ?" , taskUuid);
    }

    @Override
    public Observable<NetworkResponds<Object>> deleteOnLineTask(String task_uuid) {
        // Server-side removal goes through applyEditHistoryTask with 3 as the second argument.
        return Api.getApiService().applyEditHistoryTask(task_uuid,3);
    }


}
