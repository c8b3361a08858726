/*
 * Runs the user profile screen. On create it copies the stored user info and version name from the
 * model into the fragment and registers itself to receive the photo the user picks. Clicks on the
 * avatar and the password row are passed back to the fragment, and the exit button sends a logout
 * request. The logout and avatar-upload chains do their work on the Rx io scheduler and deliver
 * results on the Android main thread. A status of 1 counts as success; any other status shows the
 * server's msg as a toast.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.graphics.Bitmap;
import android.view.View;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.contract.MineContract;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;
import com.zenlerio.reliancesmartfire.model.MineModelImp;
import com.zenlerio.reliancesmartfire.ui.MineFragment;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MinePresenterImp extends BasePresenter<MineFragment, MineModelImp> implements
        MineContract.MinePresenterContract, View.OnClickListener,
        MineFragment.OnReceiverSeletorPhotoListener {

    public MinePresenterImp(MineFragment view, MineModelImp modle) {
        super(view, modle);
    }

    @Override
    public void create() {
        UserInfos infos = mModle.getUserBaseInfo();
        mView.binInfo(infos);

        String versionName = mModle.getVersionName();
        mView.binVersionCode(versionName);

        // Passes this presenter to the fragment as its photo listener, which is how receivePhoto
        // receives the chosen bitmap.
        mView.setSelectorPhotoListener(this);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.iv_people:
                mView.toChangeIcon();
                break;
            case R.id.ll_password:
                mView.toChangePWD();
                break;
            case R.id.exit_btn:
                logOut();
                break;
        }
    }

    private void logOut() {
        // Only status 1 calls loginOut; any other status, or an error, leaves the user on this
        // screen and shows a toast.
        mModle.logOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds>() {
                    @Override
                    public void call(NetworkResponds networkResponds) {
                        if (networkResponds.status == 1) {
                            mView.loginOut();
                        } else {
                            mView.showToast(networkResponds.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showToast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void receivePhoto(final Bitmap data) {
        // Observable.just evaluates getUserBaseInfo at once on the calling thread, before
        // subscribeOn has any effect; only the map and flatMap steps run on io.
        Observable.just(mModle.getUserBaseInfo())
                .map(new Func1<UserInfos, String>() {
                    @Override
                    public String call(UserInfos userInfos) {
                        // The upload and the local store both finish before the server is told
                        // about the new icon, so the stored URL is written even if
                        // changeUserIconOld later fails.
                        String path = mModle.uploadPhoto(data, userInfos.uuid, userInfos.token);
                        mModle.storePhotoUrl(path, userInfos);
                        return path;
                    }
                }).flatMap(new Func1<String, Observable<NetworkResponds<String>>>() {
            @Override
            public Observable<NetworkResponds<String>> call(String s) {
                // The path returned by the upload is the value sent to the server; that call's
                // response decides which toast is shown.
                return Api.getApiService().changeUserIconOld(s);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<String>>() {
                    @Override
                    public void call(NetworkResponds<String> networkResponds) {
                        // Both callbacks dismiss the progress indicator first, so it closes
                        // whether the chain succeeds or fails.
                        mView.dismissProgress();
                        if (networkResponds.status == 1) {
                            mView.showToast(mView.getString(R.string.update_success));
                            // The new avatar is read back from App.getUserBaseInfo(), not from the
                            // path the upload returned.
                            mView.changeUserPhoto(App.getUserBaseInfo().userAvatar);
                        } else
                            mView.showToast(" msg = " + networkResponds.msg);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissProgress();
                        mView.showToast("throwable = " + throwable.getMessage());
                    }
                });
    }


}
