/*
 * Pairs a view that redraws from a TaskBaseInfo list with a model that reads that list
 * synchronously and deletes by task id either through a server Observable or locally.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import java.util.List;

import rx.Observable;

/**
 * 自定义任务列表
 */
public interface CreateTaskListContract {
    interface CreateTaskListViewContract{
        void changTaskList(List<TaskBaseInfo> taskBaseInfoList);
        /**
         * Unlike the other toExecuteTask declarations, this one also carries the list position of
         * the chosen item.
         */
        void toExecuteTask(String taskId,String taskName,int updateState,int position);

    }
    interface CreateTaskListModelContract{
        List<TaskBaseInfo> getTaskList();

        Observable<NetworkResponds<Object>> deleteOnLineTask(String taskId);
        void deleteLocationTask(String taskId);
    }


    interface CreateTaskListPrensenterContract{

    }
}
