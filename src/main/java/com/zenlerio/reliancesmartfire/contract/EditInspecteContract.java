/*
 * Describes re-editing an inspection task: the model loads the InspectTaskRecord list and the
 * TaskBaseInfo for a task id, checks a TaskDetail with a String result, uploads media per record,
 * submits the TaskDetail as an Observable and clears local data, while the view refreshes the list
 * and shows or hides an upload-failure message.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.db.dbentity.InspectTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import java.util.List;

import rx.Observable;

/**
 * 编辑历史任务契约
 */

public interface EditInspecteContract {

    interface EditInspecteViewContract{
        void bindTaskName();
        void changlistDate(List<InspectTaskRecord> recordList);
        void goToAddInfos();
        void showUploadFail(String msg);//上传失败
        void dismissUploadFail();
    }

    interface EditInspecteModelContract{
        Observable<NetworkResponds<SubmitTaskResponds>> submitTask(TaskDetail taskDetail);

        List<InspectTaskRecord> getFaclist(String taskId);

        String checkUploadDataSafety(TaskDetail taskDetail);//检测数据是否安全

        TaskBaseInfo getTaskBaseInfo(String taskId);//获取基础项目信息 和状态信息

        /**
         * Declared to throw Exception, so every caller must catch or rethrow for each record it
         * uploads, and the returned record is the one to pass on.
         */
        InspectTaskRecord upLoadMultimediaFiles(InspectTaskRecord inspectTaskRecord)throws Exception;  //上传多媒体文件

        void deleteAllTaskInfo(String taskId);  //清除数据

    }




    interface EditInspectePresenterContract{

    }
}
