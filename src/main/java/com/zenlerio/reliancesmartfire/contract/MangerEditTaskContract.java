/*
 * Has the same shape as ManageCopytaskContract over getEditTaskList: the model returns
 * TaskBaseInfo entries synchronously and deletes by task id through a server Observable or
 * locally, and the view redraws from the list.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import java.util.List;

import rx.Observable;

/**
 * 编辑任务管理界面
 */

public interface MangerEditTaskContract {

    interface MangerEditTaskViewContract{
        void changeTaskList(List<TaskBaseInfo> taskList);
    }

    interface MangerEditTaskModleContract{
        List<TaskBaseInfo> getEditTaskList();
        Observable<NetworkResponds<Object>> deleteTask(String taskId);
        void deleteTaskInfos(String taskId);
    }

    interface MangerEditTaskPresentContract{

    }

}
