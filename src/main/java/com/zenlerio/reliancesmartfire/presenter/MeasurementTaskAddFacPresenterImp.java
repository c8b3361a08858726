/*
 * Drives the measurement task's add-facility screen. If the intent carries no "tfacility_uuid",
 * the local facility template and list are bound immediately. Otherwise the pre-task facility
 * template for that id is fetched over the network and bound together with the local facility
 * list. A non-1 status shows the server message, while a request error is only logged. Progress is
 * shown at the start and dismissed on every path.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.zenlerio.reliancesmartfire.widget.AbstractSpinerAdapter;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.FacilityInfos;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PreTemplate;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.contract.MeasurementTaskAddFacContract;
import com.zenlerio.reliancesmartfire.model.MeasurementTaskAddFacModelImp;
import com.zenlerio.reliancesmartfire.ui.MeasurementTaskAddFacActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MeasurementTaskAddFacPresenterImp extends BasePresenter<MeasurementTaskAddFacActivity,MeasurementTaskAddFacModelImp> implements
        MeasurementTaskAddFacContract.MeasurementTaskAddFacPresenterContract,
        AbstractSpinerAdapter.IOnItemSelectListener
{

    private static final String TAG = "MeasurementTaskAddFacPr";
    private List<FacilityInfos> mFacilityList;


    public MeasurementTaskAddFacPresenterImp(MeasurementTaskAddFacActivity view,MeasurementTaskAddFacModelImp modle) {
        super(view,modle);
    }

    @Override
    public void create() {
        mView.showProgress();
        String[] taskFacInfo = mView.getTaskFacInfo();
        String intent_ftemplateid = mView.getIntent().getStringExtra("tfacility_uuid");
        // An empty or absent extra means a new facility and uses local data only. A non-empty
        // extra is the id of the template to fetch.
        if (TextUtils.isEmpty(intent_ftemplateid)) {
            Log.i("000","本地的设施数据");
            List<TemplateData.ContentBean> facList = mModle.getFacList();
            ((MeasurementTaskAddFacActivity) mView).bindData(mModle.getFacTemplate(taskFacInfo[1]), facList);
            mView.dismissProgress();
        }else{
            Log.i("000","展示页面网络获取");
            // Fetched on the io scheduler with callbacks on the main thread. Progress stays
            // visible until one of the callbacks runs.
            mModle.getFacPreTaskFacTemplate(intent_ftemplateid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NetworkResponds<PreTemplate>>() {
                        @Override
                        public void call(NetworkResponds<PreTemplate> responds) {
                            mView.dismissProgress();
                            if (responds.status==1){
                                // The local facility list is read on the main thread, only after a
                                // successful response, and is passed alongside the fetched
                                // template.
                                List<TemplateData.ContentBean> facList = mModle.getFacList();
                                PreTemplate preTemplate = responds.data;
                                ((MeasurementTaskAddFacActivity)mView).binPreData(preTemplate,facList);
                            }else{
                               mView.showToast(responds.msg);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            // On a request error nothing is bound and no message is shown; the
                            // error is only logged.
                            mView.dismissProgress();
                            LogUtils.e("MeasurementTaskAddFacPr",""+e.toString());
                        }
                    });
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onItemClick(int pos) {

    }

    @Override
    public void onItemClick(int postion, int type) {

    }


}
