/*
 * Fetches the warning maker list for a selection screen when the view calls getMakerList. Work
 * runs on an IO thread and results come back on the main thread. The progress indicator is
 * dismissed on every outcome: success shows the list, status -100 shows a not-logged-in dialog,
 * any other status shows the server message, and an error shows a generic error toast.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.util.Log;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.WaringMaker;
import com.zenlerio.reliancesmartfire.contract.WaringMakerContract;
import com.zenlerio.reliancesmartfire.model.WaringMakerModelImp;
import com.zenlerio.reliancesmartfire.ui.WaringMakerSelectActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WaringMakerPresenterImp extends BasePresenter<WaringMakerSelectActivity, WaringMakerModelImp> implements WaringMakerContract.WaringMakerPresenterContract {
    public WaringMakerPresenterImp(WaringMakerSelectActivity roundSelectActivity, WaringMakerModelImp roundSelectModelImp) {
        super(roundSelectActivity, roundSelectModelImp);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getMakerList() {
        // create does not trigger this call, so the view must call getMakerList itself, typically
        // after showing its progress indicator.
        mModle.getMakerList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<List<WaringMaker>>>() {
                    @Override
                    public void call(NetworkResponds<List<WaringMaker>> listNetworkResponds) {
                        // Dismissed before the status checks, so no branch leaves the progress
                        // showing.
                        mView.dismissProgress();
                        if (listNetworkResponds.status == 1) {
                            mView.showMakerList(listNetworkResponds.data);
                        } else if (listNetworkResponds.status == -100) {
                            mView.showUnLoginDialog();
                        } else
                            mView.showToast(listNetworkResponds.msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("000", throwable.toString());
                        mView.dismissProgress();
                        mView.showToast(mView.getString(R.string.error));
                    }
                });
    }
}
