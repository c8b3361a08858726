/*
 * Describes running an inspection task with the same view methods as EditInspecteContract: the
 * model reads TaskBaseInfo and the InspectTaskRecord list by task id, checks a TaskDetail and the
 * record list with String results, uploads media per record, submits the TaskDetail as an
 * Observable and clears local data.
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
 * 防火巡查界面
 */

public interface InspecteContract {
    /**
     * view
     */
    interface InspecteViewContract{
        void bindTaskName();
        void changlistDate(List<InspectTaskRecord> recordList);
        void goToAddInfos();
        void showUploadFail(String msg);//上传失败
        void dismissUploadFail();
    }

    /**
     * model
     */
    interface InspecteModelContract{
        TaskBaseInfo getTasBaseInfo(String taskId);

        Observable<NetworkResponds<SubmitTaskResponds>> submitTask(TaskDetail taskDetail);
        List<InspectTaskRecord> getFaclist(String taskId);

        String checkSafe(TaskDetail taskDetail);//检测数据是否安全

        /**
         * Checks the whole record list in one call, which EditInspecteContract's model has no
         * counterpart for.
         */
        String checkFcmListComplete(List<InspectTaskRecord> recordList); //检测单台信息是否完整

        InspectTaskRecord upLoadMultimediaFiles(InspectTaskRecord inspectTaskRecord)throws Exception;  //上传多媒体文件

        void deleteAllTaskInfo(String taskId);  //清除数据
    }

    /**
     * presenter
     */
    interface InspectePresenterContract{
    }
}
