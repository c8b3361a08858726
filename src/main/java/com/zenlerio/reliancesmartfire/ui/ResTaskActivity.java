/*
 * Shows one task's details and lets the user either accept the task or start it, depending on the
 * status it was opened from. The "enter_flag" extra picks the toolbar title and button text, and
 * the first element of the "task_info" string array is the task id used for every request. Once
 * the detail request returns, the detail is kept in data and drawn into the views. Pressing the
 * button sends an operation code to the server; on success the new status is written into data and
 * the local database, and if the task is now executing the matching execution screen opens before
 * this one closes. The date text opens RepairDataActivity for the same task.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.RecheckTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.RepairTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 接受和执行任务界面
 */
public class ResTaskActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ResTaskActivity";
    public Button mSendbtn;
    public TextView mTVdate;
    public TextView mTVtaskName;
    public TextView mTvProject;
    public TextView mTvtaskType;
    public TextView mTvAssignPerison;
    public TextView mTvtaskPlace;
    public TextView mTvAssignTime;
    public TextView mTvTaskno;
    public TextView mTvContactor;
    public TextView mTvtel;
    public TextView mTvDes;
    /**
     * Status the task had when this screen was opened; it drives the title, the button label, the
     * operation code sent and the next status.
     */
    private int mEnterFlag;
    /**
     * String resource id for the toolbar; it stays 0 when enter_flag is neither waiting-to-receive
     * nor waiting-to-execute.
     */
    private int title;
    private LoadingDialog loadingDialog;
    /**
     * Detail from the detail request; onClick and uploadTaskState read and change it, so both
     * assume that request has already returned.
     */
    private TaskDetail data;
    private View llSecodeinfo;
    private UserInfos userBaseInfo;
    /**
     * Index 0 holds the task id, and only that element is read here.
     */
    private String[] taskInfos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The title is chosen before super.onCreate, so it is already set while the base class's
        // onCreate runs; -1 is used when the extra is missing, which matches neither status.
        mEnterFlag = getIntent().getIntExtra("enter_flag", -1);
        if (mEnterFlag == Common.TASK_STATUS_WAIT_RECEIVE) {
            title = R.string.receive_task;
        }
        if (mEnterFlag == Common.TASK_STATUS_WAIT_EXECUTE) {
            title = R.string.do_task;
        }
        super.onCreate(savedInstanceState);
        initView();
        intiDate();
    }

    private void initView() {
        mSendbtn = (Button) findViewById(R.id.bt_receive);
        mSendbtn.setOnClickListener(this);
        mTVdate = (TextView) findViewById(R.id.tv_data);
        mTVdate.setOnClickListener(this);
        mTVtaskName = (TextView) findViewById(R.id.tv_taks_name);
        mTvProject = (TextView) findViewById(R.id.tv_project_belong);
        mTvtaskType = (TextView) findViewById(R.id.tv_type);
        mTvAssignPerison = (TextView) findViewById(R.id.tv_assign_person);
        mTvtaskPlace = (TextView) findViewById(R.id.tv_task_palce);
        mTvAssignTime = (TextView) findViewById(R.id.tv_time);
        mTvTaskno = (TextView) findViewById(R.id.tv_num);
        mTvContactor = (TextView) findViewById(R.id.tv_contactor);
        mTvtel = (TextView) findViewById(R.id.tv_tel);
        mTvDes = (TextView) findViewById(R.id.tv_content);
        llSecodeinfo = findViewById(R.id.ll_second_info);
    }

    private void intiDate() {
        taskInfos = getIntent().getStringArrayExtra("task_info");
        userBaseInfo = App.getUserBaseInfo();
        // The request runs on an IO thread and the reply is handled on the main thread; the
        // response status is not examined here, so a null data just leaves the views unfilled.
        Api.getApiService()
                .getTaskDetialOld(taskInfos[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<TaskDetail>>() {
                    @Override
                    public void call(NetworkResponds<TaskDetail> responds) {
                        data = responds.data;
                        initView(responds.data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.shortToast(getApplicationContext(), getString(R.string.error));
                    }
                });
    }

    private void initView(TaskDetail data) {
        // loadingDialog is created only here, after a non-null detail arrives, and uploadTaskState
        // shows it, so the button depends on this having run.
        if (data != null) {
            loadingDialog = new LoadingDialog();
            if (mEnterFlag == Common.TASK_STATUS_WAIT_RECEIVE) {
                mSendbtn.setText(getString(R.string.receive_task));
            }
            if (mEnterFlag == Common.TASK_STATUS_WAIT_EXECUTE) {
                mSendbtn.setText(getString(R.string.do_task));
            }
            mTVdate.setVisibility(View.VISIBLE);
            mTVtaskName.setText(data.task_name);
            mTvProject.setText(data.contract_name);
            mTvtaskType.setText(Utils.getTaskType(String.valueOf(data.task_type)));
            mTvAssignPerison.setText(data.command_user);
            mTvtaskPlace.setText(data.address);
            mTvAssignTime.setText(data.command_time);
            mTvTaskno.setText(data.task_sn);
            mTvContactor.setText(data.contact_user);
            mTvtel.setText(data.contact_user_tel);
            // Types 1 and 4 take their description from tfacility_info, which must then be
            // non-null, and hide the second info block; every other type shows its remark and the
            // block.
            if (data.task_type == 1 || data.task_type == 4) {
                mTvDes.setText(data.tfacility_info.description);
                llSecodeinfo.setVisibility(View.GONE);
            } else {
                mTvDes.setText(data.remark);
                llSecodeinfo.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getToolBarTitle() {
        return title;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_receive:
                uploadTaskState();
                break;
            case R.id.tv_data:
                showTaskData(data.task_type);
                Log.i("000", "点击了任务资料");
                break;
        }
    }

    private void showTaskData(int task_type) {
        Intent intent = new Intent(this, RepairDataActivity.class);
        intent.putExtra("task_id", taskInfos[0]);
        startActivity(intent);
    }

    /**
     * Writes the changed detail into the local tables keyed by task_uuid: the base task row
     * always, plus the recheck record for type 1 or the repair record for type 4. Each
     * type-specific update is followed by reading back the first matching row and logging it,
     * which needs at least one such row to exist.
     */
    private void changeTaskInfo(TaskDetail data) {
        Dbmanager.update("task_uuid = ?", data.task_uuid,
                new Dbmanager.StoreInfos<>(new TaskBaseInfo(data, userBaseInfo.uuid)));
        if (data.task_type == 1) {
            Dbmanager.update("task_uuid = ?", data.task_uuid,
                    new Dbmanager.StoreInfos<>(new RecheckTaskRecord(data)));
            RecheckTaskRecord record = (RecheckTaskRecord) Dbmanager.query(RecheckTaskRecord.class,
                    "task_uuid = ?", data.task_uuid).get(0);
            LogUtils.e(TAG, record.toString());
        }
        if (data.task_type == 4) {
            Dbmanager.update("task_uuid = ?", data.task_uuid,
                    new Dbmanager.StoreInfos<>(new RepairTaskRecord(data)));
            RepairTaskRecord record = (RepairTaskRecord) Dbmanager.query(RepairTaskRecord.class,
                    "task_uuid = ?", data.task_uuid).get(0);
            LogUtils.e(TAG, record.toString());
        }
    }

    private void uploadTaskState() {
        if (data == null) {
            return;
        }
        loadingDialog.show(getSupportFragmentManager(), "loading");
        // Waiting-to-receive gives code 2 and waiting-to-execute gives code 4, as mapped in
        // getOperateFlag.
        final int operateFlag = getOperateFlag(mEnterFlag);
        Api.getApiService()
                .applyEditHistoryTask(taskInfos[0], operateFlag)
                .map(new Func1<NetworkResponds<Object>, TaskDetail>() {
                    @Override
                    public TaskDetail call(NetworkResponds<Object> respends) {
                        // This map step comes before observeOn, so it and the database writes in
                        // changeTaskInfo run on the IO thread. On status 1 the shared data object
                        // gets the status from getTaskState and create_type 1; any other status
                        // is passed to the error handler.
                        if (respends.status == 1) {
                            data.task_status = getTaskState(mEnterFlag);
                            data.create_type = 1;
                            changeTaskInfo(data);
                        } else {
                            throw new IllegalStateException("status " + respends.status);
                        }
                        return data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TaskDetail>() {
                    @Override
                    public void call(TaskDetail data) {
                        loadingDialog.dismiss();
                        // Only a task whose status is now executing opens its execution screen; in
                        // every successful case this screen then finishes.
                        if (data.task_status == Common.TASK_STATUS_EXECUTING) {
                            toExeTask(data);
                        }
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the dialog is closed and the screen stays open.
                        loadingDialog.dismiss();
                        ToastUtils.shortToast(getApplicationContext(), getString(R.string.error));
                        LogUtils.e("error", throwable.toString());
                    }
                });
    }

    /**
     * Picks the execution screen by task type: 2 and 3 go to InspecteActivity, which also gets the
     * type under ADD_FAC_TYPE; 1 goes to ExeRecheckActivity, 4 to ExeRepairTaskActivity and 5 to
     * MeasurementTaskFacListActivity. Each gets task_info as {task_uuid, task_name}, and any other
     * type opens nothing.
     */
    private void toExeTask(TaskDetail data) {
        if (data.task_type == 2 || data.task_type == 3) {
            Intent intent = new Intent(getApplicationContext(),
                    InspecteActivity.class);
            intent.putExtra("task_info", new String[]{data.task_uuid,
                    data.task_name});
            intent.putExtra(CreatedFacActivity.ADD_FAC_TYPE, data.task_type);
            startActivity(intent);
        } else if (data.task_type == 1) {
            Intent intent = new Intent(getApplicationContext(),
                    ExeRecheckActivity.class);
            intent.putExtra("task_info", new String[]{data.task_uuid,
                    data.task_name});
            startActivity(intent);
        } else if (data.task_type == 4) {
            Intent intent = new Intent(getApplicationContext(),
                    ExeRepairTaskActivity.class);
            intent.putExtra("task_info", new String[]{data.task_uuid,
                    data.task_name});
            startActivity(intent);
        } else if (data.task_type == 5) {
            Intent intent = new Intent(getApplicationContext(),
                    MeasurementTaskFacListActivity.class);
            intent.putExtra("task_info", new String[]{data.task_uuid,
                    data.task_name});
            startActivity(intent);
        }
    }

    /**
     * Maps the entry status to the server operation code: waiting-to-receive gives 2,
     * waiting-to-execute gives 4, and anything else gives -1. Each of the two switches tests one
     * case, so their order does not change the result.
     */
    private int getOperateFlag(int enterFlag) {
        int operateFlag = -1;
        switch (enterFlag) {
            case Common.TASK_STATUS_WAIT_RECEIVE:
                operateFlag = 2;
                break;
        }
        switch (enterFlag) {
            case Common.TASK_STATUS_WAIT_EXECUTE:
                operateFlag = 4;
                break;
        }
        return operateFlag;
    }

    /**
     * Next status after a successful operation: accepting a waiting task moves it to
     * waiting-to-execute, starting it moves it to executing, and any other entry state gives -1.
     * Example: enter_flag WAIT_EXECUTE gives operation 4 and state EXECUTING, so toExeTask runs
     * afterwards.
     */
    private int getTaskState(int enterFlag) {
        int state = -1;
        switch (enterFlag) {
            case Common.TASK_STATUS_WAIT_RECEIVE:
                state = Common.TASK_STATUS_WAIT_EXECUTE;
                break;
        }
        switch (enterFlag) {
            case Common.TASK_STATUS_WAIT_EXECUTE:
                state = Common.TASK_STATUS_EXECUTING;
                break;
        }
        return state;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exe_and_res;
    }
}
