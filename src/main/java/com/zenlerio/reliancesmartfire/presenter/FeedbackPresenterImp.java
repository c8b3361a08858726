/*
 * Sends the feedback form. A tap on the submit button reads the feedback type and content from the
 * view and sends them through the model on the io thread. Status 1 opens the main screen, any
 * other status shows the server message, and an error shows a generic error toast. create does
 * nothing, and destroy clears the view and model references that the callbacks check.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.contract.FeedbackContract;
import com.zenlerio.reliancesmartfire.model.FeedbackModelImp;
import com.zenlerio.reliancesmartfire.ui.FeedbackActivity;
import com.zenlerio.reliancesmartfire.ui.MainActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FeedbackPresenterImp extends BasePresenter<FeedbackActivity,FeedbackModelImp> implements FeedbackContract.FeedbackPresenterContract,View.OnClickListener{

    public FeedbackPresenterImp(FeedbackActivity view, FeedbackModelImp modle) {
        super(view, modle);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {
        // View and model are cleared on destroy, so the callbacks ignore a reply arriving
        // afterwards.
        mView = null;
        mModle = null;
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is handled; clicks from any other view are ignored.
        if (view.getId() == R.id.btn_submit) {
           sendFeedback();
        }
    }

    private void sendFeedback() {
        mView.showProgress();
        FeedbackActivity.FeedBackInfo inputInfos = mView.getInputInfos();
        // The model call is made on the calling thread, and only the subscription moves to the io
        // thread.
        mModle.sendFeedback(inputInfos.feedbackType, inputInfos.feedbackContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<String>>() {
                    @Override
                    public void call(NetworkResponds<String> stringNetworkResponds) {
                        if (mView == null) return;
                        mView.dismissProgress();
                        // The main screen is opened on success, but this activity is not finished
                        // here.
                        if (stringNetworkResponds.status == 1) {
                            mView.startActivity(new Intent(mView.getApplicationContext(), MainActivity.class));
                        } else
                            mView.showToast(stringNetworkResponds.msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView == null) return;
                        mView.dismissProgress();
                        mView.showToast(mView.getString(R.string.error));
                    }
                });
    }
}
