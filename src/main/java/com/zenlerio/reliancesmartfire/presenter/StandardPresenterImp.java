/*
 * Loads the inspection standard list for a fragment. The type comes from the fragment's
 * "task_standard_type" argument and picks which list from the server response is shown: "0"
 * selects fcheck_list and "1" selects fprowl_list. A non-1 status asks the user to log in again. A
 * network error shows a generic error toast.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.FacilityResponds;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.contract.StandardContract;
import com.zenlerio.reliancesmartfire.model.StandardModelImp;
import com.zenlerio.reliancesmartfire.ui.StandardFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StandardPresenterImp extends BasePresenter<StandardFragment, StandardModelImp> implements StandardContract.StandardPresnterContract {
    public StandardPresenterImp(StandardFragment fragment, StandardModelImp imp) {
        super(fragment, imp);
    }

    @Override
    public void create() {
        // The argument must be present; a missing bundle entry makes the type null, and then
        // neither list branch below matches.
        final String type = (String) mView.getArguments().get("task_standard_type");
        mModle.getInspectDevs(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<FacilityResponds>>() {
                    @Override
                    public void call(NetworkResponds<FacilityResponds> listNetworkResponds) {
                        if (listNetworkResponds.status == 1) {
                            // Any type other than "0" or "1" on a successful response updates
                            // nothing.
                            if (TextUtils.equals(type, "0"))
                                mView.changeShandardList(listNetworkResponds.data.fcheck_list);
                            if (TextUtils.equals(type, "1"))
                                mView.changeShandardList(listNetworkResponds.data.fprowl_list);
                        } else
                            mView.showLoginDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.e("error", throwable.toString());
                        mView.showToast(mView.getString(R.string.error));
                    }
                });
    }

    @Override
    public void destroy() {

    }
}
