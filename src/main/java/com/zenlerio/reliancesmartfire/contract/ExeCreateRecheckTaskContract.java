/*
 * Describes running a recheck task the user created: the model reads TaskBaseInfo and the stored
 * RecheckTaskRecord by task id, loads facility systems and device data from the server, uploads
 * media from an InputInfo, sends the result as an Observable, stores state and deletes local data,
 * while the view binds the record, shows a handler dialog and returns its InputInfo.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.FacData;
import com.zenlerio.reliancesmartfire.bean.FacSystemInfo;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.db.dbentity.RecheckTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import java.util.List;

import rx.Observable;

public interface ExeCreateRecheckTaskContract {
    interface ExeCreateRecheckTaskViewContract{
        void bindRecheckResult(RecheckTaskRecord recordList);

        void showhanderDialog();

        InputInfo getinputInfos();
    }

    interface ExeCreateRecheckTaskModelContract{
        TaskBaseInfo getBaseInfos(String taskId);

        RecheckTaskRecord getRecheckResult(String taskId);

        /**
         * Neither getFacSys nor getDevInfos takes an argument, so these requests carry no task id
         * or page from the caller.
         */
        Observable<NetworkResponds<List<FacSystemInfo>>> getFacSys();

        Observable<NetworkResponds<FacData>> getDevInfos();



        InputInfo upLoadMultimedia(InputInfo inputInfo); //上传多媒体文件

        Observable<NetworkResponds<SubmitTaskResponds>> sendRecheckTask(InputInfo inputInfos);


        void deleteAllRecheckTaskInfo(String taskId);

        void storeState(InputInfo inputInfo);
    }

    interface ExeCreateRecheckTaskPrensenterContract {
    }
}
