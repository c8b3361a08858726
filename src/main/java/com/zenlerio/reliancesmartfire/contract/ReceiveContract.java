/*
 * Declares the roles for the list of tasks sent to the user. The model fetches the list as an
 * Observable, combines a new list with the current one through reviseTaskList, and returns the
 * list to show. The view redraws the list and opens the next screen for a task with its plan and
 * task types.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TaskInfo;
import com.zenlerio.reliancesmartfire.bean.TaskListData;

import java.util.List;

import rx.Observable;

public interface ReceiveContract {
    public interface ReceiveViewContract {
        void changeListInfos(List<TaskInfo> taskInfos);

        void goNextForResult(int planType, int task_type, TaskInfo taskInfo);
    }

    public interface ReceivePresenterContract {

    }

    public interface ReceiveModelContract {
        Observable<NetworkResponds<TaskListData>> getSendTaskList();

        List<TaskInfo> reviseTaskList(List<TaskInfo> newTaskInfos, List<TaskInfo> taskInfos);

        List<TaskInfo> getShowTaskList();
    }
}
