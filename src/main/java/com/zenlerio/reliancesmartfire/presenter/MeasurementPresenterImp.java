/*
 * Presenter for a measurement form. In create it takes the transmitted task data from the view.
 * With no tFacUuid it builds a blank form from the model's facility data. With one, it fetches the
 * earlier test records for that facility and binds them. The add button appends another blank
 * facility block. The submit button first caches each photo group in shared preferences, then
 * validates every record and saves them on the io thread. It then closes the page. Validation
 * stops at the first problem and shows it as a toast.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PreMeasureTaskRecorder;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.MD5FileUtil;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.MeasurementTaskContract;
import com.zenlerio.reliancesmartfire.model.MeasurementPhotosBean;
import com.zenlerio.reliancesmartfire.model.MeasurementTaskModelImp;
import com.zenlerio.reliancesmartfire.ui.MeasurementTaskActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MeasurementPresenterImp extends BasePresenter<MeasurementTaskActivity, MeasurementTaskModelImp> implements MeasurementTaskContract.MeasurementTaskPresenterContract, View.OnClickListener {
    private static final String TAG = "MeasurementPresenterImp";

    /**
     * Set in create and read again by addItem, so create must run before any add click.
     */
    private String[] transmitData;


    public MeasurementPresenterImp(MeasurementTaskActivity view, MeasurementTaskModelImp modle) {
        super(view, modle);
    }

    @Override
    public void create() {
        transmitData = mView.getTransmitData();
        String tFacUuid = mView.getTFacUuid();

        mView.bindViewData(transmitData);

        // An empty or null tFacUuid means there is no earlier record to load, so the form is built
        // locally with no network call.
        if(TextUtils.isEmpty(tFacUuid)){
            ((MeasurementTaskActivity)mView).analysisView(mModle.getFacData(transmitData));
        }else{
            //加载上一次的测试记录
            String tfacilityUuid = mView.getTfacilityUuid();

            // Both the success and error callbacks dismiss this progress indicator.
            mView.showProgress();

            mModle.getFacShowData(tFacUuid,tfacilityUuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NetworkResponds<List<PreMeasureTaskRecorder>>>() {
                        @Override
                        public void call(NetworkResponds<List<PreMeasureTaskRecorder>> listNetworkResponds) {
                            mView.dismissProgress();
                            // Only status 1 binds the returned records; any other status shows the
                            // server's msg instead.
                            if(listNetworkResponds.status == 1){
                                List<PreMeasureTaskRecorder> data = listNetworkResponds.data;
                                ((MeasurementTaskActivity)mView).bindPreRecorder(data);
                            }else{
                                mView.showToast(listNetworkResponds.msg);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the error toast is shown, and the form stays unbound.
                            LogUtils.e(TAG, throwable.getMessage());
                            mView.dismissProgress();
                            mView.showToast(mView.getString(R.string.error));
                        }
                    });
        }

    }

    @Override
    public void destroy() {

    }

    public void addItem() {
        // Guards against an add click arriving when no view is attached.
        if (null != mView) {
            ((MeasurementTaskActivity)mView).addItem(mModle.getFacData(transmitData));
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.add_item:
                addItem();
                break;
            case R.id.btn_submit:
                List<MeasurementPhotosBean> photoItems = mView.getPhotoItems();
                // For each photo group, the URLs of the selected photos are combined with a comma
                // by Utils.getTogeterInfos, and that string is MD5-hashed to form the key. The
                // JSON of the whole photo list, selected or not, is stored under that key in the
                // "image" store. This runs before validation, so it happens even if storeFac then
                // rejects the form.
                for (MeasurementPhotosBean temp : photoItems) {
                    List<String> curStrings = toStrings(temp.photos);
                    String curCode = MD5FileUtil.getMD5String(Utils.getTogeterInfos(curStrings, ","));
                    SpUtls.put(App.context, curCode, "image", new Gson().toJson(temp.photos));
                }
                storeFac();
                break;
        }

    }

    private List<String> toStrings(List<PhotoItem>  list){
        // A null photo list is treated as empty, which gives an empty URL list rather than an
        // exception.
        List<PhotoItem> tempList = list == null? new ArrayList(): list;
        List<String> retList = new ArrayList<>();
        for (PhotoItem each:
                tempList) {
            // Only selected items count. URLs keep the order of the photo list, so the same
            // selection always yields the same cache key.
            if (each.isSelect()) {
                retList.add(each.getUrl());
            }
        }
        return retList;
    }

    private void storeFac() {
        // Progress is shown before validation, so the early-return path below must dismiss it too.
        mView.showProgress();

        List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> records = mView.getTaskContent();

        String s = checkDataCompletion(records);

        if(!TextUtils.isEmpty(s)){
            mView.dismissProgress();
            mView.showToast(s);
            return;
        }

        // Only valid records reach this point. The store runs on the io thread, and the page
        // closes on the main thread afterwards.
        Observable.just(records)
                .map(new Func1<List<TemplateData.ContentBean.FtestContentsBean.RecordsBean>, Object>() {
                    @Override
                    public Object call(List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> dataBeen) {
                        // Transmit data is read again from the view here instead of from the
                        // field, together with the time the form was started.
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
                        // The exception's own message is shown, not the generic error string.
                        mView.showToast(throwable.getMessage());
                    }
                });


    }

    /**
     * Returns the first problem found, in record order, or an empty string when every record
     * passes. For each record the checks run in this order: items with no value when is_test is
     * "1"; a missing is_test; a missing reason when it is "0"; a judge with no judge_result; a
     * missing result; a result of "0" lacking work content or photos; an attachment without
     * photos; and the two view checks.
     */
    private String checkDataCompletion(List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> records){
        for (int i = 0; i < records.size(); i++) {
            TemplateData.ContentBean.FtestContentsBean.RecordsBean recordsBean = records.get(i);
            List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> items = recordsBean.getItem();
            String is_test = recordsBean.getIs_test();  //1 ke 0 no
            // The item values are checked before is_test itself. When is_test is null, an empty
            // item raises no error here, and the record falls through to the
            // choose-whether-testable prompt.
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
                // A record marked not testable but with a reason skips every later check,
                // including attachment and view checks.
                continue;
            } else if (!TextUtils.isEmpty(recordsBean.getJudge()) && recordsBean.getJudge_result() == null) {
                return "请选择" + recordsBean.getJudge();
            } else if (TextUtils.isEmpty(recordsBean.getResult())) {
                return  "请选择下一步措施";
            } else if (TextUtils.equals(recordsBean.getResult(), "0")) {
                // When both are missing, one combined message is returned; otherwise the message
                // names whichever is absent.
                if (TextUtils.isEmpty(recordsBean.getWorkContent())&&(recordsBean.getPhotos()==null||recordsBean.getPhotos().size()==0)) {
                    return mView.getString(R.string.please_fill_in_photos_text);
                } else if (TextUtils.isEmpty(recordsBean.getWorkContent())) {
                    return mView.getString(R.string.please_fill_in_fault_description);
                } else if (recordsBean.getPhotos()==null||recordsBean.getPhotos().size()==0) {
                    return mView.getString(R.string.image_must_input);
                }
            }

            //没有附件的也不能提交
            String attachment = recordsBean.getAttachment();

            if(!TextUtils.isEmpty(attachment) && (recordsBean.getPhotos()==null||recordsBean.getPhotos().size()==0)){
                // The attachment text itself is returned as the message shown to the user.
                return attachment;
            }

            // These consistency rules are decided by the view from the record's contents.
            if (!mView.lastIsOk(recordsBean)) {
                return "是否符合与测试结果矛盾!";
            }

            if(mView.isHaveProblem(recordsBean)){
                return "请用文字填写故障描述!";
            }
        }
        // The empty string means valid; storeFac tests it with TextUtils.isEmpty.
        return "";
    }
}
