/*
 * Lets the user pick contract facilities for a measurement task and writes local measurement
 * records for them before opening the next screen. onCreate builds the list view first, then
 * initData reads the task info, contract id, excluded facilities and supplement flag from the
 * Intent, loads the task row from the local database and fetches the contract's facility tree on
 * an io thread. The response is nested into a system, type and facility tree and shown through
 * ContractFacilityAdapter once it arrives on the main thread. The toolbar label toggles select
 * all. The create button saves records either per matching test content or as one fixed record per
 * facility, passes the same task info on, and finishes.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.ContractFacilityAdapter;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.ContractFacility;
import com.zenlerio.reliancesmartfire.bean.ContractFacilityInfo;
import com.zenlerio.reliancesmartfire.bean.ContractSysTemType;
import com.zenlerio.reliancesmartfire.bean.ContractSystem;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.common.utils.ToofastUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MeasurementTaskSelectFacActivity extends BaseActivity implements View.OnClickListener {


    RecyclerView content;
    Button btCreateTask;
    /**
     * Holds only top-level systems; types and facilities are reached through addSubItem, which
     * lets the adapter expand them.
     */
    List<MultiItemEntity> mList = new ArrayList<>();
    List<ContractSystem> contractSystems = new ArrayList<>();
    List<ContractSysTemType> contractSysTemTypes = new ArrayList<>();
    List<ContractFacility> contractFacilities = new ArrayList<>();
    //已经选择过的设施列表
    ArrayList<String> mSelect = new ArrayList<>();
    ContractFacilityAdapter mAdapter;
    TextView addFac;
    //用户基本信息
    UserInfos userBaseInfo;
    //任务基本信息
    TaskBaseInfo baseInfo;
    //任务基本信息
    String[] inputTaskInfo;
    //合同Id
    String contractId;
    /**
     * Read from the "is_supplement" extra, default false; it picks which path the create button
     * takes.
     */
    boolean isSupplement = false;
    Subscription mSubscription;
    @Override
    public int getLayoutId() {
        return R.layout.activity_measurement_task_selectfac;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        initData();
    }




    private void initData() {
        userBaseInfo = App.getUserBaseInfo();
        inputTaskInfo = getIntent().getStringArrayExtra("task_info");
        if (inputTaskInfo != null)
        {
            // Looks up the task by the uuid in element 0 and keeps the first matching row; its
            // taskAttr drives both the request and which test contents get records.
            baseInfo = (TaskBaseInfo) Dbmanager.query(TaskBaseInfo.class, "task_uuid = ?", inputTaskInfo[0]).get(0);
        }
        contractId = getIntent().getStringExtra("contract_uuid");
        mSelect = getIntent().getStringArrayListExtra("not_select_fac");
        isSupplement = getIntent().getBooleanExtra("is_supplement",false);
        // The result is delivered on the main thread because the callback touches the
        // RecyclerView.
        mSubscription = Api.getApiService().getContractFacility(contractId,baseInfo.taskAttr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<ContractFacilityInfo>>() {
                    @Override
                    public void call(NetworkResponds<ContractFacilityInfo> data) {
                        // Only status 1 builds the list; any other status leaves the screen empty
                        // and shows no toast.
                        if (data.status ==1)
                        {
                            ContractFacilityInfo info = data.data;

                            bindData(info);
                            // The adapter is made only here, after the data arrives, and expandAll
                            // opens every level at once.
                            mAdapter = new ContractFacilityAdapter(mList);
                            mAdapter.setNotSelectFac(mSelect);
                            mAdapter.expandAll();
                            content.setAdapter(mAdapter);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.shortToast(getApplicationContext(), getString(R.string.error));
                        LogUtils.e("error",throwable.toString());
                    }
                });
    }

    private void initView() {
        content = (RecyclerView) this.findViewById(R.id.rv_content);
        if (content.getLayoutManager() == null)
        {
            content.setLayoutManager(new LinearLayoutManager(this));

        }
        btCreateTask = (Button) this.findViewById(R.id.createTask);
        btCreateTask.setOnClickListener(this);
    }

    private void bindData(ContractFacilityInfo info) {
        // Clearing first keeps a repeated bind from adding the same systems twice.
        mList.clear();
        // init data
        contractSystems = info.getFs_list();
        // Example: one system with two types of three facilities each gives mList one entry, the
        // system two sub items and each type three. The three list fields end up holding the last
        // lists walked.
        for (ContractSystem contractContractSystem : contractSystems) {
            contractSysTemTypes = contractContractSystem.getFs_type_list();
            for (ContractSysTemType contractContractSystemType : contractSysTemTypes) {
                contractContractSystem.addSubItem(contractContractSystemType);
                contractFacilities = contractContractSystemType.getFacility_list();
                for (ContractFacility contractFacility : contractFacilities) {
                    contractContractSystemType.addSubItem(contractFacility);
                }

            }
            mList.add(contractContractSystem);
        }
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        addFac = (TextView) this.findViewById(R.id.tv_data);
        addFac.setText("全选");
        // The tag stores the toggle state: 1 means the next tap selects all, 0 means it cancels.
        addFac.setTag(1);
        addFac.setOnClickListener(this);
        addFac.setVisibility(View.VISIBLE);
    }


    @Override
    public int getToolBarTitle() {
        return R.string.meansurement_task;
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.createTask:
                // Drops the tap when tooFast() returns true, so a quick second tap does not write
                // the records a second time.
                if (ToofastUtils.tooFast()) {
                    return;
                }
                if (isSupplement)
                {
                    goSupplementFacList();
                } else
                {
                    goFacList();
                }
                break;
            case R.id.tv_data:
                selectAll((Integer) v.getTag());
                break;
        }
    }

    // 标记为1时全选，否则取消全选
    private void selectAll(int flag) {
        // Each branch flips both the label and the tag, so the next tap does the opposite action.
        if (mAdapter == null) {
            return;
        }
        if (flag == 1) {
            mAdapter.selectAll();

            addFac.setText("取消");
            addFac.setTag(0);
        } else {
            mAdapter.cancelSelectAll();
            addFac.setText("全选");
            addFac.setTag(1);
        }
    }

    private void goFacList() {
        if (mAdapter == null) {
            return;
        }
        List<ContractFacility> selectFac = mAdapter.getmSelectFac();
        List<TemplateData.ContentBean> templeta = TemplateManager.getTemplateInstance().getTempleta().getContent();
        for (ContractFacility contractFacility : selectFac) {
            // One random file name per facility, shared by all of that facility's records.
            String randomFileName = Utils.getRandomFileName();
            for (TemplateData.ContentBean contentBean : templeta) {
                // Matches template entries by facility uuid; every matching entry adds its own
                // records.
                if (contractFacility.getFacility_uuid().equals(contentBean.getFacility_uuid())) {
                    List<TemplateData.ContentBean.FtestContentsBean> ftest_contents = contentBean.getFtest_contents();
                    //添加检测内容
                    for (int i = 0; i < ftest_contents.size(); i++) {
                        // Records are written only when the task row exists with taskAttr above 0;
                        // with taskAttr 0 the facility gets no records.
                        if (baseInfo != null && baseInfo.taskAttr > 0) {
                            //根据任务的属性添加测试 设备检测内容
                            if (ftest_contents.get(i).getTask_attr() <= baseInfo.taskAttr) {
                                MeasureMentRecordsBean measureMentRecordsBean = new MeasureMentRecordsBean("", inputTaskInfo[0], i, contractFacility.getFacility_name(), contractFacility.getFacility_uuid(), randomFileName);
                                measureMentRecordsBean.ftcUuid = ftest_contents.get(i).getFtc_uuid();
                                measureMentRecordsBean.save();
                            }
                        }

                    }
                }
            }
        }
        // The next screen gets the same task_info. finish removes this screen so Back does not
        // return to the selection.
        Intent intent = new Intent(this, MeasurementTaskFacListActivity.class);
        intent.putExtra("task_info", inputTaskInfo);
        startActivity(intent);
        finish();

    }

    private void goSupplementFacList() {
        if (mAdapter == null) {
            return;
        }
        List<ContractFacility> selectFac = mAdapter.getmSelectFac();
        List<TemplateData.ContentBean> templeta = TemplateManager.getTemplateInstance().getTempleta().getContent();
        for (ContractFacility contractFacility : selectFac) {
            String randomFileName = Utils.getRandomFileName();
            for (TemplateData.ContentBean contentBean : templeta) {
                if (contractFacility.getFacility_uuid().equals(contentBean.getFacility_uuid())) {
                    //添加一个补充检测内容
                    int i = 0;
                    MeasureMentRecordsBean measureMentRecordsBean = new MeasureMentRecordsBean("", inputTaskInfo[0], i, contractFacility.getFacility_name(), contractFacility.getFacility_uuid(), randomFileName);
                    // Uses a fixed ftcUuid and a fixed attachment label instead of a template test
                    // content.
                    measureMentRecordsBean.ftcUuid = "00000000-0000-0000-0000-000000000000";
                    measureMentRecordsBean.attachment="拍照测试过程";
                    measureMentRecordsBean.save();

                }
            }
        }
        Intent intent = new Intent(this, MeasurementSupplementTaskFacListActivity.class);
        intent.putExtra("task_info", inputTaskInfo);
        startActivity(intent);
        finish();
    }

}
