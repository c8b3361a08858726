/*
 * Extends task creation with selector lists and copying: the model returns three plain string
 * lists for choices, creates a task over the network, fetches a TaskDetail by task id and stores
 * it, and the view shows a string list next to an anchor View, fills its fields from a TaskDetail
 * and answers whether it is the measurement kind.
 */
package com.zenlerio.reliancesmartfire.contract;

import android.view.View;

import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.db.dbentity.ProjectInfos;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import java.util.List;

import rx.Observable;

/**
 * 创建任务
 */
public interface CreateTaskContract {
    /**
     * The boolean methods answer the caller instead of acting, so a caller can branch on them, for
     * example not calling createTask while checkInfocomplete returns false.
     */
    interface CreateTaskViewContract{
        //展示列表
        void showSelectorList(List<String> list, View anchor);
        //绑定项目
        void bindProjiect(List<ProjectInfos> projectInfosList);

        //跳转自定义任务 执行界面
        void toExecuteTask(String taskId,String taskName,int updateState);

        //绑定已经填写的信息
        void bindInfos(TaskDetail taskDetail);
        //是否是检测任务
        boolean isMeansurementTask();
        //检验是否填写完成
        boolean checkInfocomplete(TaskBaseInfo taskBaseInfo);

    }

    interface CreateTaskModelContract{
        /**
         * These three getters return lists directly rather than Observables, and each List<String>
         * fits showSelectorList together with the tapped anchor View.
         */
        List<String> getTaskType();

        List<String> getTaskporperty();

        List<String> getTaskDuration();

        Observable<NetworkResponds<SubmitTaskResponds>> createTask(TaskBaseInfo taskBaseInfo);

        //存储任务基本信息
        void storeTaskInfo(TaskBaseInfo taskBaseInfo);

        //根据taskid下载任务
        Observable<NetworkResponds<TaskDetail>> getCopyTask(String taskId);

        //存储下载的任务
        void storeTaskRecord(TaskDetail taskDetail);
    }


    interface CreateTaskPresenterContract{

    }
}
