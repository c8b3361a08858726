/*
 * Runs the repair-task execution screen. On create it takes the task uuid from the "task_info"
 * intent extra and looks for a stored repair record; only when none exists does it download the
 * task detail, replace the local TaskBaseInfo rows and save a new RepairTaskRecord built from that
 * detail. The stored or new record is then bound to the view. Pressing the back-task button checks
 * the view's input, uploads its media and submits the result, and a success deletes the local
 * repair data and opens the main screen. Until a submit succeeds, destroy saves the current input
 * through the model.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.MultimediaInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.RecheckFacilityRecord;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.common.utils.ToofastUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.ExeRepairContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.RepairTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.model.ExeRepairTaskModelImp;
import com.zenlerio.reliancesmartfire.ui.ExeRepairTaskActivity;
import com.zenlerio.reliancesmartfire.ui.MainActivity;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ExeRepairTaskPresenterImp extends BasePresenter<ExeRepairTaskActivity,ExeRepairTaskModelImp> implements ExeRepairContract.ExeRepairPresenterContract,View.OnClickListener{
    private String mUserame;
    /**
     * Read only at index 0, the task uuid, so the extra must be a non-empty array.
     */
    private String[] mTaskinfos;
    /**
     * False until the server accepts a submit; destroy reads it to decide whether the input still
     * has to be saved.
     */
    private boolean isCommited;

    public ExeRepairTaskPresenterImp(ExeRepairTaskActivity view, ExeRepairTaskModelImp modle) {
        super(view, modle);
    }
    /**
     * Written on the io thread, either from the stored record or after a download, and read by
     * both main-thread callbacks of the create chain.
     */
    RepairTaskRecord taskRecord;
    @Override
    public void create() {
        mView.showProgress();
        mTaskinfos = mView.getIntent().getStringArrayExtra("task_info");
        Observable.just(mTaskinfos[0])
                .flatMap(new Func1<String, Observable<NetworkResponds<TaskDetail>>>() {
                    @Override
                    public Observable<NetworkResponds<TaskDetail>> call(String taskUuid) {
                        // This local hides the field of the same name, so the field is set only in
                        // the else branch.
                        RepairTaskRecord taskRecord = mModle.getRepairResult(taskUuid);
                        if (taskRecord ==null) {
                            return Api.getApiService().getTaskDetialOld(taskUuid);
                        }else {
                            // A stored record skips the download; the null result ends in the error handler, which binds it
                            ExeRepairTaskPresenterImp.this.taskRecord = taskRecord;
                            return null;
                        }
                    }
                })
                .map(new Func1<NetworkResponds<TaskDetail>, Integer>() {
                    @Override
                    public Integer call(NetworkResponds<TaskDetail> responds) {
                        // Only status 1 stores anything; any other status passes through, and the
                        // subscriber then binds nothing and shows no message.
                        if (responds.status==1) {
                            // Rows for this task uuid are deleted before the new one is stored, so
                            // downloading again never leaves two base-info rows for one task.
                            List<TaskBaseInfo> infos = TaskBaseInfo.find(TaskBaseInfo.class, "task_uuid=?", responds.data.task_uuid);
                            for (TaskBaseInfo info : infos){
                                info.delete();
                            }
                            storeTaskList(responds.data,getInputInfos(responds.data));
                            // The record is read back from the model after storing, so the view is
                            // bound to what was persisted rather than to the raw InputInfo.
                            taskRecord = mModle.getRepairResult(responds.data.task_uuid);
                        }
                        return responds.status;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        mView.dismissProgress();
                        if (integer == 1) {
                            mView.bindResultIfo(taskRecord);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissProgress();
                        // When the download fails and no stored record was found, taskRecord is
                        // still null, so only the progress dialog is closed.
                        if (taskRecord!=null) {
                            mView.bindResultIfo(taskRecord);
                        }

                    }
                });

    }
    /**
     * Modifies the passed detail by setting create_type to 4 and the executing status before it is
     * wrapped, so the stored TaskBaseInfo carries those values along with the current user's uuid.
     */
    public void storeTaskList(TaskDetail taskDetial, InputInfo inputInfos) {
        taskDetial.create_type = 4;
        taskDetial.task_status = Common.TASK_STATUS_EXECUTING;
        Dbmanager.store(new Dbmanager.StoreInfos<>(new TaskBaseInfo(taskDetial,App.getUserBaseInfo().uuid)));
        Dbmanager.store(new Dbmanager.StoreInfos<>(new RepairTaskRecord(inputInfos)));

    }
    /**
     * Facility fields are copied only when tfacility_info is present, and attachment lists only
     * when record_attach is present.
     */
    public InputInfo getInputInfos(TaskDetail taskDetial){
        InputInfo inputInfos = new InputInfo();
        if (taskDetial!=null && taskDetial.tfacility_info!=null)
            inputInfos.facilityUuid = taskDetial.tfacility_info.facility_uuid;
        // The task id and owner photo are copied whether or not facility info is present.
        inputInfos.taskId = taskDetial.task_uuid;
        RecheckFacilityRecord fmfacilityInfo = taskDetial.tfacility_info;
        if (fmfacilityInfo != null) {
        inputInfos.fcDevName = fmfacilityInfo.facility_name;
        inputInfos.devNo = fmfacilityInfo.tfacility_uuid;
        inputInfos.problemDesc = fmfacilityInfo.description;
        inputInfos.fcDevPlace = fmfacilityInfo.location;
        inputInfos.textRecord = fmfacilityInfo.record_desc;
        MultimediaInfo recordAttach = fmfacilityInfo.record_attach;
        if (recordAttach != null) {
        // Each attachment list is joined into one string with "," passed as the separator.
        inputInfos.inspectPhotoRecord = Utils.getTogeterInfos(recordAttach.img_list,",");
        inputInfos.inspectAudioRecord = Utils.getTogeterInfos(recordAttach.audio_list,",");
        inputInfos.inspectVideoRecord = Utils.getTogeterInfos(recordAttach.video_list,",");
        }
        inputInfos.environment = taskDetial.tfacility_info.environment;
        inputInfos.result = fmfacilityInfo.result;
        }
        inputInfos.ownerPhoto = taskDetial.owner_confirm_photo;

        return inputInfos;
    }
    @Override
    public void destroy() {
        // Input is stored on every destroy before a successful submit, so a failed or skipped
        // submit keeps the user's entries.
        if (!isCommited) {
            InputInfo inputInfos = mView.getInputInfos();
            mModle.storeInputInfo(inputInfos);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.taskback) {
            // Drops taps that come too quickly; both submit callbacks call ToofastUtils.reset so
            // the button works again once a reply or error arrives.
            if (ToofastUtils.tooFast()) {
                return;
            }
            InputInfo inputInfos = mView.getInputInfos();
            if (checkComplement(inputInfos)) {
                submitTaskResult(inputInfos);
            }
        }
    }

    /**
     * Shows one toast for each missing item, so several may appear at once. It returns true only
     * when a result other than -1 is set and the owner photo, text record and inspect photos are
     * all non-empty.
     */
    private boolean checkComplement(InputInfo inputInfos) {
        if (inputInfos.result == -1){
            mView.showToast(mView.getString(R.string.repair_result_null));
        }
        if (TextUtils.isEmpty(inputInfos.ownerPhoto)){
            mView.showToast(mView.getString(R.string.owner_photo_null));
        }
        if (TextUtils.isEmpty(inputInfos.textRecord)) {
            mView.showToast(mView.getString(R.string.repair_des_null));
        }
        if (TextUtils.isEmpty(inputInfos.inspectPhotoRecord)) {
            mView.showToast(mView.getString(R.string.repair_photo_null));
        }

        return inputInfos.result != -1 && !TextUtils.isEmpty(inputInfos.ownerPhoto) && !TextUtils.isEmpty(inputInfos.textRecord) && !TextUtils.isEmpty(inputInfos.inspectPhotoRecord);
    }

    private void submitTaskResult(final InputInfo inputInfos) {
        mView.showProgress();
        Observable.just(inputInfos)
                .flatMap(new Func1<InputInfo, Observable<NetworkResponds<SubmitTaskResponds>>>() {
                    @Override
                    public Observable<NetworkResponds<SubmitTaskResponds>> call(InputInfo exeInfo) {
                        // The media upload runs first on the io thread, and its return value is
                        // what the task submit sends.
                        return mModle.sendRepairTaskTask(mModle.sendMultimedia(exeInfo));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<SubmitTaskResponds>>() {
                    @Override
                    public void call(NetworkResponds<SubmitTaskResponds> submitTaskRecheckRespondsNetworkResponds) {
                        ToofastUtils.reset();
                        // isCommited is set only on a successful status, which
                        // stops destroy from saving the input.
                        mView.dismissProgress();
                        if (submitTaskRecheckRespondsNetworkResponds.status == 1) {
                            isCommited = true;
                            mModle.deleteAllRepairTaskInfo(inputInfos.taskId);
                            mView.startActivity(new Intent(mView.getApplicationContext(), MainActivity.class));
                        } else {
                            // A rejected submit leaves isCommited false, so the input is still
                            // saved on destroy.
                            mView.showToast(submitTaskRecheckRespondsNetworkResponds.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToofastUtils.reset();
                        mView.dismissProgress();
                        // Errors are only logged, with no toast, and isCommited stays false.
                        LogUtils.e("error", throwable.toString());

                    }
                });

    }
}
