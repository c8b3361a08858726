/*
 * Creates a task in one of three ways: from scratch, as a copy of an existing task, or prefilled
 * from a plan passed in the plan_task extra. The presenter handles clicks on the type, property,
 * duration and create controls. It calls showSelectorList to open the shared spinner popup, and
 * onItemClick writes the chosen item into the matching label as text plus a numeric tag.
 * getInputInfos turns those labels and tags into a TaskBaseInfo, checkInfocomplete validates it,
 * and toExecuteTask picks the next screen by task type. The isPlan and isCopy flags, set in
 * initData and bindInfos, lock fields and change which screen a test task opens.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.widget.AbstractSpinerAdapter;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.FSystemType;
import com.zenlerio.reliancesmartfire.bean.FacilityBean;
import com.zenlerio.reliancesmartfire.bean.FacilityTestContentBean;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PlanInfo;
import com.zenlerio.reliancesmartfire.bean.PlanStatusInfo;
import com.zenlerio.reliancesmartfire.bean.PlanTaskSystem;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.bean.WorkerInfo;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.utils.JsonUtils;
import com.zenlerio.reliancesmartfire.common.utils.TimeUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.ProjectPopWindow;
import com.zenlerio.reliancesmartfire.common.widget.SpinerPopWindow;
import com.zenlerio.reliancesmartfire.contract.CreateTaskContract;
import com.zenlerio.reliancesmartfire.db.dbentity.ProjectInfos;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.model.CreateTaskModleImp;
import com.zenlerio.reliancesmartfire.presenter.CreateTaskPresenterImp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Description: 新建任务 <br/>
 */
public class CreateTaskActivity extends BaseActivity<CreateTaskModleImp, CreateTaskPresenterImp> implements CreateTaskContract.CreateTaskViewContract, AbstractSpinerAdapter.IOnItemSelectListener, View.OnClickListener, ProjectPopWindow.ProjectClickListner {
    public TextView mTaskType;
    public View nameDownIcon;
    public TextView mProjectName;
    public TextView mTaskProperty;
    public Button mTvmakeTask;
    public EditText eTtaskName;
    private ProjectPopWindow projectPopWindow;
    private SpinerPopWindow spinerPopWindow;
    private LoadingDialog loadingDialog;
    /**
     * The plan handed in through the plan_task extra. It is null unless that extra was supplied.
     */
    PlanStatusInfo planInfo;
    private TextView mPartaken;
    /**
     * Set by bindInfos when an existing task's details are loaded. It selects createType 3 and the
     * facility-list route for test tasks.
     */
    private boolean isCopy = false;
    private TextView tvNotice;
    /**
     * 是否来自未完成计划
     */
    private int isPlan = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        CreateTaskModleImp modelImp = new CreateTaskModleImp(this);
        CreateTaskPresenterImp presenterImp = new CreateTaskPresenterImp(this, modelImp);
        init(modelImp, presenterImp);
        // All four pickers and the create button report clicks to the presenter, so initView must
        // already have found these views.
        mTaskType.setOnClickListener(mPresnter);
        mTaskProperty.setOnClickListener(mPresnter);
        mTvmakeTask.setOnClickListener(mPresnter);
        taskDuration.setOnClickListener(mPresnter);
        presenterImp.create();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.create_task;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // When a plan is supplied, the form is prefilled with type 5, the plan's contract, the
        // plan name followed by an MMdd date, and the second property option from the model. The
        // duration row is hidden.
        planInfo = (PlanStatusInfo) getIntent().getSerializableExtra("plan_task");
        if (planInfo != null) {
            isPlan = 1;
            tvNotice.setVisibility(View.INVISIBLE);
            //默认测试任务
            mTaskType.setText(Utils.getTaskType(String.valueOf(5)));
            mTaskType.setTag(5);
            mProjectName.setText(planInfo.getContractName());
            mProjectName.setTag(planInfo.getContractId());
            eTtaskName.setText(planInfo.getPlanName() + getdate());
            mTaskProperty.setText(mModel.getTaskporperty().get(1));
            // The tag stores the numeric property derived from the option's display name, which
            // getInputInfos casts back to int.
            mTaskProperty.setTag(Utils.getTaskProperty(mModel.getTaskporperty().get(1)));
            taskDurationOption.setVisibility(View.GONE);
        }

        // Tested on isPlan rather than planInfo, so any path that set isPlan before this point
        // also hides the pickers' icons.
        if (isPlan == 1) {
            findViewById(R.id.ivTaskTypeRight).setVisibility(View.GONE);//类型选择图标
            nameDownIcon.setVisibility(View.GONE);//标题图标
        }

        // The property label stays clickable only for tasks not tied to a plan, and its arrow icon
        // follows the same rule.
        mTaskProperty.setEnabled(isPlan != 1);//来自未完成计划时不能选择属性
        findViewById(R.id.ivPropertyNextIcon).setVisibility(isPlan == 1 ? View.GONE : View.VISIBLE);

    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTaskType = (TextView) findViewById(R.id.tv_task_type);
        mProjectName = (TextView) findViewById(R.id.tv_project);
        nameDownIcon = findViewById(R.id.nameDownIcon);
        mProjectName.setOnClickListener(this);
        mTaskProperty = (TextView) findViewById(R.id.tv_taskproperty);
        mTvmakeTask = (Button) findViewById(R.id.newtask_execute);
        eTtaskName = (EditText) findViewById(R.id.et_taskname);
        taskDuration = (TextView) findViewById(R.id.tv_task_duration);
        taskDurationOption = findViewById(R.id.ll_task_duration);
        // Deferred with post so the popup can be sized to the label's measured width, which is
        // zero before the first layout pass.
        mProjectName.post(new Runnable() {
            @Override
            public void run() {
                projectPopWindow = new ProjectPopWindow(CreateTaskActivity.this, mProjectName.getWidth());
                projectPopWindow.setItemListener(CreateTaskActivity.this);
                projectPopWindow.showQueryTab();
            }
        });
        loadingDialog = new LoadingDialog();
        // A single spinner popup serves the type, property and duration fields. It is also sized
        // after layout and stays null until this runnable runs.
        mTaskType.post(new Runnable() {
            @Override
            public void run() {
                spinerPopWindow = new SpinerPopWindow(CreateTaskActivity.this, mTaskType.getWidth());
                spinerPopWindow.setItemListener(CreateTaskActivity.this);
            }
        });
        findViewById(R.id.ll_partake_person).setOnClickListener(this);
        mPartaken = (TextView) findViewById(R.id.tv_partake_person);
        tvNotice = (TextView) findViewById(R.id.tv_notice);

    }

    /**
     * 获得输入的数据
     */
    public TaskBaseInfo getInputInfos() {
        TaskBaseInfo taskInfo = new TaskBaseInfo();
        // The value -1 marks a missing type for checkInfocomplete.
        taskInfo.taskType = -1;//任务类型
        taskInfo.isPlan = isPlan;//是否来自未完成计划
        taskInfo.taskStatus = Common.TASK_STATUS_EXECUTING;//任务状态
        taskInfo.uuid = App.getUserBaseInfo().uuid;//当前用户
        // Copies of an existing task use create type 3, and fresh tasks use 4.
        if (isCopy) {
            taskInfo.createType = 3;//创建类型
        } else {
            taskInfo.createType = 4;//创建类型
        }
        if (!TextUtils.isEmpty(mTaskType.getText().toString())) {
            taskInfo.taskType = (int) (mTaskType.getTag());
        }
        if (!TextUtils.isEmpty(mProjectName.getText().toString())) {
            taskInfo.contractName = mProjectName.getText().toString();
            taskInfo.contract_uuid = (String) (mProjectName.getTag());
        }
        taskInfo.commandTime = TimeUtils.getServerTime();
        taskInfo.taskName = eTtaskName.getText().toString();
        // Property and duration are read from their tags only when set. Otherwise taskProperty and
        // taskAttr keep the TaskBaseInfo defaults, which checkInfocomplete compares against 0.
        if (!TextUtils.isEmpty(mTaskProperty.getText().toString())) {
            taskInfo.taskProperty = (int) (mTaskProperty.getTag());
        }
        if (taskDuration.getTag() != null) {
            taskInfo.taskAttr = (int) taskDuration.getTag();
        }

        taskInfo.taskUuid = "location" + Utils.getSystemTime();
        // The tag holds participant uuids joined by commas in onActivityResult, and getPartInfo is
        // given the same separator.
        taskInfo.participants = Utils.getPartInfo((String) mPartaken.getTag(), ",");
        return taskInfo;

    }

    @Override
    protected void onDestroy() {
        mPresnter.destroy();
        super.onDestroy();
    }

    @Override
    public void showSelectorList(List<String> data, View location) {
        //点击任务类型发生事件
        if (location.getId() == R.id.tv_task_type) {
            if (!isfromUnFinishPlan()){//来自未完成计划时不显示弹框
                spinerPopWindow.refreshData(data, 0);
                spinerPopWindow.showAsDropDown(location);
            }

        } else {
            spinerPopWindow.refreshData(data, 0);
            spinerPopWindow.showAsDropDown(location);
        }
    }

    @Override
    public void toExecuteTask(String taskUuid, String taskName, int taskType) {
        //跳转到执行任务页面
        Intent faIntent = null;
        //任务类型  1.复验，2.巡检，3.录入
        if (taskType == 2 || taskType == 3) { //排查
            faIntent = new Intent(this, InspecteActivity.class);//巡检页面和排查页面统一了

        } else if (taskType == 1) {//复检
            faIntent = new Intent(this, ExeCreateRecheckActivity.class);
        }

        // Plan tasks and copies both open the facility list. A fresh test task opens the selector
        // with its contract uuid and an empty not_select_fac list.
        if (taskType == 5) {
            if (isfromUnFinishPlan()) {
                faIntent = new Intent(this, MeasurementTaskFacListActivity.class); //测试任务设备列表
            } else if (isCopy()) {
                faIntent = new Intent(this, MeasurementTaskFacListActivity.class); //测试任务设备列表
            } else {
                faIntent = new Intent(this, MeasurementTaskSelectFacActivity.class);
                faIntent.putExtra("contract_uuid", mProjectName.getTag().toString());
                faIntent.putStringArrayListExtra("not_select_fac", new ArrayList<String>());
            }

        }
        faIntent.putExtra("task_info", new String[]{taskUuid, taskName});
        faIntent.putExtra(CreatedFacActivity.ADD_FAC_TYPE, taskType);//添加设备页面显示排查还是新增

        startActivity(faIntent);
        finish();

    }

    @Override
    public boolean isMeansurementTask() {
        // Returns true only for type 5. With no type chosen yet it shows a toast and returns
        // false, and any other type returns false without a message.
        if (mTaskType.getTag() == null) {
            showToast("仅测试任务可选择属性");
        } else if ((int) (mTaskType.getTag()) == 5) {
            Log.i("000", "测试任务");
            return true;
        }

        return false;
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

        // Reports only the first gap. A type 5 task with no duration attribute fails early unless
        // it comes from a plan, whose duration row is hidden. The final expression checks only the
        // four common fields, so a test task with an attribute passes once those are filled.
        if (TextUtils.isEmpty(taskinfo.taskName)) {
            showToast(getString(R.string.task_name_null));
        } else if (taskinfo.taskType == -1) {
            showToast(getString(R.string.task_type_null));
        } else if (TextUtils.isEmpty(taskinfo.contractName)) {
            showToast(getString(R.string.project_name_null));
        } else if (taskinfo.taskProperty == 0) {
            showToast(getString(R.string.task_property_null));
        } else if (taskinfo.taskType == 5) {
            if (taskinfo.taskAttr == 0 && !isfromUnFinishPlan()) {
                showToast("测试任务，应选择任务属性");
                return false;
            }
        }

        return !(TextUtils.isEmpty(taskinfo.taskName) || taskinfo.taskType == -1 || TextUtils.isEmpty(taskinfo.contractName) || taskinfo.taskProperty == 0);
    }

    @Override
    public void bindInfos(TaskDetail detail) {

        // Prefills the form from an existing task to make a copy. The attribute is applied only
        // when it is positive, and otherwise the duration field is left as it was.
        isCopy = true;
        mTaskType.setText(Utils.getTaskType(String.valueOf(detail.task_type)));
        mTaskType.setTag(detail.task_type);
        mProjectName.setText(detail.contract_name);
        mProjectName.setTag(detail.contract_uuid);
        mTaskProperty.setText(Utils.getTasjPropertyName(detail.task_property));
        mTaskProperty.setTag(detail.task_property);
        eTtaskName.setText(detail.task_name);
        if (detail.task_attr > 0) {
            taskDuration.setText(Utils.getTastAttrName(detail.task_attr));
            taskDuration.setTag(detail.task_attr);
        }
        //关联了计划的任务视为来自未完成计划
        if (detail.contract_plan_uuid != null && detail.contract_plan_uuid.length() > 0) {
            isPlan = 1;//来自未完成计划
        }
    }

    @Override
    public void onItemClick(int pos) {
        // Each branch checks the view the popup was shown under, so a selection is written only to
        // the field that opened the list.
        if (spinerPopWindow.location.getId() == R.id.tv_task_type) {
            mTaskType.setText(spinerPopWindow.list.get(pos));
            int taskTypeFlag = Utils.getTaskTypeFlag(spinerPopWindow.list.get(pos));
            mTaskType.setTag(taskTypeFlag);
            //排查不用选择
            boolean ischeck = TextUtils.equals(mTaskType.getText().toString().trim(), "排查任务");
            taskDurationOption.setVisibility(ischeck?View.GONE:View.VISIBLE);//属性
        }
        if (spinerPopWindow.location.getId() == R.id.tv_taskproperty) {
            mTaskProperty.setText(spinerPopWindow.list.get(pos));
            mTaskProperty.setTag(Utils.getTaskProperty(spinerPopWindow.list.get(pos)));
        }
        if (spinerPopWindow.location.getId() == R.id.tv_task_duration) {
            taskDuration.setText(spinerPopWindow.list.get(pos));
            taskDuration.setTag(Utils.getTasAttr(spinerPopWindow.list.get(pos)));
        }

    }

    @Override
    public void onItemClick(int pos, int po) {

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
            case R.id.ll_partake_person:
                // onActivityResult matches request code 100 to read back the chosen participants.
                Intent worker = new Intent(this, SelectParticipatorActivity.class);
                startActivityForResult(worker, 100);
                break;
            case R.id.tv_project:
                // The project is fixed for plan tasks, so the click is ignored.
                if (isPlan == 1) {
                    //来自未完成计划时不能选择项目
                } else {
                    projectPopWindow.showAsDropDown(mProjectName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result Intent, the previous participant selection stays.
        if (data == null) {
            return;
        }
        if (requestCode == 100) {
            // Names are shown joined by spaces, while uuids go into the tag joined by commas. For
            // example, workers A and B with uuids u1 and u2 give text "A B" and tag "u1,u2".
            ArrayList<WorkerInfo> partake = (ArrayList<WorkerInfo>) data.getSerializableExtra("participators_result");
            ArrayList<String> proxyName = new ArrayList<>();
            ArrayList<String> proxyUuid = new ArrayList<>();
            for (int i = 0; i < partake.size(); i++) {
                proxyName.add(partake.get(i).name);
                proxyUuid.add(partake.get(i).worker_uuid);
            }
            mPartaken.setText(Utils.getTogeterInfos(proxyName, " "));
            mPartaken.setTag(Utils.getTogeterInfos(proxyUuid, ","));
        }
    }

    private String getdate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. Month and day are zero-padded to two digits,
        // so 5 March gives 0305.
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthString = (month < 10 ? "0" + String.valueOf(month) : String.valueOf(month));
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayString = (day < 10 ? "0" + String.valueOf(day) : String.valueOf(day));
        String date = monthString + dayString;
        return date;
    }

    /**
     * Builds the request for submitting a task made from a plan. It reads planInfo, so the
     * plan_task extra must have been supplied. A null address is sent as an empty string, and the
     * participants and plan content ids are sent as JSON.
     */
    public Observable<NetworkResponds<SubmitTaskResponds>> createTask(TaskBaseInfo taskInfo) {
        Map<String, String> infos = new HashMap<>();
        infos.put("name", taskInfo.taskName);
        infos.put("type", String.valueOf(taskInfo.taskType));
        infos.put("contract_uuid", taskInfo.contract_uuid);
        infos.put("property", String.valueOf(taskInfo.taskProperty));
        if (taskInfo.address == null) {
            infos.put("address", "");
        } else {
            infos.put("address", taskInfo.address);
        }
        infos.put("flag", "1");
        infos.put("user_list", JsonUtils.getJson(taskInfo.participants));
        String personidJson = planInfo.getPlanId();
        String contentJson = JsonUtils.getJson(getContentIds());
        return Api.getApiService().submitFromPlanTaskResult(infos, personidJson, contentJson);
    }

    /**
     * Walks the plan's systems, their facility types, their facilities and each facility's test
     * contents, collecting every content's plan task id in that nested order. A plan with no
     * systems gives an empty list.
     */
    private List<String> getContentIds() {
        List<String> ids = new ArrayList<>();
        for (PlanTaskSystem system : planInfo.getPlans()) {
            for (FSystemType fSystemType : system.getPlanTaskProject_list()) {
                for (FacilityBean facilityBean : fSystemType.getFacilityBean_list()) {
                    for (FacilityTestContentBean contentBean : facilityBean.getFacilityTestContentList()) {
                        ids.add(contentBean.getPlanTaskId());
                    }
                }
            }
        }

        return ids;
    }

    /**
     * 是否来自未完成计划
     */
    public boolean isfromUnFinishPlan() {
        return isPlan == 1;
    }

    /**
     * 是否来自创建副本
     */
    public boolean isCopy() {
        return isCopy;
    }


    /**
     * 获取设备列表
     */
    public List<FacilityBean> getPlan() {
        // Flattens the plan to its facilities and attaches to each a JSON PlanInfo holding the
        // contract, plan, system, facility type and facility ids. The beans are the ones held by
        // planInfo, so they are changed in place.
        List<FacilityBean> beans = new ArrayList<>();
        for (PlanTaskSystem system : planInfo.getPlans()) {
            for (FSystemType fSystemType : system.getPlanTaskProject_list()) {
                for (FacilityBean facilityBean : fSystemType.getFacilityBean_list()) {
                    facilityBean.setPlanInfo(JsonUtils.getJson(new PlanInfo(planInfo.getContractId(), planInfo.getPlanId(), system.getPlanTaskSystemId(), fSystemType.getFsTypeId(), facilityBean.getFacilityId())));
                    beans.add(facilityBean);
                }
            }
        }
        return beans;
    }

    @Override
    public void onClickProject(ProjectInfos project) {
        mProjectName.setText(project.contract_name);
        mProjectName.setTag(project.contract_uuid);
    }
    /**
     * Both are found in initView. The row is hidden for plan tasks and for the 排查任务 type, and the
     * label's tag carries the numeric task attribute.
     */
    private View taskDurationOption;
    public TextView taskDuration;
}
