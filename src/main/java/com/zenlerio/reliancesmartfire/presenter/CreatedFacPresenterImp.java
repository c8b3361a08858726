/*
 * Presenter for a screen that adds or edits one facility entry of an inspection task. On create it
 * starts loading the facility names for the category passed in the intent on an IO thread, wires
 * clicks on the name field and the save button, and, when the intent carries a record id other
 * than the add flag, loads that record from the model and binds it to the view. Picking a name
 * from the popup looks it up in the loaded list and binds the match. Saving checks four inputs in
 * order and, if all are present, stores them through the model and closes the activity; destroy
 * cancels a pending name load.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.widget.AbstractSpinerAdapter;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.FacData;
import com.zenlerio.reliancesmartfire.bean.FacilityInfos;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.contract.CreatedFacContract;
import com.zenlerio.reliancesmartfire.db.dbentity.InspectTaskRecord;
import com.zenlerio.reliancesmartfire.model.CreatedFacModelImp;
import com.zenlerio.reliancesmartfire.ui.CreatedFacActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CreatedFacPresenterImp extends BasePresenter<CreatedFacActivity, CreatedFacModelImp> implements CreatedFacContract.CreatedPresenterContract, View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {
    /**
     * Filled only by the network callback, so until that returns the name popup is handed an empty
     * list.
     */
    private List<FacilityInfos> facList = new ArrayList<>();
    /**
     * Kept so destroy can unsubscribe; it stays null if create never ran.
     */
    private Subscription mFacListSubscription;

    public CreatedFacPresenterImp(CreatedFacActivity view, CreatedFacModelImp mModle) {
        super(view, mModle);
    }

    @Override
    public void create() {
        // The load starts before the rest of create so the network request overlaps the view
        // setup.
        initFacList();
        mView.mFacName.setOnClickListener(this);
        mView.mBtn.setOnClickListener(this);
        Intent intent = mView.getIntent();
        // With no extra the default equals the add flag, so a missing extra means add mode; any
        // other value is a record id.
        long intExtra = intent.getLongExtra(Common.GET_FAC_FLAG, Common.ADD_FACILITIES_FLAG);
        if (intExtra != Common.ADD_FACILITIES_FLAG) {
            String task_id = intent.getStringExtra("task_id");
            // The task id plus the numeric record id, converted to its decimal string, select the
            // stored record to prefill.
            InspectTaskRecord preInfos = mModle.getPreInfos(task_id, String.valueOf(intExtra));
            mView.bindPreInfos(preInfos);
        }
    }

    @Override
    public void destroy() {
        if (mFacListSubscription != null) {
            mFacListSubscription.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fault_check_name:
                // Passes the list as currently loaded, whether or not the request has finished.
                mView.showFacNameList(facList);
                break;
            case R.id.faultcheck_save:
                InputInfo inputInfos = mView.getInputInfos();
                // Validation stops at the first missing field and shows a toast for it, so nothing
                // is stored.
                boolean isComplete = checkInfoComplete(inputInfos);
                if (isComplete) {
                    storeInputInfo(inputInfos);
                }
                break;
        }
    }

    /**
     * 保存数据
     *
     * @param inputInfos
     */
    private void storeInputInfo(InputInfo inputInfos) {
        // The store call runs synchronously on the click thread between showing and dismissing
        // progress; the activity closes right after.
        mView.showProgress();
        mModle.storeFacInfos(inputInfos);
        mView.dismissProgress();
        mView.finish();
    }

    /**
     * 查看设施名字例表
     */
    private void initFacList() {
        mView.showProgress();
        // -1 is used when the category extra is absent and is passed to the model unchanged.
        int category_id = mView.getIntent().getIntExtra(CreatedFacActivity.ADD_FAC_TYPE, -1);
        mFacListSubscription = mModle.getFacList(category_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<FacData>>() {
                    @Override
                    public void call(NetworkResponds<FacData> facDataNetworkResponds) {
                        // Only status 1 fills the list; any other status shows the not-logged-in
                        // dialog.
                        if (facDataNetworkResponds.status == 1) {
                            mView.dismissProgress();
                            FacData data = facDataNetworkResponds.data;
                            List<FacilityInfos> facility_list = data.facility_list;
                            // Clearing first makes a repeated load replace the names instead of
                            // appending duplicates.
                            facList.clear();
                            facList.addAll(facility_list);
                        } else {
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

    /**
     * 检测数据完整性
     */
    private boolean checkInfoComplete(InputInfo inputInfos) {
        // Check order is name, problem text, result, location; result -1 means no result was
        // chosen.
        if (TextUtils.isEmpty(inputInfos.devNo)) {
            mView.showToast(mView.getString(R.string.facname_null));
            return false;
        }
        if (TextUtils.isEmpty(inputInfos.textRecord)) {
            mView.showToast(mView.getString(R.string.fac_problem_null));
            return false;
        }
        if (inputInfos.result == -1) {
            mView.showToast(mView.getString(R.string.fac_result_null));
            return false;
        }
        if (TextUtils.isEmpty(inputInfos.fcDevPlace)) {
            mView.showToast(mView.getString(R.string.fac_location_null));
            return false;
        }
        return true;
    }

    @Override
    public void onItemClick(int position) {
        mView.disMissFacNameList();
        // The name shown at the clicked popup position is compared with each loaded facility; the
        // first equal name is bound, and if none matches nothing is bound.
        for (int i = 0; i < facList.size(); i++) {
            FacilityInfos facInfo = facList.get(i);
            if (TextUtils.equals(mView.mSpinerPopWindow.list.get(position), facInfo.facility_name)) {
                mView.bindFacName(facInfo);
                break;
            }
        }
    }

    /**
     * The two-position callback is not used by this screen.
     */
    @Override
    public void onItemClick(int pos, int optionPos) {

    }
}
