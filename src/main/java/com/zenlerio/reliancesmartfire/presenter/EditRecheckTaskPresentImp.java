/*
 * Drives the screen for editing a recheck task. create reads the launch intent to decide whether
 * submitting is allowed, then loads the task detail off the main thread and keeps the response for
 * later. A tap on tv_data records the task id in shared preferences, asks the server to open the
 * task for editing, and stores the detail and current inputs locally. A tap on taskback validates
 * the inputs, uploads media and submits the result. Network and model work runs on the io
 * scheduler, and each result is handled on the main thread, where the progress indicator is
 * dismissed.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.utils.ToofastUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.EditRecheckTaskContract;
import com.zenlerio.reliancesmartfire.model.EditRecheckModelImp;
import com.zenlerio.reliancesmartfire.ui.EditRecheckActivity;
import com.zenlerio.reliancesmartfire.ui.MainActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EditRecheckTaskPresentImp extends BasePresenter<EditRecheckActivity, EditRecheckModelImp>
        implements EditRecheckTaskContract.EditRecheckTaskPrensenterContract, View.OnClickListener {

    /**
     * Set only by the detail load in create. storeInfos checks it for null because the load may
     * fail or may not have returned yet.
     */
    private NetworkResponds<TaskDetail> taskDetialNetworkResponds;
    private String taskId;
    /**
     * Decided once in create. When it is false, taps on taskback are ignored without any message.
     */
    private boolean mEditAble;

    public EditRecheckTaskPresentImp(EditRecheckActivity view, EditRecheckModelImp mModle) {
        super(view, mModle);
    }

    @Override
    public void create() {
//        用于记录任务是否可以编辑
        SpUtls.put(mView.getApplicationContext(), "edit_able", "other", false);

        boolean isHis = mView.getIntent().getBooleanExtra(EditRecheckActivity.CAN_EDIT, false);
        boolean isUpdating = mView.getIntent().getBooleanExtra(EditRecheckActivity.IS_UPDATIN, false);
        // Either flag set to true makes the task editable and shows the edit controls. With both
        // absent, the false defaults leave the task read-only.
        if (isHis || isUpdating) {
            mEditAble = true;
            mView.showEdit();

        } else {
            mEditAble = false;
        }


        taskId = mView.getIntent().getStringExtra("task_id");
        mView.showProgress();
        mModle.getTaskDeital(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<TaskDetail>>() {
                    @Override
                    public void call(NetworkResponds<TaskDetail> respond) {
                        mView.dismissProgress();
                        // Kept so that storeInfos can later hand this same response to the model
                        // for local storage.
                        taskDetialNetworkResponds = respond;
                        mView.bindNetInfos(respond.data);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissProgress();
                        mView.showToast(mView.getString(R.string.error));

                    }
                });
    }

    @Override
    public void destroy() {
        // Inputs are saved on every destroy, whatever the edit state.
        mModle.storeState(mView.getinputInfos());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_data:
                storeInfos();
                break;
            case R.id.taskback:
                // The throttle check comes first, so a repeated tap within its window returns
                // before editability is checked.
                if (ToofastUtils.tooFast())
                    return;
                if (!mEditAble)
                    return;
                sendRecheckResult();
                break;
        }
    }

    private void storeInfos() {
        // Without the task's detail (its load failed) nothing could be stored locally, so the
        // server is not asked to open the task for editing.
        if (taskDetialNetworkResponds == null || taskDetialNetworkResponds.data == null) {
            mView.showToast(mView.getString(R.string.error));
            return;
        }
        mView.showProgress();
//        保存重新编辑了的TaskId
        String taskInfo = (String) SpUtls.get(mView.getApplicationContext(), "taskid", "other", "");
        // Task ids are kept as one comma-joined string, for example "12,15,". The contains check
        // matches whole ids between commas, so "1" is not taken as present when only "12," is stored.
        if (!Utils.getPartInfo(taskInfo, ",").contains(taskId)) {
            taskInfo = taskInfo + taskId + ",";
            SpUtls.put(mView.getApplicationContext(), "taskid", "other", taskInfo);
        }


        // The map step runs on the io thread for every response, whatever its status. So the
        // detail and inputs are stored locally before the result reaches the main thread.
        mModle.applyEditTask(taskId)
                .map(new Func1<NetworkResponds<Object>, NetworkResponds<Object>>() {
                    @Override
                    public NetworkResponds<Object> call(NetworkResponds<Object> objectNetworkResponds) {
                        mModle.storeTask(taskDetialNetworkResponds);
                        mModle.storeFcmRecheckList(mView.getinputInfos(), taskId);
                        return objectNetworkResponds;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<Object>>() {
                    @Override
                    public void call(NetworkResponds<Object> responds) {
                        mView.dismissProgress();
                        // Status 1 switches the view into edit mode; any other status shows the
                        // server's message.
                        if (responds.status == 1) {
                            mView.makeEdit();
                        } else {
                            mView.showToast(responds.msg);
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
     * Validates the current inputs first and starts no request when a field is missing.
     */
    private void sendRecheckResult() {
        final InputInfo inputInfo = mView.getinputInfos();
        if (!checkInfoCompleted(inputInfo))
            return;
        mView.showProgress();
        Observable.just(mView.getinputInfos())
                .map(new Func1<InputInfo, TaskDetail>() {
                    @Override
                    public TaskDetail call(InputInfo inputInfo) {
                        // Combines the task info the model holds for this id with the entered
                        // inputs into one TaskDetail to submit.
                        return new TaskDetail(mModle.getTaskInfo(inputInfo.taskId), inputInfo);
                    }

                })
                .flatMap(new Func1<TaskDetail, Observable<NetworkResponds<SubmitTaskResponds>>>() {
                    @Override
                    public Observable<NetworkResponds<SubmitTaskResponds>> call(TaskDetail taskDetail) {

                        // upLoadMultimedia is called directly inside flatMap, so it runs on the io
                        // thread and finishes before the submit observable is built from its
                        // result.
                        return mModle.sendHistoryRecheckResult(mModle.upLoadMultimedia(taskDetail));

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<NetworkResponds<SubmitTaskResponds>>() {
                    @Override
                    public void call(NetworkResponds<SubmitTaskResponds> responds) {
                        // The click throttle is reset on both outcomes, so another submit can be
                        // tried.
                        ToofastUtils.reset();
                        mView.dismissProgress();
                        if (responds.status == 1) {
                            // Local recheck data is deleted only after status 1, using the task id
                            // from the inputs validated at the start. On any other status it is
                            // kept and the server message is shown.
                            mModle.deleteAllRecheckTaskInfo(inputInfo.taskId);
                            mView.startActivity(new Intent(mView.getApplicationContext(), MainActivity.class));
                        } else {
                            mView.showToast(responds.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToofastUtils.reset();
                        mView.dismissProgress();
                        mView.showToast(mView.getString(R.string.error));
                        LogUtils.e("error", throwable.toString());
                    }
                });
    }

    /**
     * Shows a toast for each missing field, not only the first, so several can appear at once. For
     * example, an empty text record together with result -1 gives two toasts and returns false. A
     * result of -1 counts as not chosen.
     */
    private boolean checkInfoCompleted(InputInfo inputInfo) {
        if (TextUtils.isEmpty(inputInfo.textRecord))
            mView.showToast(mView.getString(R.string.work_writing_recode_null));
        if (inputInfo.result == -1)
            mView.showToast(mView.getString(R.string.recheck_result_null));
        if (TextUtils.isEmpty(inputInfo.ownerPhoto))
            mView.showToast(mView.getString(R.string.owner_photo_null));
        if (TextUtils.isEmpty(inputInfo.inspectPhotoRecord))
            mView.showToast(mView.getString(R.string.repair_photo_null));


        return !TextUtils.isEmpty(inputInfo.textRecord)
                && inputInfo.result != -1
                && !TextUtils.isEmpty(inputInfo.inspectPhotoRecord)
                && !TextUtils.isEmpty(inputInfo.ownerPhoto);
    }


}
