/*
 * Drives the supplement task's add-facility screen, in one of two modes chosen by the intent. When
 * no "tfacility_uuid" extra is present, it binds the local facility template and facility list
 * from the model straight away. Otherwise it loads the copied task from the network and picks out
 * the entry whose facility and template-facility ids both match the intent extras. That entry's
 * content items are converted into PreTemplate beans and handed to the activity. Progress is shown
 * in create and dismissed on every path, including the network error path.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.widget.AbstractSpinerAdapter;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.FacilityInfos;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PreTemplate;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.contract.MeasurementSupplementTaskAddFacContract;
import com.zenlerio.reliancesmartfire.model.MeasurementSupplementTaskAddFacModelImp;
import com.zenlerio.reliancesmartfire.ui.MeasurementSupplementTaskAddFacActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MeasurementSupplementTaskAddFacPresenterImp extends BasePresenter<MeasurementSupplementTaskAddFacActivity,MeasurementSupplementTaskAddFacModelImp> implements
        MeasurementSupplementTaskAddFacContract.MeasurementTaskAddFacPresenterContract,
        AbstractSpinerAdapter.IOnItemSelectListener
{

    private static final String TAG = "MeasurementTaskAddFacPr";
    private List<FacilityInfos> mFacilityList;


    public MeasurementSupplementTaskAddFacPresenterImp(MeasurementSupplementTaskAddFacActivity view,MeasurementSupplementTaskAddFacModelImp modle) {
        super(view,modle);
    }

    @Override
    public void create() {
        mView.showProgress();
        String[] taskFacInfo = mView.getTaskFacInfo();
        // An empty or absent "tfacility_uuid" extra selects the local path. Any non-empty value
        // selects the network path, which later matches entries against this same extra.
        String intent_ftemplateid = mView.getIntent().getStringExtra("tfacility_uuid");
        String intent_taskid = mView.getIntent().getStringExtra("task_id");
        if (TextUtils.isEmpty(intent_ftemplateid)) {
            // The template is looked up by taskFacInfo[1], so getTaskFacInfo must return at least
            // two entries on this path.
            List<TemplateData.ContentBean> facList = mModle.getFacList();
            ((MeasurementSupplementTaskAddFacActivity) mView).bindData(mModle.getFacTemplate(taskFacInfo[1]), facList);
            mView.dismissProgress();
        }else{
            // Progress stays visible here until one of getCopyTask's callbacks dismisses it.
            getCopyTask(intent_taskid);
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

    /**
     * The request runs on the io scheduler and its callbacks run on the main thread, so view calls
     * are made on the UI thread. A failure is only logged, so the user sees the progress vanish
     * with nothing bound.
     */
    public void getCopyTask(String taskId) {
        mModle.getCopyTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<TaskDetail>>() {
                    @Override
                    public void call(NetworkResponds<TaskDetail> responds) {
                        // When status is not 1 nothing is bound.
                        mView.dismissProgress();
                        if (responds.status==1){
                            getContentInfo(responds.data);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissProgress();
                        LogUtils.e("MeasurementTaskAddFacPr",""+throwable.toString());
                    }
                });
    }

    /**
     * A null detail returns before bindContentInfo, so the activity receives nothing in that case.
     */
    public void getContentInfo(TaskDetail taskDetail) {
        if (taskDetail==null){
            return;
        }
        List<TaskDetail.TestTfacilityBean> test_tfacility = taskDetail.test_tfacility;
        // If no facility entry matches, the activity is bound with an empty name and an empty
        // list.
        String facilityName = "";
        List<PreTemplate.ContentListBean> data = new ArrayList<>();
        for (TaskDetail.TestTfacilityBean testTfacilityBean : test_tfacility) {
            // Both ids must match. If several entries match, their items are appended in order and
            // the name of the last match is kept.
            if (mView.getIntent().getStringExtra("facility_uuid").equals(testTfacilityBean.getFacility_uuid())&&
                    mView.getIntent().getStringExtra("tfacility_uuid").equals(testTfacilityBean.getTfacility_uuid())){
                facilityName = testTfacilityBean.getFacility_name();
                List<TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean> content_list = testTfacilityBean.getContent_list().getContent_list();
                for (TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean contentListBean : content_list) {
                    PreTemplate.ContentListBean bean = new PreTemplate.ContentListBean(contentListBean.getFtc_uuid(), contentListBean.getContent(), contentListBean.getMethod());
                    // The matching entry's tfacility_uuid is stamped on each bean so each item can
                    // be tied back to its facility entry.
                    bean.setTfacility_uuid(testTfacilityBean.getTfacility_uuid());
                    data.add(bean);
                }
            }
        }
        ((MeasurementSupplementTaskAddFacActivity) mView).bindContentInfo(facilityName,data);
    }
}
