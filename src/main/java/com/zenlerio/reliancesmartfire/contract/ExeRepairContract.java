/*
 * Describes carrying out a repair task: the model reads TaskBaseInfo and the stored
 * RepairTaskRecord by task id, uploads media and returns an InputInfo, sends the repair result as
 * an Observable, stores the InputInfo and clears local data, while the view supplies its
 * InputInfo, binds the record, shows and hides an audio dialog and shows a handler popup anchored
 * to a View.
 */
package com.zenlerio.reliancesmartfire.contract;

import android.view.View;

import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.db.dbentity.RepairTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import rx.Observable;

/**
 * 执行修复结果界面
 */

public interface ExeRepairContract {
    interface ExeRepairViewContract{
        InputInfo getInputInfos();//获取inputinfo

        void bindResultIfo(RepairTaskRecord repairTaskRecord);//绑定界面信息

        void showAudioDialog();//展示语音

        void dissAudioDialog();//隐藏语音

        void showProcessHander(View anchor);//展示消防控权

    }

    interface ExeRepairModelContract{
        TaskBaseInfo getBaseInfo(String taskId);//获取基本信息

        InputInfo sendMultimedia(InputInfo inputInfo);//上传多媒体文件

        /**
         * Accepts the InputInfo type that sendMultimedia returns, so the upload's output can be
         * passed straight to this call.
         */
        Observable<NetworkResponds<SubmitTaskResponds>>//上传修复结果
                    sendRepairTaskTask(InputInfo inputInfos);

        RepairTaskRecord getRepairResult(String taskId);//获取修复结果

        void deleteAllRepairTaskInfo(String taskId);//删除本地所有信息

        void storeInputInfo(InputInfo inputInfo);//存储Inputinfo 方便获取


    }

    interface ExeRepairPresenterContract{

    }
}
