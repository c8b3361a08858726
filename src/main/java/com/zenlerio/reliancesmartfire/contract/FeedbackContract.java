/*
 * The view returns a FeedbackActivity.FeedBackInfo, and the model sends feedback as an int type
 * plus text content, emitting NetworkResponds<String>.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.ui.FeedbackActivity;

import rx.Observable;

/**
 * 反馈界面契约
 */

public interface FeedbackContract {
    interface FeedbackViewContract{
        FeedbackActivity.FeedBackInfo getInputInfos();
    }

    interface FeedbackModelContract{
        Observable<NetworkResponds<String>> sendFeedback(int type,String content);
    }
    interface FeedbackPresenterContract{
    }
}
