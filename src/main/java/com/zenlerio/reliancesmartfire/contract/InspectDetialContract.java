/*
 * Fetches a TaskDetail by task id as an Observable, can store it locally and asks to edit with a
 * task id and an int project type, while the view only binds the detail.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;

import rx.Observable;

/**
 * 查看IN详情
 */
public interface InspectDetialContract {
    interface InspectDetialViewContract{
        void bindInfos(TaskDetail taskDetail);
    }

    interface InspectDetialModelContract{
        //根据任务查询内容
        Observable<NetworkResponds<TaskDetail>> getTaskDetial(String taskId);
        //存储任務內容
        void storeTaskInfo(TaskDetail taskDetail);

        //申請編輯
        Observable<NetworkResponds<Object>> applyEditTask(String taskId,int projectType);

    }

    interface InspectDetialPresenterContract{

    }
}
