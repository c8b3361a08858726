/*
 * Sends user feedback to the server as a form map holding a type code and, when given, the text
 * content.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.contract.FeedbackContract;

import java.util.HashMap;

import rx.Observable;

public class FeedbackModelImp extends BaseModel implements FeedbackContract.FeedbackModelContract {

    public FeedbackModelImp(Context context) {
        super(context);
    }

    @Override
    public Observable<NetworkResponds<String>> sendFeedback(int type, String content) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", String.valueOf(type));
        // Empty or null content is left out, so only the type field is sent.
        if (!TextUtils.isEmpty(content))
            hashMap.put("content", content);
        return Api.getApiService().sendFeedbackOld(hashMap);
    }

}
