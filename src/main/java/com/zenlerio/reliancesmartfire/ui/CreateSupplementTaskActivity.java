/*
 * Creates a supplementary task with its type fixed to 5: the user picks a project from a drop-down
 * and types a name, and a presenter drives the rest. The presenter receives clicks on the create
 * button. It then calls back into the activity: getInputInfos reads the form as a TaskBaseInfo,
 * checkInfocomplete validates it, and toExecuteTask opens the next screen. Project choices reach
 * the popup through bindProjiect. Picking one stores the contract name as the label's text and the
 * contract uuid as its tag, and both later steps read them back.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.utils.TimeUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.ProjectPopWindow;
import com.zenlerio.reliancesmartfire.contract.CreateSupplementTaskContract;
import com.zenlerio.reliancesmartfire.db.dbentity.ProjectInfos;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.model.CreateSupplementTaskModleImp;
import com.zenlerio.reliancesmartfire.presenter.CreateSupplementTaskPresenterImp;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 新建补录任务 <br/>
 */
public class CreateSupplementTaskActivity extends BaseActivity<CreateSupplementTaskModleImp, CreateSupplementTaskPresenterImp> implements CreateSupplementTaskContract.CreateTaskViewContract, View.OnClickListener, ProjectPopWindow.ProjectClickListner {
    public TextView mTaskType;
    public TextView mProjectName;
    public Button mTvmakeTask;
    public EditText eTtaskName;
    /**
     * Built only after the project label has been laid out, so it stays null until the runnable
     * posted in initView has run.
     */
    private ProjectPopWindow projectPopWindow;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Views are looked up first because the presenter is wired to them straight after, and the
        // model and presenter go to init before mPresnter is used as the button's click listener.
        CreateSupplementTaskModleImp modelImp = new CreateSupplementTaskModleImp(this);
        CreateSupplementTaskPresenterImp presenterImp = new CreateSupplementTaskPresenterImp(this, modelImp);
        init(modelImp, presenterImp);
        mTvmakeTask.setOnClickListener(mPresnter);
        presenterImp.create();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_supplement;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.create_supplement_task;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //默认测试任务
        mTaskType.setText(Utils.getTaskType(String.valueOf(5)));
        // The tag holds the type as an Integer, and getInputInfos casts it back to int, so it must
        // stay an Integer.
        mTaskType.setTag(5);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTaskType = (TextView) findViewById(R.id.tv_task_type);
        mProjectName = (TextView) findViewById(R.id.tv_project);
        mProjectName.setOnClickListener(this);
        mTvmakeTask = (Button) findViewById(R.id.newtask_execute);
        eTtaskName = (EditText) findViewById(R.id.et_taskname);
        // Deferred with post so the popup can be sized to the label's measured width, which is
        // zero before the first layout pass.
        mProjectName.post(new Runnable() {
            @Override
            public void run() {
                projectPopWindow = new ProjectPopWindow(CreateSupplementTaskActivity.this, mProjectName.getWidth());
                projectPopWindow.setItemListener(CreateSupplementTaskActivity.this);
                projectPopWindow.showQueryTab();
            }
        });
        loadingDialog = new LoadingDialog();
    }

    /**
     * 获得输入的数据
     */
    public TaskBaseInfo getInputInfos() {
        TaskBaseInfo taskInfo = new TaskBaseInfo();
        // The value -1 marks a missing type for checkInfocomplete and is replaced only when the
        // type label shows text.
        taskInfo.taskType = -1;//任务类型
        taskInfo.taskStatus = Common.TASK_STATUS_EXECUTING;//任务状态
        taskInfo.uuid = App.getUserBaseInfo().uuid;//当前用户
        taskInfo.createType = 4;//创建类型
        if (!TextUtils.isEmpty(mTaskType.getText().toString())) {
            taskInfo.taskType = (int) (mTaskType.getTag());
        }
        // Name and uuid are taken together: the text comes from the label and the uuid from the
        // tag set in onClickProject.
        if (!TextUtils.isEmpty(mProjectName.getText().toString())) {
            taskInfo.contractName = mProjectName.getText().toString();
            taskInfo.contract_uuid = (String) (mProjectName.getTag());
        }
        taskInfo.commandTime = TimeUtils.getServerTime();
        taskInfo.taskName = eTtaskName.getText().toString();
        // Property is always in-plan and isPlan is always 2 on this screen, so neither needs user
        // input, unlike the general create screen.
        taskInfo.taskProperty = Common.TASK_PROPERTY_IN_PLAN;
        taskInfo.taskUuid = "location" + Utils.getSystemTime();
        taskInfo.isPlan = 2;
        return taskInfo;

    }

    @Override
    protected void onDestroy() {
        mPresnter.destroy();
        super.onDestroy();
    }

    @Override
    public void toExecuteTask(String taskUuid, String taskName, int taskType) {
        //跳转到执行任务页面
        Intent faIntent = null;
        // Only type 5 builds an intent, and initData fixes the type to 5. The selector gets the
        // project's contract uuid and an empty not_select_fac list.
        if (taskType == 5) {
            faIntent = new Intent(this, MeasurementTaskSelectFacActivity.class);
            faIntent.putExtra("contract_uuid", mProjectName.getTag().toString());
            faIntent.putStringArrayListExtra("not_select_fac", new ArrayList<String>());
        }
        faIntent.putExtra("task_info", new String[]{taskUuid, taskName});
        faIntent.putExtra(CreatedFacActivity.ADD_FAC_TYPE, taskType);//添加设备页面显示排查还是新增
        faIntent.putExtra("is_supplement", true);

        startActivity(faIntent);
        // Finishing removes this form from the back stack, so going back from the next screen does
        // not show it again.
        finish();

    }


    @Override
    public void bindProjiect(final List<ProjectInfos> listproject) {
        // The popup is made by a runnable posted to mProjectName; posting here too keeps the
        // order when the reply comes before the first layout.
        mProjectName.post(new Runnable() {
            @Override
            public void run() {
                projectPopWindow.setData(listproject);
            }
        });
    }

    @Override
    public boolean checkInfocomplete(TaskBaseInfo taskinfo) {
        // Only the first missing field is shown as a toast, while the return value rechecks all
        // four conditions. For example, an empty name and no project give a single name toast and
        // return false.
        if (TextUtils.isEmpty(taskinfo.taskName)) {
            showToast(getString(R.string.task_name_null));
        } else if (taskinfo.taskType == -1) {
            showToast(getString(R.string.task_type_null));
        } else if (TextUtils.isEmpty(taskinfo.contractName)) {
            showToast(getString(R.string.project_name_null));
        } else if (taskinfo.taskProperty == 0) {
            showToast(getString(R.string.task_property_null));
        }
        return !(TextUtils.isEmpty(taskinfo.taskName) || taskinfo.taskType == -1 || TextUtils.isEmpty(taskinfo.contractName) || taskinfo.taskProperty == 0);
    }

    @Override
    public void showProgress() {
        loadingDialog.show(getSupportFragmentManager(), "loading");
    }

    @Override
    public void dismissProgress() {
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_project:
                // Opens the project list under the label, using the popup built by the posted
                // runnable.
                projectPopWindow.showAsDropDown(mProjectName);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

    }

    @Override
    public void onClickProject(ProjectInfos project) {
        // Text and tag are set as a pair, and getInputInfos and toExecuteTask read the tag as the
        // contract uuid.
        mProjectName.setText(project.contract_name);
        mProjectName.setTag(project.contract_uuid);
    }
}
