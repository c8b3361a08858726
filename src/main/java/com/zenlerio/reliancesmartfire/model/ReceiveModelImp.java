/*
 * Supplies the task data for the receive screen. It fetches a task list from the server and loads
 * the locally stored tasks of create type 1 that belong to the logged-in user. It then merges
 * fetched tasks into the shown list and writes the new ones to the local database.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TaskInfo;
import com.zenlerio.reliancesmartfire.bean.TaskListData;
import com.zenlerio.reliancesmartfire.contract.ReceiveContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class ReceiveModelImp extends BaseModel implements ReceiveContract.ReceiveModelContract {
    /**
     * Assigned only in the constructor, so a later change to App's user info does not reach
     * getShowTaskList.
     */
    private UserInfos userBaseInfo;

    public ReceiveModelImp(Context mContext) {
        super(mContext);
        userBaseInfo = App.getUserBaseInfo();
    }

    @Override
    public Observable<NetworkResponds<TaskListData>> getSendTaskList() {

        HashMap<String, String> params = new HashMap<>();

        return Api.getApiService().getTaskListOld(params, 30, 2);
    }

    @Override
    public List<TaskInfo> getShowTaskList() {
        List<TaskInfo> mTasks = new ArrayList<>();
        // Both query arguments are strings, so create type 1 is passed as "1" and the uuid must
        // match the current user's.
        List<TaskBaseInfo> query = Dbmanager.query(TaskBaseInfo.class, "uuid = ? and create_type= ?", userBaseInfo.uuid, String.valueOf(1));
        for (int i = 0; i < query.size(); i++) {
            TaskBaseInfo baseInfo = query.get(i);
            mTasks.add(new TaskInfo(baseInfo));
        }
        return mTasks;
    }

    @Override
    public List<TaskInfo> reviseTaskList(List<TaskInfo> mTasks, List<TaskInfo> data) {
        for (int i = 0; i < data.size(); i++) {
            // Relies on TaskInfo.equals. A task already in the list is neither added nor written
            // again.
            if (!mTasks.contains(data.get(i))) {
                TaskInfo taskInfo = data.get(i);
                mTasks.add(taskInfo);
                UserInfos baseInfo = App.getUserBaseInfo();
                // Writes the new task as a TaskBaseInfo row selected by its task_uuid and tagged
                // with the user's uuid.
                Dbmanager.update("task_uuid = ?", taskInfo.task_uuid, new Dbmanager.StoreInfos<>(new TaskBaseInfo(taskInfo, baseInfo
                        .uuid)));
            }
        }
        // Uses TaskInfo's natural ordering. The caller's list is sorted in place and returned as
        // the same instance.
        Collections.sort(mTasks);
        return mTasks;
    }
}
