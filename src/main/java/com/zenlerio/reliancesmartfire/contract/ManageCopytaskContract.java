/*
 * Lists the TaskBaseInfo entries returned synchronously by getCopyTask, deletes a task by id
 * either through a server Observable or locally, and has the view redraw from the list.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import java.util.List;

import rx.Observable;

/**
 * 下载任务管理界面
 */

public interface ManageCopytaskContract {
    interface  ManageCopytaskViewContract{
        void changeListInfos(List<TaskBaseInfo> baseInfoList);
    }
    interface ManageCopytaskModelContract{
        List<TaskBaseInfo> getCopyTask();
        Observable<NetworkResponds<Object>> deleteOnLineTask(String taskId);
        void deleteLocationTask(String taskId);
    }

    interface ManageCopytaskPresenterContract{}


}
