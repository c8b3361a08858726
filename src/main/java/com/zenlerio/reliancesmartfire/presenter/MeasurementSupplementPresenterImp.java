/*
 * Presenter for the supplementary-measurement form, following the same flow as the main
 * measurement presenter. In create it binds the transmitted data. It then builds a blank form, or
 * loads earlier records when a tFacUuid is given. Only the submit button is handled: there is no
 * add-item action and no photo caching before saving. The record checks match the main presenter's
 * except in two places. An attachment without photos gives the image-required message, and the
 * view's problem-description check is not run. Save failures show a generic error.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.text.TextUtils;
import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PreMeasureTaskRecorder;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.contract.MeasurementTaskContract;
import com.zenlerio.reliancesmartfire.model.MeasurementSupplementTaskModelImp;
import com.zenlerio.reliancesmartfire.ui.MeasurementSupplementTaskActivity;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 补测的P层
 */

public class MeasurementSupplementPresenterImp extends BasePresenter<MeasurementSupplementTaskActivity, MeasurementSupplementTaskModelImp> implements MeasurementTaskContract.MeasurementTaskPresenterContract, View.OnClickListener {

    private static final String TAG = "MeasurementPresenterImp";

    /**
     * Taken from the view in create and passed to the model when building the blank form.
     */
    private String[] transmitData;


    public MeasurementSupplementPresenterImp(MeasurementSupplementTaskActivity view, MeasurementSupplementTaskModelImp modle) {
        super(view, modle);
    }

    @Override
    public void create() {
        transmitData = mView.getTransmitData();
        String tFacUuid = mView.getTFacUuid();

        mView.bindViewData(transmitData);

        // With no tFacUuid there is no earlier record, so the form comes from local facility data
        // without a request.
        if(TextUtils.isEmpty(tFacUuid)){
            ((MeasurementSupplementTaskActivity)mView).analysisView(mModle.getFacData(transmitData));
        }else{
            //加载上一次的测试记录
            String tfacilityUuid = mView.getTfacilityUuid();

            // Dismissed in both the success and error callbacks below.
            mView.showProgress();

            mModle.getFacShowData(tFacUuid,tfacilityUuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NetworkResponds<List<PreMeasureTaskRecorder>>>() {
                        @Override
                        public void call(NetworkResponds<List<PreMeasureTaskRecorder>> listNetworkResponds) {
                            mView.dismissProgress();
                            // Status 1 binds the returned records; any other status shows the
                            // server's msg.
                            if(listNetworkResponds.status == 1){
                                List<PreMeasureTaskRecorder> data = listNetworkResponds.data;
                                ((MeasurementSupplementTaskActivity)mView).bindPreRecorder(data);
                            }else{
                                mView.showToast(listNetworkResponds.msg);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The failure is logged and shown as a toast, and the form is left unbound.
                            LogUtils.e(TAG, throwable.toString());
                            mView.dismissProgress();
                            mView.showToast(mView.getString(R.string.error));
                        }
                    });
        }

    }

    @Override
    public void destroy() {

    }


    @Override
    public void onClick(View view) {

        // Any other view id is ignored.
        switch (view.getId()) {
            case R.id.btn_submit:
                storeFac();
                break;
        }

    }

    private void storeFac() {
        // Progress starts before validation, so the early return must dismiss it as well.
        mView.showProgress();

        List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> records = mView.getTaskContent();

        String s = checkDataCompletion(records);

        if(!TextUtils.isEmpty(s)){
            mView.dismissProgress();
            mView.showToast(s);
            return;
        }

        // The list is stored on the io thread, then the page finishes with its data on the main
        // thread.
        Observable.just(records)
                .map(new Func1<List<TemplateData.ContentBean.FtestContentsBean.RecordsBean>, Object>() {
                    @Override
                    public Object call(List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> dataBeen) {
                        // The view supplies the current transmit data and the form's start time
                        // along with the records.
                        mModle.storeTaskContent(dataBeen, mView.getTransmitData(), mView.getBeginTime());
                        return dataBeen;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mView.dismissProgress();
                        mView.finishPageWitdData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissProgress();
                        // Unlike the main measurement presenter, this shows the generic error
                        // string rather than the exception message.
                        mView.showToast(mView.getString(R.string.error));
                    }
                });


    }

    /**
     * Returns the first failing record's message, or an empty string when all records pass. The
     * checks per record run in the same order as in the main measurement presenter. The last check
     * is lastIsOk; no problem-description check follows it.
     */
    private String checkDataCompletion(List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> records){
        for (int i = 0; i < records.size(); i++) {
            TemplateData.ContentBean.FtestContentsBean.RecordsBean recordsBean = records.get(i);
            List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> items = recordsBean.getItem();
            String is_test = recordsBean.getIs_test();  //1 ke 0 no
            // Empty item values fail only when is_test equals "1". With is_test null, the record
            // reaches the choose-whether-testable prompt instead.
            for (int j = 0; j < items.size(); j++) {
                TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean itemBean = items.get(j);
                if (TextUtils.isEmpty(itemBean.getItem_value())) {
                    //若条目中测试值为null且该条目被允许测试
                    if (TextUtils.equals(is_test, "1")) {

                        return itemBean.getItem_title().concat(mView.getString(R.string.not_null));
                    }
                }

            }
            if (TextUtils.isEmpty(is_test)) {
                return "请选择可否测试";
            }
            //不被测试
            else if (TextUtils.equals(is_test, "0") && TextUtils.isEmpty(recordsBean.getReason())) {
                return mView.getString(R.string.reason_null);
            } else if (TextUtils.equals(is_test, "0") && !TextUtils.isEmpty(recordsBean.getReason())) {
                // A non-testable record that has a reason skips the attachment and lastIsOk
                // checks.
                continue;
            } else if (!TextUtils.isEmpty(recordsBean.getJudge()) && recordsBean.getJudge_result() == null) {
                return "请选择" + recordsBean.getJudge();
            } else if (TextUtils.isEmpty(recordsBean.getResult())) {
                return  "请选择下一步措施";
            } else if (TextUtils.equals(recordsBean.getResult(), "0")) {
                // When both work content and photos are absent, one combined message is returned
                // before the single-field messages.
                if (TextUtils.isEmpty(recordsBean.getWorkContent())&&(recordsBean.getPhotos()==null||recordsBean.getPhotos().size()==0)) {
                    return mView.getString(R.string.please_fill_in_photos_text);
                } else if (TextUtils.isEmpty(recordsBean.getWorkContent())) {
                    return mView.getString(R.string.please_fill_in_fault_description);
                } else if (recordsBean.getPhotos()==null||recordsBean.getPhotos().size()==0) {
                    return mView.getString(R.string.image_must_input);
                }
            }

            // A record with attachment text but no photos fails with the image-required message;
            // the attachment text is not shown.
            if(!TextUtils.isEmpty(recordsBean.getAttachment()) && (recordsBean.getPhotos()==null||recordsBean.getPhotos().size()==0)){
                return mView.getString(R.string.image_must_input);
            }

            if (!mView.lastIsOk(recordsBean)) {
                return "是否符合与测试结果矛盾!";
            }
        }
        // An empty result tells storeFac that validation passed.
        return "";
    }
}
