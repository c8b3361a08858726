/*
 * Drives the screen for editing a repair task. When the launch intent marks the task as already
 * being edited, create reads the detail from local storage and wraps it as a successful response;
 * otherwise it loads the detail over the network on the io thread. A tap on tv_data records the
 * task id in shared preferences and asks the server to open the task for editing; only on status 1
 * does it store the detail and inputs locally. A tap on taskback checks the inputs, uploads media
 * and resubmits. destroy saves the inputs only for a task opened as already edited.
 */
package com.zenlerio.reliancesmartfire.presenter;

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
import com.zenlerio.reliancesmartfire.contract.EditRepairContract;
import com.zenlerio.reliancesmartfire.model.EditRepairTaskModelImp;
import com.zenlerio.reliancesmartfire.ui.EditRepairTaskActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EditRepairTaskPresenterImp extends BasePresenter<EditRepairTaskActivity, EditRepairTaskModelImp>
        implements EditRepairContract.EditRepairPresenterContract, View.OnClickListener {
    private String taskId;
    /**
     * Filled in create, either by the network load or from local storage. applyEditTask refuses to
     * run while this field or its data is null.
     */
    private NetworkResponds<TaskDetail> taskDetialNetworkResponds;
    private String mUserame;

    public EditRepairTaskPresenterImp(EditRepairTaskActivity view, EditRepairTaskModelImp mModle) {
        super(view, mModle);
    }

    @Override
    public void create() {
//        用于记录任务是否可以编辑
        SpUtls.put(mView.getApplicationContext(), "edit_able", "other", false);

        taskId = mView.getIntent().getStringExtra("task_id");
        // can_edit only shows the edit controls. has_edit below also changes the view's edit state
        // and skips the network load.
        if(mView.getIntent().getBooleanExtra("can_edit",false))
            mView.showEdit();
        if (mView.getIntent().getBooleanExtra("has_edit", false)) {
            mView.changeEditState();
            // The stored detail is kept as the loaded one would be, for applyEditTask to store.
            TaskDetail taskDetail = mModle.getstoreTaskDetail(taskId);
            taskDetialNetworkResponds = new NetworkResponds<>(1, "", taskDetail);
            mView.bindNetInfo(taskDetail);
        } else {
            // Progress is dismissed in both the success and the error callback of this load.
            mView.showProgress();
            mModle.getRepairTaskDetial(taskId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NetworkResponds<TaskDetail>>() {
                        @Override
                        public void call(NetworkResponds<TaskDetail> taskDetailNetworkResponds) {
                            mView.dismissProgress();
                            taskDetialNetworkResponds = taskDetailNetworkResponds;
                            // Binds the data of the response just stored, which is the same value
                            // kept for applyEditTask.
                            mView.bindNetInfo(taskDetialNetworkResponds.data);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.dismissProgress();
                            mView.showToast(mView.getString(R.string.error));
                        }
                    });
        }

    }


    @Override
    public void destroy() {
        // Only a task opened with has_edit has its inputs saved. Inputs typed on a screen opened
        // without that flag are not kept by this method.
        if (mView.getIntent().getBooleanExtra("has_edit", false)) {
            InputInfo inputInfo = mView.getInputInfos();
            mModle.storeInputInfo(inputInfo);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_data:
                applyEditTask();
                break;
            case R.id.taskback:
                // A throttled tap returns before the inputs are read or checked.
                if (ToofastUtils.tooFast()) {
                    return;
                }
                // The inputs are read once, and the same object is both validated and submitted.
                // Its task id is therefore the one later used for deleting local data.
                InputInfo inputInfo = mView.getInputInfos();
                if (!checkComplement(inputInfo))
                    return;
                else
                    submitTaskResult(inputInfo);
                break;
        }

    }

    private void applyEditTask() {
        // Without the task's detail (its load failed) nothing could be stored locally, so the
        // server is not asked to open the task for editing.
        if (taskDetialNetworkResponds == null || taskDetialNetworkResponds.data == null) {
            mView.showToast(mView.getString(R.string.error));
            return;
        }
        mView.showProgress();
        //        保存重新编辑了的TaskId
        String taskInfo = (String) SpUtls.get(mView.getApplicationContext(), "taskid", "other", "");
        // Ids are joined with a trailing comma, such as "7,9,". The list is split on commas, so
        // only a whole id matches.
        if (!Utils.getPartInfo(taskInfo, ",").contains(taskId)) {
            taskInfo = taskInfo + taskId + ",";
            SpUtls.put(mView.getApplicationContext(), "taskid", "other", taskInfo);
        }
        // The map step runs on the io thread and reduces the response to its status. It stores the
        // detail and current inputs locally only when that status is 1.
        mModle.applyEditHistoryRepairTask(taskId)
                .map(new Func1<NetworkResponds<Object>, Integer>() {
                    @Override
                    public Integer call(NetworkResponds<Object> objectNetworkResponds) {
                        if (objectNetworkResponds.status == 1) {
                            mModle.storeTaskList(taskDetialNetworkResponds.data, mView.getInputInfos());
                        }
                        return objectNetworkResponds.status;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        mView.dismissProgress();
                        // A status other than 1 shows the generic error toast; the server message
                        // is not passed on here.
                        if (integer == 1) {
                            mView.handleRespond();

                            mView.mData.setVisibility(View.GONE);
                        } else {
                            mView.showToast(mView.getString(R.string.error));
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
     * Uses an else-if chain, so only the first missing field is reported, in the order result,
     * owner photo, text record, inspect photo. With result -1 and no owner photo, only the result
     * message appears. The return still requires all four fields, so later gaps are reported on
     * the next tap.
     */
    private boolean checkComplement(InputInfo inputInfo) {
        if (inputInfo.result == -1) {
            mView.showToast(mView.getString(R.string.repair_result_null));
        } else if (TextUtils.isEmpty(inputInfo.ownerPhoto)) {
            mView.showToast(mView.getString(R.string.owner_photo_null));
        } else if (TextUtils.isEmpty(inputInfo.textRecord)) {
            mView.showToast(mView.getString(R.string.repair_des_null));
        } else if (TextUtils.isEmpty(inputInfo.inspectPhotoRecord)) {
            mView.showToast(mView.getString(R.string.repair_photo_null));
        }

        return inputInfo.result != -1
                && !TextUtils.isEmpty(inputInfo.ownerPhoto)
                && !TextUtils.isEmpty(inputInfo.textRecord)
                && !TextUtils.isEmpty(inputInfo.inspectPhotoRecord);
    }

    /**
     * Unlike the recheck flow, no TaskDetail is built here; the inputs go straight to
     * sendMultimedia.
     */
    private void submitTaskResult(final InputInfo inputInfos) {
        mView.showProgress();
//        提交任务
        Observable.just(inputInfos)
                .flatMap(new Func1<InputInfo, Observable<NetworkResponds<SubmitTaskResponds>>>() {
                    @Override
                    public Observable<NetworkResponds<SubmitTaskResponds>> call(InputInfo inputInfo) {
                        // sendMultimedia is called directly inside flatMap, so it runs on the io
                        // thread, and its result is what sendRepairTaskTaskAgain submits.
                        return mModle.sendRepairTaskTaskAgain(mModle.sendMultimedia(inputInfo));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<SubmitTaskResponds>>() {
                    @Override
                    public void call(NetworkResponds<SubmitTaskResponds> responds) {
                        // Resetting the throttle on both outcomes lets submit be tapped again.
                        ToofastUtils.reset();
                        mView.dismissProgress();
                        if (responds.status == 1) {
                            // On status 1, the locally stored repair data for this task is removed
                            // and the activity finishes. Any other status keeps the data and shows
                            // the server message.
                            mModle.deleteAllRepairTaskInfo(inputInfos.taskId);
                            mView.finish();
                        } else {
                            mView.showToast(responds.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToofastUtils.reset();
                        mView.dismissProgress();
                        LogUtils.e("error", throwable.toString());
                        mView.showToast(mView.getString(R.string.error));
                    }
                });
    }

}
