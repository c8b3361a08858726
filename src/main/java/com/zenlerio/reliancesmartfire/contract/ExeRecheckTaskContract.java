/*
 * Has the same view methods as ExeCreateRecheckTaskContract and the same model methods minus
 * getFacSys and getDevInfos: read base info and the stored RecheckTaskRecord by task id, upload
 * media from an InputInfo, send the result as an Observable, store state and clear local data.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.db.dbentity.RecheckTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import rx.Observable;

public interface ExeRecheckTaskContract {

    interface ExeRecheckTaskViewContract{
       void bindRecheckResult(RecheckTaskRecord recordList);

       void showhanderDialog();

        InputInfo getinputInfos();
    }

    interface ExeRecheckTaskModelContract{
         TaskBaseInfo getBaseInfos(String taskId);

        RecheckTaskRecord getRecheckResult(String taskId);

        /**
         * Returns an InputInfo, the type sendRecheckTask accepts, so its result can be sent on
         * directly.
         */
        InputInfo upLoadMultimedia(InputInfo inputInfo); //上传多媒体文件

        Observable<NetworkResponds<SubmitTaskResponds>> sendRecheckTask(InputInfo inputInfos);

        void deleteAllRecheckTaskInfo(String taskId);

        void storeState(InputInfo inputInfo);
    }

    interface ExeRecheckTaskPrensenterContract{
    }
}
