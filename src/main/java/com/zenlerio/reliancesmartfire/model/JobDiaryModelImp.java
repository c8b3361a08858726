/*
 * Builds the query for a job diary list request and returns the API's Observable without
 * subscribing, so the caller decides threading and handles the response.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.JobDiaryList;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.contract.JobDiaryContract;

import java.util.HashMap;

import rx.Observable;

public class JobDiaryModelImp extends BaseModel implements JobDiaryContract.JobDiaryModelContract {
    public JobDiaryModelImp(Context baseContext) {
        super(baseContext);
    }

    @Override
    public Observable<NetworkResponds<JobDiaryList>> getJobList(String startTime, String endTime,
                                                                int count, String worklogUuid) {
        HashMap<String, String> params = new HashMap<String, String>();
        // If either bound is non-empty, both keys are sent, the other with whatever value it has.
        if (!TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(endTime)) {
            params.put("start_time", startTime);
            params.put("end_time", endTime);
        }

        params.put("count", String.valueOf(count));
        // worklog_uuid is only added when non-empty; count is always sent.
        if (!TextUtils.isEmpty(worklogUuid)) {
            params.put("worklog_uuid", worklogUuid);
        }

        // The request type is always sent as "1".
        int type = 1;
        params.put("type", String.valueOf(type));


        Observable<NetworkResponds<JobDiaryList>> jobDiaryList = Api.getApiService().getJobDiaryList(params);
        return jobDiaryList;
    }


}
