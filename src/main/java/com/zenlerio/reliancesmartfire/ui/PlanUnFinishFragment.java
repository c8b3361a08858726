/*
 * Lists a plan's unfinished items (status -1) as a selectable expandable tree and turns the chosen
 * test contents into a new task. When a successful response arrives, bindPlanData builds the tree
 * and the adapter is created on it; until then mAdapter is null. On a tap of the create button,
 * the selection is read from the adapter and setTaskInfo prunes mInfo in place down to the
 * selected items and the branches above them. The pruned plan is then passed as a Serializable
 * extra to CreateTaskActivity, and the host activity is finished.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.PlanUnFinishAdapter;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.mvp.BaseFragment;
import com.zenlerio.reliancesmartfire.bean.FSystemType;
import com.zenlerio.reliancesmartfire.bean.FacilityBean;
import com.zenlerio.reliancesmartfire.bean.FacilityTestContentBean;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PlanStatusInfo;
import com.zenlerio.reliancesmartfire.bean.PlanTaskSystem;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.common.utils.ToofastUtils;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlanUnFinishFragment extends BaseFragment {

    public RecyclerView mContent;
    /**
     * Null until a status-1 response arrives; every use must allow for that.
     */
    PlanUnFinishAdapter mAdapter;
    UserInfos userBaseInfo;
    public Button createTask;
    /**
     * Replaced on each create tap with the adapter's current selection.
     */
    List<FacilityTestContentBean> mSelectTask = new ArrayList<>();

    ArrayList<MultiItemEntity> mList = new ArrayList<>();
    /**
     * The whole response payload, kept for setTaskInfo, which prunes this object itself instead of
     * building a new one.
     */
    PlanStatusInfo mInfo;
    private Subscription mSubscription;
    /**
     * Extra key under which the pruned plan is put for CreateTaskActivity.
     */
    public static final String PLAN_TASK = "plan_task";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plan_unfinish;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first because the response callback sets the adapter on mContent, which
        // initView looks up.
        initView();
        initData();

    }

    private void initView() {
        createTask = mRootView.findViewById(R.id.createTask);

        // The adapter is created only when the request succeeds; a tap before that happens finds
        // no selection.
        createTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectTask = mAdapter == null ? new ArrayList<FacilityTestContentBean>() : mAdapter.getmSelectId();
                if (mSelectTask.size() > 0) {
                    // A tap counts only if there is a selection and ToofastUtils.tooFast() returns
                    // false; otherwise the repeat tap is dropped without a message.
                    if (ToofastUtils.tooFast()) {
                        return;
                    }
                    setTaskInfo(mSelectTask);
                } else {
                    // An empty selection only shows a toast.
                    ToastUtils.shortToast(getActivity(), "请选择执行任务");
                }
            }
        });

        mContent = mRootView.findViewById(R.id.plan_un_finish);
        if (null == mContent.getLayoutManager()) {
            LinearLayoutManager lm = new LinearLayoutManager(getActivity());
            mContent.setLayoutManager(lm);
        }

    }

    private void initData() {
        userBaseInfo = App.getUserBaseInfo();
        // The host must be a ContractPlanActivity; the plan uuid comes from it.
        ContractPlanActivity activity = (ContractPlanActivity) getActivity();
        mSubscription = Api
                .getApiService()
                .getPlanStatus(activity.getPlan().getPlan_uuid(), -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<PlanStatusInfo>>() {
                    @Override
                    public void call(NetworkResponds<PlanStatusInfo> planStatusInfoNetworkResponds) {
                        if (planStatusInfoNetworkResponds.status == 1) {
                            // The tree is bound before the adapter is created, so expandAll acts
                            // on the filled list.
                            bindPlanData(planStatusInfoNetworkResponds);

                            mAdapter = new PlanUnFinishAdapter(mList);
                            mAdapter.expandAll();

                            mAdapter.setOnChecKedListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                            mContent.setAdapter(mAdapter);
                        } else  {
                            // On a non-1 status the adapter is never created, so the create button
                            // keeps reporting an empty selection.
                            showLoginDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request also leaves mAdapter null.
                        ToastUtils.shortToast(getActivity(), getString(R.string.error));
                        Log.i("error", throwable.toString());
                        Log.i("000", "call: 计划执行情况获得失败");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Callable only after a successful response has created mAdapter; the same holds for
     * cancleAll.
     */
    public void selectAll() {
        mAdapter.selectAll();
    }

    public void cancleAll() {
        mAdapter.cancelSelectAll();
    }

    /**
     * Builds the same four-level expandable tree as the status screen (system, system type,
     * facility, test content) and keeps the payload in mInfo for the later pruning.
     */
    private void bindPlanData(NetworkResponds<PlanStatusInfo> planStatusInfoNetworkResponds) {
        mList.clear();
        mInfo = planStatusInfoNetworkResponds.data;
        for(PlanTaskSystem  mTaskSystem : planStatusInfoNetworkResponds.data.getPlans()){
            for(FSystemType systemType: mTaskSystem.getPlanTaskProject_list()){
                mTaskSystem.addSubItem(systemType);
                for(FacilityBean taskProject: systemType.getFacilityBean_list()){
                    systemType.addSubItem(taskProject);
                    for(FacilityTestContentBean task: taskProject.getFacilityTestContentList()){
                        taskProject.addSubItem(task);
                    }
                }
            }
            mList.add(mTaskSystem);
        }
    }

    /**
     * Prunes bottom-up in four passes, because each pass tests for emptiness left by the one
     * before. For example, a facility with contents A, B and C and a selection of {B} keeps only
     * B. A facility whose contents are all unselected becomes empty and is removed in the second
     * pass, which can then empty its system type for the third pass.
     */
    private void setTaskInfo(List<FacilityTestContentBean> list) {
        // The local variable refers to the same object as the field, so the removals change the
        // field's data too.
        PlanStatusInfo mInfo = this.mInfo;
        for (PlanTaskSystem system : mInfo.getPlans()) {
            for (FSystemType fSystemType : system.getPlanTaskProject_list()) {
                for (FacilityBean facilityBean : fSystemType.getFacilityBean_list()) {
                    Iterator<FacilityTestContentBean> iterator = facilityBean.getFacilityTestContentList().iterator();
                    while(iterator.hasNext()){
                        FacilityTestContentBean facilityTestContentBean = iterator.next();
                        // Matching uses List.contains, so a test content stays only if it equals
                        // one of the selected items.
                        if (!list.contains(facilityTestContentBean)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        // Second pass: drops facilities left with no test contents.
        for (PlanTaskSystem system : mInfo.getPlans()) {
            for (FSystemType fSystemType : system.getPlanTaskProject_list()) {
                Iterator<FacilityBean> iterator = fSystemType.getFacilityBean_list().iterator();
                while(iterator.hasNext()){
                    FacilityBean facilityBean = iterator.next();
                    if(facilityBean.getFacilityTestContentList().size() == 0){
                        iterator.remove();
                    }
                }
            }
        }

        // Third pass: drops system types left with no facilities.
        for (PlanTaskSystem system : mInfo.getPlans()) {
            Iterator<FSystemType> iterator = system.getPlanTaskProject_list().iterator();
            while(iterator.hasNext()){
                FSystemType fSystemType = iterator.next();
                if(fSystemType.getFacilityBean_list().size() == 0){
                    iterator.remove();
                }
            }
        }

        // Last pass: drops systems left with no system types, so the plan holds only branches that
        // lead to a selected test content.
        Iterator<PlanTaskSystem> iterator = mInfo.getPlans().iterator();
        while(iterator.hasNext()){
            PlanTaskSystem system = iterator.next();
            if(system.getPlanTaskProject_list().size() == 0){
                iterator.remove();
            }
        }
        Intent intent = new Intent(getActivity(), CreateTaskActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PLAN_TASK, mInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        // The plan screen is closed once the task screen starts, so Back from the task screen does
        // not return to it.
        getActivity().finish();
    }
}
