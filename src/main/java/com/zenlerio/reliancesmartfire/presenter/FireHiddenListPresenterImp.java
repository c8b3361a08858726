/*
 * Loads the hidden-danger work-log list. create requests it with two empty strings, and the query
 * button repeats the request with the two strings the view returns, in the same order. Both calls
 * pass Integer.MAX_VALUE as the third argument and give worklog_list to the activity on status 1.
 * They differ on other statuses: the first load shows the not-logged-in dialog, while a query
 * shows the server message.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.JobDiaryList;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.contract.FireHiddenListContract;
import com.zenlerio.reliancesmartfire.model.FireHiddenListModelImp;
import com.zenlerio.reliancesmartfire.ui.FireHiddenListActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FireHiddenListPresenterImp extends BasePresenter<FireHiddenListActivity,FireHiddenListModelImp> implements FireHiddenListContract.FireHiddenListPresenterContract,View.OnClickListener{
    public FireHiddenListPresenterImp(FireHiddenListActivity view, FireHiddenListModelImp modle) {
        super(view, modle);
    }

    @Override
    public void create() {
        mView.showProgress();
        // Empty strings are passed for both filter arguments on the first load.
        mModle.getFirHiddenList("","",Integer.MAX_VALUE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<JobDiaryList>>() {
                    @Override
                    public void call(NetworkResponds<JobDiaryList> jobDiaryList) {
                        mView.dismissProgress();
                        // The cast matches mView's declared type, and the list is passed straight
                        // to the activity without being copied.
                        if (jobDiaryList.status == 1) {
                            ((FireHiddenListActivity)mView).notifyDataChange(jobDiaryList.data.worklog_list);
                        } else {
                            // On the first load, any status other than 1 is treated as a login
                            // problem, not as a message to show.
                            mView.showUnLoginDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissProgress();
                        mView.showToast(mView.getString(R.string.error));
                    }
                });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_query) {
            changeListDateByTime();
        }

    }

    private void changeListDateByTime() {
        // The view must return at least two strings; index 0 and index 1 are passed in that order
        // as the model's first two arguments.
        String[] infos = mView.getInputInfos();
        mView.showProgress();
        mModle.getFirHiddenList(infos[0],infos[1],Integer.MAX_VALUE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<JobDiaryList>>() {
                    @Override
                    public void call(NetworkResponds<JobDiaryList> jobDiaryList) {
                        mView.dismissProgress();
                        if (jobDiaryList.status == 1) {
                            ((FireHiddenListActivity)mView).notifyDataChange(jobDiaryList.data.worklog_list);
                        } else {
                            // Unlike create, a failed query shows the server's own message.
                            mView.showToast(jobDiaryList.msg);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissProgress();
                        mView.showToast(mView.getString(R.string.error));

                    }
                });
    }
}
