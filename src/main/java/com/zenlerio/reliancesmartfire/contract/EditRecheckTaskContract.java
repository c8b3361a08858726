/*
 * Describes editing a past recheck task: the model fetches a TaskDetail by id, stores the
 * response, asks the server to allow editing, uploads media and returns the updated TaskDetail,
 * sends the result as an Observable, and keeps state, device lists and TaskBaseInfo keyed by task
 * id, while the view enters edit mode, binds the fetched detail, shows a handler dialog and
 * supplies its InputInfo.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import rx.Observable;

/**
 * 重检编辑界面
 */

public interface EditRecheckTaskContract {
    interface EditRecheckTaskViewContract{

        void showEdit();//编辑

        void bindNetInfos(TaskDetail taskDetail);

        void showhanderDialog();

        InputInfo getinputInfos();

    }

    interface EditRecheckTaskModelContract{

        TaskDetail upLoadMultimedia(TaskDetail taskDetail);

        Observable<NetworkResponds<SubmitTaskResponds>>  sendHistoryRecheckResult(TaskDetail taskDetail);
        Observable<NetworkResponds<Object>> applyEditTask(String taskId);
        Observable<NetworkResponds<TaskDetail>> getTaskDeital(String taskId);

        TaskBaseInfo getTaskInfo(String taskId);  //获取状态

        void storeState(InputInfo inputInfo);//存储状态

        /**
         * Takes the whole NetworkResponds wrapper rather than its TaskDetail, so the object
         * emitted by getTaskDeital can be passed in as it is.
         */
        void storeTask(NetworkResponds<TaskDetail> detailNetworkResponds);//存储任务状态

        void deleteAllRecheckTaskInfo(String taskId);  //删除所有相关联的信息

        void storeFcmRecheckList(InputInfo inputInfo, String taskId);//存储设备列表

    }

    interface EditRecheckTaskPrensenterContract{

    }


}
