/*
 * Lists plan reminders grouped by contract. It fetches the contract list, then sends one plan
 * request per contract; the requests run in parallel. Each successful reply attaches that
 * contract's plans as sub items and adds the contract to mList. When every contract's request has
 * finished, the loading dialog is dismissed and the adapter is built with its first row
 * expanded. Tapping a contract name shows that name in a ToastDialog.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.ContractPlanAdapter;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.ContractListForPlan;
import com.zenlerio.reliancesmartfire.bean.ContractPlan;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.ToastDialog;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 计划提醒Activity
 */
public class PlanRemindActivity extends BaseActivity implements ContractPlanAdapter.OnClickPlanContractListener {
    RecyclerView rvContent;
    ContractPlanAdapter mAdapter;
    private LoadingDialog mLoading;

    /**
     * Contracts whose plans have arrived, in the order the replies came back, which can differ
     * from the server's list order.
     */
    ArrayList<MultiItemEntity> mList = new ArrayList<>();
    /**
     * Number of contracts whose plan request did not succeed.
     */
    int mFailed;
    /**
     * Its size is the target count that tells getContractPlan when every contract has been loaded.
     */
    List<ContractListForPlan.ContractListBean> mContracts = new ArrayList<>();
    ToastDialog toastDialog;
    /**
     * Overwritten by every reply and holds only the most recent contract's plans.
     */
    List<ContractPlan.PlanListBean> mComtractPlan = new ArrayList<>();

    UserInfos userBaseInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_remind;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.plan_notice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        userBaseInfo = App.getUserBaseInfo();
        Api.getApiService().getContractListForPlan()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<ContractListForPlan>>() {
                    @Override
                    public void call(NetworkResponds<ContractListForPlan> resp) {
                        // Any status other than 1 goes to the base class's showUnLoginDialog.
                        if (resp.status == 1) {
                            bindContractData(resp);
                        } else {
                            showUnLoginDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors only show a toast and log; no loading dialog was shown yet at
                        // this stage.
                        ToastUtils.shortToast(PlanRemindActivity.this, getString(R.string.error));
                        Log.i("000_0", throwable.toString());

                    }
                });
    }

    /**
     * 初始化view
     */
    private void initView() {
        mLoading = new LoadingDialog();
        rvContent = (RecyclerView) findViewById(R.id.content);
        if (rvContent.getLayoutManager() == null) {
            //设置布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rvContent.setLayoutManager(layoutManager);
        }
        toastDialog = new ToastDialog();

    }

    /**
     * With no contracts, only a toast is shown and the loading dialog is never opened.
     */
    private void bindContractData(NetworkResponds<ContractListForPlan> resp) {
        mContracts = resp.data.getContract_list();
        if(mContracts.size()>0){
            // Shown once before the fan-out, and dismissed only when every contract's request has
            // finished.
            showProgress();
            for (ContractListForPlan.ContractListBean contract : mContracts) {
                // Each call is independent, so the replies may finish in any order.
                getContractPlan(contract);
            }
        }else {
            showToast("暂无计划任务");
        }

    }

    /**
     * The contract is final so the callback can attach plans to this exact contract object.
     */
    private void getContractPlan(final ContractListForPlan.ContractListBean contract) {
        Api.getApiService().getContractPlan(contract.getContract_uuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<ContractPlan>>() {
                    @Override
                    public void call(NetworkResponds<ContractPlan> resp) {
                        if (resp.status == 1) {
                            mComtractPlan = resp.data.getPlan_list();
                            for (ContractPlan.PlanListBean plan : mComtractPlan) {
                                contract.addSubItem(plan);
                            }
                            // Example: with 3 contracts, the first two replies only grow mList to
                            // 1 and then 2, and the third makes 3 == 3 and builds the list.
                            mList.add(contract);
                            showListIfDone();
                        } else {
                            // A non-success reply shows the server's msg, and this contract is not
                            // added to mList.
                            ToastUtils.shortToast(PlanRemindActivity.this, resp.msg);
                            mFailed++;
                            showListIfDone();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.shortToast(PlanRemindActivity.this, getString(R.string.error));
                        LogUtils.i("000_1", throwable.toString());
                        mFailed++;
                        showListIfDone();

                    }
                });
    }


    private void showListIfDone() {
        // 所有合同的计划都加载完后再显示列表
        if(mList.size()+mFailed==mContracts.size()){
            dismissProgress();
            mAdapter = new ContractPlanAdapter(mList);
            mAdapter.setOnClickPlanContractListener(PlanRemindActivity.this);
            rvContent.setAdapter(mAdapter);
            // Opens the first row, which is the contract whose reply came back
            // first.
            mAdapter.expand(0);
        }
    }

    @Override
    public void showProgress() {
        // Shown through the support fragment manager under the tag "loading".
        mLoading.show(getSupportFragmentManager(), "loading");
    }

    @Override
    public void dismissProgress() {
        mLoading.dismiss();
    }

    @Override
    public void onClickContractName(String contractName) {
        if (toastDialog != null) {
            toastDialog.showToastDialog(getFragmentManager(), contractName);
        }
    }
}
