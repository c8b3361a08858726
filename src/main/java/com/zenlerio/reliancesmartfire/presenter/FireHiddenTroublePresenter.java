/*
 * Submits a fire hidden-trouble report. A tap on the submit button takes the report from the view;
 * on the io thread its attachments are uploaded and the result is stored in the report, and then
 * the report is sent. Status 1 opens the main screen, any other status shows the server message,
 * and an error shows a generic error toast. The subscription is kept so destroy can cancel the
 * request before it clears the view and model.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.FireHiddenTrouble;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.contract.FireHiddenTroubleContract;
import com.zenlerio.reliancesmartfire.model.FireHiddenTroubleModel;
import com.zenlerio.reliancesmartfire.ui.FireHiddenTroubleActivity;
import com.zenlerio.reliancesmartfire.ui.MainActivity;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FireHiddenTroublePresenter extends BasePresenter<FireHiddenTroubleActivity,FireHiddenTroubleModel> implements FireHiddenTroubleContract.FireHiddenTroublePresenterContract, View.OnClickListener {
    /**
     * Holds only the latest submit; each tap overwrites it, so destroy cancels only the most
     * recent request.
     */
    private Subscription mSubscription;
    public FireHiddenTroublePresenter(FireHiddenTroubleActivity view, FireHiddenTroubleModel modle) {
        super(view, modle);
    }


    @Override
    public void create() {

    }

    @Override
    public void destroy() {
        // The pending request is cancelled so no late callback reaches the null mView.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mView = null;
        mModle = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            sendFireHiddenTrouble();
        }
    }

    private void sendFireHiddenTrouble() {
        mView.showProgress();
        // getInputInfos runs on the main thread when the Observable is built, before the switch to
        // the io thread.
        mSubscription = Observable.just(mView.getInputInfos())
                .flatMap(new Func1<FireHiddenTrouble, Observable<NetworkResponds<String>>>() {
                    @Override
                    public Observable<NetworkResponds<String>> call(FireHiddenTrouble fireHiddenTrouble) {
                        // The upload must finish first so the report is sent with the upload
                        // result in fireHiddenTroublePhotos; this changes the object the view
                        // returned.
                        fireHiddenTrouble.fireHiddenTroublePhotos = mModle.upLoadAttach(fireHiddenTrouble);
                        return mModle.sendFireHiddenTrouble(fireHiddenTrouble);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<String>>() {
                    @Override
                    public void call(NetworkResponds<String> stringNetworkResponds) {
                        mView.dismissProgress();
                        // On success the main screen is opened, but this activity is not finished
                        // here.
                        if (stringNetworkResponds.status == 1) {
                            mView.startActivity(new Intent(mView.getApplicationContext(), MainActivity.class));
                        } else
                            mView.showToast(stringNetworkResponds.msg);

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
