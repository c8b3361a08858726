/*
 * Requests one page of job diary entries of type "2" from the server, optionally limited to a time
 * range.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.JobDiaryList;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.contract.FireHiddenListContract;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class FireHiddenListModelImp extends BaseModel implements FireHiddenListContract.FireHiddenListModleContract {

    public FireHiddenListModelImp(Context context) {
        super(context);
    }

    @Override
    public Observable<NetworkResponds<JobDiaryList>> getFirHiddenList(String startTime, String endTime, int pageCount) {
        Map<String, String> pathMap = new HashMap<>();
        // Empty or null bounds are left out, so the range is open on that side.
        if (!TextUtils.isEmpty(startTime)) {
            pathMap.put("start_time", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            pathMap.put("end_time", endTime);
        }
        // The page count is always sent, and the type is fixed to "2" for this list.
        pathMap.put("count", String.valueOf(pageCount));
        pathMap.put("type", "2");
        return Api.getApiService().getJobDiaryList(pathMap);
    }
}
