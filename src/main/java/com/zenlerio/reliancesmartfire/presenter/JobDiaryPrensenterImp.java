/*
 * Loads the job diary list for a date range and shows it. On create the range runs from
 * TimeUtils.getPreData(30) to the current date, and the query button reloads it with the two
 * values typed by the user. The request runs on the IO thread and its result is handled on the
 * main thread.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.JobDiaryList;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.common.utils.TimeUtils;
import com.zenlerio.reliancesmartfire.contract.JobDiaryContract;
import com.zenlerio.reliancesmartfire.model.JobDiaryModelImp;
import com.zenlerio.reliancesmartfire.ui.JobDiaryActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class JobDiaryPrensenterImp extends BasePresenter<JobDiaryActivity, JobDiaryModelImp> implements JobDiaryContract.JobDiaryPrensenterContract, View.OnClickListener {
    public JobDiaryPrensenterImp(JobDiaryActivity view, JobDiaryModelImp modleImp) {
        super(view, modleImp);
    }

    @Override
    public void create() {
        notifyDiaryList(TimeUtils.getPreData(30), TimeUtils.getCurrentData());
    }

    @Override
    public void destroy() {
    }

    private void notifyDiaryList(String start_time, String end_time) {
        mView.showProgress();
        // The same request is used for the initial load and for every query; Integer.MAX_VALUE and
        // null are passed as the last two arguments for both.
        mModle.getJobList(start_time, end_time, Integer.MAX_VALUE, null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NetworkResponds<JobDiaryList>>() {
            @Override
            public void call(NetworkResponds<JobDiaryList> jobDiaryListNetworkResponds) {
                // Status 1 closes the progress and shows worklog_list; any other status shows the
                // unlogged dialog.
                if (jobDiaryListNetworkResponds.status == 1) {
                    mView.dismissProgress();
                    mView.changeListData(jobDiaryListNetworkResponds.data.worklog_list);
                } else {
                    mView.showUnLoginDialog();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A network or parse failure closes the progress and shows the generic error text.
                mView.dismissProgress();
                mView.showToast(mView.getString(R.string.error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_query:
                String[] inputData = mView.getInputData();
                // The query runs only when exactly two input values come back, used as start and
                // end in that order.
                if (inputData.length == 2)
                    notifyDiaryList(inputData[0], inputData[1]);
                break;
        }
    }
}
