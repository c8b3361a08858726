/*
 * Presenter for editing a work diary entry and sending it. create reads the diary and its type
 * from the intent and lets the view bind them. On submit the view collects and validates the
 * input; if complete, an Rx chain on an IO thread splits the attachment string on ",", keeps the
 * already-online entries, uploads the local file paths with the user's credentials, appends the
 * returned URLs and rejoins the list. It then builds a form map from the request, with the
 * attachments as JSON, and posts it through the API; the result is handled on the main thread.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.view.View;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.JobDiary;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SendJobDiaryRequest;
import com.zenlerio.reliancesmartfire.common.utils.JsonUtils;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.UpLoadFileDialog;
import com.zenlerio.reliancesmartfire.contract.EditJobDiaryContract;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;
import com.zenlerio.reliancesmartfire.model.EditJobDiaryModelImp;
import com.zenlerio.reliancesmartfire.ui.EditJobDiaryActivity;
import com.zenlerio.reliancesmartfire.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EditJobDiaryPrensenterImp extends BasePresenter<EditJobDiaryActivity, EditJobDiaryModelImp> implements EditJobDiaryContract.EditJobDiaryPrensenterContract, View.OnClickListener, UpLoadFileDialog.OnClickPermissionListener {

    /**
     * Used only to bind the view on create.
     */
    private JobDiary diary;
    private int type;

    public EditJobDiaryPrensenterImp(EditJobDiaryActivity view, EditJobDiaryModelImp mModle) {
        super(view, mModle);
    }

    @Override
    public void create() {
        diary = (JobDiary) mView.getIntent().getSerializableExtra("daily_record");
        // The type defaults to 0 when the extra is absent.
        type = mView.getIntent().getIntExtra("daily_type", 0);
        mView.bindInfos(diary, type);
    }

    @Override
    public void destroy() {

    }

    /**
     * The dialog's two-argument callback does nothing here.
     */
    @Override
    public void onClick(int pos, View v) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                update();
                break;
        }
    }

    private void update() {
        SendJobDiaryRequest input = mView.getInputInfos();
        // Validation is done by the view; when it fails no request is sent.
        boolean complete = mView.checkInfoCompleted(input);
        if (complete) {
            mView.showProgress();
            // The user is read once on the main thread and captured as final for the upload inside
            // the chain.
            final UserInfos userBaseInfo = App.getUserBaseInfo();
            Observable.just(input)
                    .map(new Func1<SendJobDiaryRequest, SendJobDiaryRequest>() {
                        @Override
                        public SendJobDiaryRequest call(SendJobDiaryRequest sendJobDiaryRequest) {
                            // The attachment string may mix online URLs with local file paths, so
                            // it is split and the two kinds are separated.
                            ArrayList<String> part = Utils.getPartInfo(sendJobDiaryRequest.workReportAttachment, ",");
                            List<String> onLineInfos = Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(part));
                            List<String> locationUrls = Utils.getLocationUrls(part);
                            try {
                                // Only local paths are uploaded; the returned URLs go after the
                                // online ones, so one online entry plus one local path yields the
                                // online entry followed by the new URL.
                                List<String> strings = NetUploadHelper.UploadFiles(locationUrls, userBaseInfo.uuid, userBaseInfo.token);
                                onLineInfos.addAll(strings);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.e("erro", e.toString());
                                // Rethrowing aborts the chain and routes the failure to the error
                                // subscriber, so no request is sent without its uploads.
                                throw new RuntimeException(e);
                            }
                            // The rejoined list is written back into the same request object that
                            // flows to the next step.
                            sendJobDiaryRequest.workReportAttachment = Utils.getTogeterInfos(onLineInfos, ",");
                            return sendJobDiaryRequest;
                        }
                    })
                    .flatMap(new Func1<SendJobDiaryRequest, Observable<NetworkResponds<String>>>() {
                        @Override
                        public Observable<NetworkResponds<String>> call(SendJobDiaryRequest sendJobDiaryRequest) {
                            // The request fields are mapped to the server's form keys; the
                            // attachments are split again and sent as a JSON value.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("contract_uuid", sendJobDiaryRequest.projectIds);
                            map.put("content", sendJobDiaryRequest.workReportContent);
                            map.put("log_time", sendJobDiaryRequest.workDate);
                            map.put("worklog_uuid", sendJobDiaryRequest.workLogUuid);
                            String json = JsonUtils.getJson(Utils.getPartInfo(sendJobDiaryRequest.workReportAttachment, ","));
                            map.put("attach", json);
                            // Built inside flatMap, so the request is made on the IO thread only
                            // after the uploads finish.
                            return Api.getApiService().senJobDirary(map);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NetworkResponds<String>>() {
                        @Override
                        public void call(NetworkResponds<String> stringNetworkResponds) {
                            mView.dismissProgress();
                            // Status 1 returns to the main screen; any other status shows the
                            // server's message.
                            if (stringNetworkResponds.status == 1) {
                                mView.startActivity(new Intent(mView.getApplicationContext(), MainActivity.class));
                            } else {
                                ToastUtils.shortToast(mView.getApplicationContext(), stringNetworkResponds.msg);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Upload and network errors both end here with a generic toast and a
                            // log line.
                            mView.dismissProgress();
                            mView.showToast(mView.getString(R.string.error));
                            LogUtils.e("error", throwable.toString());
                        }
                    });
        }
    }
}
