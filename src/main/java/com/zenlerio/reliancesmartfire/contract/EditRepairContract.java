/*
 * Describes editing a past repair task: the model fetches the TaskDetail, asks the server to allow
 * editing, stores the detail with an InputInfo, uploads media and returns an InputInfo, resends
 * the repair result as an Observable and deletes local data by task id, while the view enters edit
 * mode, binds the detail, returns its InputInfo, handles the submit result and shows audio and a
 * handler popup anchored to a View.
 */
package com.zenlerio.reliancesmartfire.contract;

import android.view.View;

import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;

import rx.Observable;

/**
 * 编辑修复任务界面
 */

public interface EditRepairContract {
    interface EditRepairViewContract{
        void showEdit();//编辑
        void bindNetInfo(TaskDetail taskDetail);
        void handleRespond();//上传结果
        InputInfo getInputInfos();//获取inputinfo
        void showAudioDialog();//展示语音
        void showProcessHander(View anchor);//展示消防控权
    }

    interface EditRepairModelContract{
      TaskDetail getstoreTaskDetail(String taskId);//获取存储的任务列表

       void storeTaskList(TaskDetail taskDetail,InputInfo inputInfo);//存储网络列表

       InputInfo sendMultimedia(InputInfo inputInfo);//上传多媒体文件

        /**
         * Takes an InputInfo, the same type sendMultimedia returns, so the upload's output can be
         * passed straight on.
         */
        Observable<NetworkResponds<SubmitTaskResponds>>
        sendRepairTaskTaskAgain(InputInfo inputInfos);//上传修复结果

        void deleteAllRepairTaskInfo(String taskId);//删除本地所有信息

         Observable<NetworkResponds<Object>> applyEditHistoryRepairTask(String taskId);//申请编辑信息

        Observable<NetworkResponds<TaskDetail>> getRepairTaskDetial(String taskId);//获取任务详细

        void storeInputInfo(InputInfo inputInfo);//存储Inputinfo 方便获取


    }

    interface EditRepairPresenterContract{

    }
}
