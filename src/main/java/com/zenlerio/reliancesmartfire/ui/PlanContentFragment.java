/*
 * Loads the content of one plan and shows it as a fully expanded five-level tree: plan items, fire
 * systems, system types, facilities and test contents. The plan uuid comes from the host activity,
 * which must be a ContractPlanActivity. onActivityCreated first sets up the RecyclerView, then
 * sends the request. On success bindPlanData links each level to its parent with addSubItem, and a
 * new adapter is built over mList.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.PlanContentAdapter;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.mvp.BaseFragment;
import com.zenlerio.reliancesmartfire.bean.FSystemType;
import com.zenlerio.reliancesmartfire.bean.FacilityBean;
import com.zenlerio.reliancesmartfire.bean.FacilityTestContentBean;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PlanTaskInfo;
import com.zenlerio.reliancesmartfire.bean.PlanTaskItem;
import com.zenlerio.reliancesmartfire.bean.PlanTaskSystem;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * PlanTask 的Fragment
 */

public class PlanContentFragment extends BaseFragment {


    public RecyclerView mContent;

    PlanContentAdapter mAdapter;

    /**
     * Top-level rows only; it holds PlanTaskItem objects, and every deeper level is reached
     * through their sub items.
     */
    ArrayList<MultiItemEntity> mList = new ArrayList<>();
    /**
     * These lists are overwritten during bindPlanData and finally hold the last list visited at
     * each level.
     */
    List<PlanTaskItem> mPlans = new ArrayList<>();
    List<PlanTaskSystem> mTaskSystems = new ArrayList<>();
    List<FSystemType> systemTypes = new ArrayList<>();
    List<FacilityBean> mTaskProjects = new ArrayList<>();
    List<FacilityTestContentBean> mTask = new ArrayList<>();

    UserInfos userBaseInfo;

    private Subscription mSubscription;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_plan_content;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // View setup comes before the request, so the RecyclerView has a layout manager before an
        // adapter is set.
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }


    private void initData() {

        userBaseInfo = App.getUserBaseInfo();
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        final ContractPlanActivity activity = (ContractPlanActivity) getActivity();

        mSubscription = Api.getApiService().getPlanContent(activity.getPlan().getPlan_uuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<PlanTaskInfo>>() {
                    @Override
                    public void call(NetworkResponds<PlanTaskInfo> resp) {

                        // Any status other than 1 goes to the base class's showLoginDialog instead
                        // of an error toast.
                        if (resp.status == 1) {
                            bindPlanData(resp);
                            // A fresh adapter is made on each success, and expandAll opens every
                            // level so the whole tree is visible at once.
                            mAdapter = new PlanContentAdapter(mList);
                            mAdapter.expandAll();
                            mContent.setAdapter(mAdapter);

                        } else {
                            showLoginDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.shortToast(getActivity(), getString(R.string.error));
                        Log.i("error", throwable.toString());

                    }
                });
    }

    // 初始化view
    private void initView() {

        mContent = (RecyclerView) mRootView.findViewById(R.id.plan_content);
        // A layout manager is added only when the layout did not already set one.
        if (mContent.getLayoutManager() == null) {
            //设置布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mContent.setLayoutManager(layoutManager);
        }
    }

    /**
     * mList is cleared so a second call does not repeat top rows. Each nested list must be
     * non-null or the loop throws. Example: one plan item with two systems, each holding one type,
     * one facility and three contents, gives mList size 1 with 2 + 2 + 2 + 6 descendants.
     */
    private void bindPlanData(NetworkResponds<PlanTaskInfo> resp) {
        mList.clear();
        mPlans = resp.data.getDetail();
        for (PlanTaskItem planTaskItem : mPlans) {
            mTaskSystems = planTaskItem.getFsystem_list();
            for (PlanTaskSystem planTaskSystem : mTaskSystems) {
                planTaskItem.addSubItem(planTaskSystem);
                systemTypes = planTaskSystem.getPlanTaskProject_list();   //子系统
                for (FSystemType systemType : systemTypes) {
                    planTaskSystem.addSubItem(systemType);
                    mTaskProjects = systemType.getFacilityBean_list();    //维保对象列表
                    for (FacilityBean projects : mTaskProjects) {
                        systemType.addSubItem(projects);
                        mTask = projects.getFacilityTestContentList();    //维保内容列表
                        for (FacilityTestContentBean task : mTask) {
                            projects.addSubItem(task);
                        }
                    }
                }
            }
            // A top-level item is added only after its whole subtree has been attached.
            mList.add(planTaskItem);
        }
    }

    @Override
    public void onDestroyView() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Left empty, so no loading indicator is shown for this request.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }
}
