/*
 * Model behind a list of locally created tasks. It reads TaskBaseInfo rows from the database,
 * deletes one local row by task uuid, or asks the server to delete a task.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;

import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.contract.CreateTaskListContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import java.util.Collections;
import java.util.List;

import rx.Observable;

public class CreateTaskListModleImp extends BaseModel implements CreateTaskListContract.CreateTaskListModelContract{
    public CreateTaskListModleImp(Context context) {
        super(context);
    }

    @Override
    public List<TaskBaseInfo> getTaskList() {
        // Only rows with create_type 4 are read. Reversing flips the order the query returned, so
        // rows A, B, C come back as C, B, A.
        List<TaskBaseInfo> taskBaseInfos = Dbmanager.query(TaskBaseInfo.class, "create_type=?", String.valueOf(4));
        Collections.reverse(taskBaseInfos);
        return taskBaseInfos;
    }

    @Override
    public void deleteLocationTask(String taskUuid) {
        Dbmanager.delete(TaskBaseInfo.class, "task_uuid = ?", taskUuid);
    }

    @Override
    public Observable<NetworkResponds<Object>> deleteOnLineTask(String uuid) {
        // The online delete uses applyEditHistoryTask with the literal 3 as its second argument.
        // No local row is touched here.
        return Api.getApiService().applyEditHistoryTask(uuid,3);
    }
}
