/*
 * Lets a view hand its SendJobDiaryRequest to a model that checks it, returning a String, and
 * uploads the change as an Observable of NetworkResponds<String>; the view also enters edit mode
 * and shows or hides an upload-failure message.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SendJobDiaryRequest;

import rx.Observable;

/**
 * 编辑值班日志契约
 */

public interface EditJobDiaryContract {
    interface EditJobDiaryViewContract {
        void showEdit();//编辑
        void showUploadFail(String msg);//上传失败
        void dismissUploadFail();
        SendJobDiaryRequest getInputInfos();

    }

    interface EditJobDiaryModelContract{
        String checkRequestSafe(SendJobDiaryRequest request);//检查数据安全
        Observable<NetworkResponds<String>> updateDiary(SendJobDiaryRequest request);//修改上传

    }

    interface EditJobDiaryPrensenterContract{
     }
}
