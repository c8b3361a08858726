/*
 * Groups the view and model sides of a screen that builds a TaskBaseInfo: the model sends it to
 * the server as an rx Observable of NetworkResponds wrapping SubmitTaskResponds and can store it
 * locally, while the view binds ProjectInfos, checks a TaskBaseInfo and opens execution by task
 * id, name and update state.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.db.dbentity.ProjectInfos;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import java.util.List;

import rx.Observable;

/**
 * 创建自定义任务
 */
public interface CreateSupplementTaskContract {

    interface CreateTaskViewContract{
        //绑定项目
        void bindProjiect(List<ProjectInfos> projectInfosList);

        //检测未完信息
        boolean checkInfocomplete(TaskBaseInfo taskBaseInfo);

        //跳转自定义任务 执行界面
        void toExecuteTask(String taskId,String taskName,int updateState);


    }

    interface CreateTaskModelContract{
        /**
         * Returns an Observable instead of a result, so the server's SubmitTaskResponds is only
         * reached by subscribing and then unwrapping NetworkResponds.
         */
        Observable<NetworkResponds<SubmitTaskResponds>> createTask(TaskBaseInfo taskBaseInfo);

        //存储任务基本信息
        void storeTaskInfo(TaskBaseInfo taskBaseInfo);
    }


    interface CreateTaskPresenterContract{

    }
}
