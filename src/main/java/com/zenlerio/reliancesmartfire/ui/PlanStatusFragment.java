/*
 * Shows a plan's progress on one screen: finished items fill the main list, unfinished and
 * executing items sit in a header view above it, and a ring shows the finished share. The three
 * getPlanStatus requests run one after another: finished (1), then unfinished (-1), then executing
 * (-2). Each one starts only from the success callback of the one before, so a failed or non-1
 * response stops the chain and leaves the later sections and the ring unset. Each response is
 * built into an expandable tree and counted by facility, and setProgress combines the three counts
 * once the last request returns.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.MExecuteAdapter;
import com.zenlerio.reliancesmartfire.adapter.MPlanStatusAdapter;
import com.zenlerio.reliancesmartfire.adapter.PlanStatusAdapter;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.mvp.BaseFragment;
import com.zenlerio.reliancesmartfire.bean.FSystemType;
import com.zenlerio.reliancesmartfire.bean.FacilityBean;
import com.zenlerio.reliancesmartfire.bean.FacilityTestContentBean;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PlanStatusInfo;
import com.zenlerio.reliancesmartfire.bean.PlanTaskSystem;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.widget.RingView;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The host activity must be a ContractPlanActivity, since initData reads the plan id from it by a
 * cast that throws for any other host.
 */
public class PlanStatusFragment extends BaseFragment {

    public RecyclerView mContent;
    PlanStatusAdapter mAdapter;
    UserInfos userBaseInfo;
    LayoutInflater inflater;
    RingView progressView;
    View headView;

    /**
     * Facility counts per status, set by getDataSize from each response and combined only in
     * setProgress; a count stays 0 until its own response arrives.
     */
    private int unFinishNum = 0;
    private int finishNum = 0;
    private int executNum = 0;

    private View unFinish;
    private RecyclerView rvUnFinish;
    MPlanStatusAdapter mUnFinishAdapter;

    private View executeView;
    private RecyclerView rvExecute;
    MExecuteAdapter mExecuteAdapter;

    /**
     * Top-level rows of the main (finished) list; the four lists after it only end up holding the
     * last sublist walked in bindPlanData.
     */
    ArrayList<MultiItemEntity> mList = new ArrayList<>();
    List<PlanTaskSystem> mTaskSystems = new ArrayList<>();
    List<FSystemType> systemTypes = new ArrayList<>();
    List<FacilityBean> mTaskProjects = new ArrayList<>();
    List<FacilityTestContentBean> mTask = new ArrayList<>();

    /**
     * Rows of the unfinished section inside headView, rebuilt by binUnFinishData; the lists after
     * it are loop holders as above.
     */
    ArrayList<MultiItemEntity> mListUnFinish = new ArrayList<>();
    List<PlanTaskSystem> unFinishTaskSystems = new ArrayList<>();
    List<FSystemType> unFinishSystemTypes = new ArrayList<>();
    List<FacilityBean> unFinishTaskProjects = new ArrayList<>();
    List<FacilityTestContentBean> unFinishTask = new ArrayList<>();

    /**
     * Rows of the executing section inside headView, rebuilt by bindExecuteData.
     */
    ArrayList<MultiItemEntity> mListExecut = new ArrayList<>();
    List<PlanTaskSystem> executeTaskSystems = new ArrayList<>();
    List<FSystemType> executeSystemTypes = new ArrayList<>();
    List<FacilityBean> executeProjects = new ArrayList<>();
    List<FacilityTestContentBean> executeTask = new ArrayList<>();

    /**
     * Tick values for the ring, filled once by setPoint; the field outlives the view, so it keeps
     * its contents when the view is rebuilt.
     */
    List<Integer> valueList = new ArrayList<>();
    /**
     * Holds only the most recently started request. Each request starts from the previous one's
     * success callback, so earlier ones have already delivered their result and this is the one
     * that can still be pending.
     */
    private Subscription mSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inflater = LayoutInflater.from(getContext());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // headView is inflated before initView because initView looks up the unfinished, executing
        // and finished views inside it. It is not attached here; initUnFinishStatus adds it to the
        // main adapter as a header.
        headView = inflater.inflate(R.layout.plan_status_head, null);
        initView();
        // initData must follow initView, because its callbacks use the adapters and views that
        // initView sets up.
        initData();
        return mRootView;
    }

    private void initView() {
        mContent = mRootView.findViewById(R.id.plan_status);
        progressView = mRootView.findViewById(R.id.rv_progress);
        // The guard keeps the ticks from doubling when the view is rebuilt for the same fragment
        // instance; without it a second onCreateView would leave twelve ticks instead of six.
        if (valueList.size() == 0) {
            setPoint();
        }
        progressView.setValueList(valueList);
        progressView.setPointer(false);

        unFinish = headView.findViewById(R.id.ll_unfinish);
        rvUnFinish = headView.findViewById(R.id.rv_unfinish);
        executeView = headView.findViewById(R.id.ll_execute);
        rvExecute = headView.findViewById(R.id.rv_execute);

        tvFinish = headView.findViewById(R.id.tc_finish);

        // A layout manager is set only if none exists yet, so one already present on the view is
        // kept; the same check is repeated for each list.
        if (null == rvUnFinish.getLayoutManager()) {
            LinearLayoutManager lm = new LinearLayoutManager(getActivity());
            rvUnFinish.setLayoutManager(lm);
        }

        // Adapters start on the still-empty lists; the bind methods later clear and refill these
        // same list objects and then call notifyDataSetChanged.
        mUnFinishAdapter = new MPlanStatusAdapter(mListUnFinish);
        mUnFinishAdapter.expandAll();
        rvUnFinish.setAdapter(mUnFinishAdapter);

        if (null == rvExecute.getLayoutManager()) {
            LinearLayoutManager lm = new LinearLayoutManager(getActivity());
            rvExecute.setLayoutManager(lm);
        }

        mExecuteAdapter = new MExecuteAdapter(mListExecut);
        mExecuteAdapter.expandAll();
        rvExecute.setAdapter(mExecuteAdapter);

        if (null == mContent.getLayoutManager()) {
            LinearLayoutManager lm = new LinearLayoutManager(getActivity());
            mContent.setLayoutManager(lm);
        }
        mAdapter = new PlanStatusAdapter(mList);
        mContent.setAdapter(mAdapter);
    }

    /**
     * Six ticks, from 0 to 100 in steps of 20.
     */
    private void setPoint() {
        valueList.add(0);
        valueList.add(20);
        valueList.add(40);
        valueList.add(60);
        valueList.add(80);
        valueList.add(100);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_plan_status;
    }


    private void initData() {
        userBaseInfo = App.getUserBaseInfo();

        ContractPlanActivity activity = (ContractPlanActivity) getActivity();
        // Starts the chain with the finished items; the unfinished and executing requests are
        // launched from its success callback.
        getFinishData(activity.getPlan().getPlan_uuid());
    }

    private void getUnFinishData(String planId) {
        mSubscription = Api
                .getApiService()
                .getPlanStatus(planId, -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<PlanStatusInfo>>() {
                    @Override
                    public void call(NetworkResponds<PlanStatusInfo> planStatusInfoNetworkResponds) {
                        if (planStatusInfoNetworkResponds.status == 1) {
                            // If this request fails, getExecutingData is never called, so
                            // executNum stays 0 and setProgress never runs.
                            unFinishNum = getDataSize(planStatusInfoNetworkResponds);
                            binUnFinishData(planStatusInfoNetworkResponds);
                            getExecutingData(planId);
                        } else  {
                            // Any status other than 1 shows the login dialog and ends the chain
                            // here.
                            showLoginDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors only show a toast and log; nothing is retried and no later step
                        // is started.
                        ToastUtils.shortToast(getActivity(), getString(R.string.error));
                        Log.i("error", throwable.toString());
                        Log.i("000", "call: 计划未完成获得失败");
                    }
                });
    }

    private void getExecutingData(String planId) {
        mSubscription = Api
                .getApiService()
                .getPlanStatus(planId, -2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<PlanStatusInfo>>() {
                    @Override
                    public void call(NetworkResponds<PlanStatusInfo> planStatusInfoNetworkResponds) {
                        if (planStatusInfoNetworkResponds.status == 1) {
                            // setProgress is reached only here, after all three counts have been
                            // set by successful responses.
                            executNum = getDataSize(planStatusInfoNetworkResponds);
                            bindExecuteData(planStatusInfoNetworkResponds);
                            setProgress();
                        } else  {
                            showLoginDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.shortToast(getActivity(), getString(R.string.error));
                        Log.i("error", throwable.toString());
                        Log.i("000", "call: 计划执行中获得失败");
                    }
                });
    }

    private void getFinishData(String planId) {
        mSubscription = Api
                .getApiService()
                .getPlanStatus(planId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<PlanStatusInfo>>() {
                    @Override
                    public void call(NetworkResponds<PlanStatusInfo> planStatusInfoNetworkResponds) {
                        if (planStatusInfoNetworkResponds.status == 1) {
                            // On status 1, data must be non-null, because bindPlanData and
                            // getDataSize both call getPlans on it.
                            bindPlanData(planStatusInfoNetworkResponds);
                            finishNum = getDataSize(planStatusInfoNetworkResponds);
                            getUnFinishData(planId);
                        } else  {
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

    private void setProgress() {
        // US symbols, as PlanProgressFragment uses: parseFloat reads the text back in any phone
        // language. When all three counts are 0, the division is 0/0 and gives NaN; formatting and
        // parsing it back keeps it as NaN, so the ring gets (int)NaN, which is 0.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // The cast to float comes before the division, so integer division does not truncate the
        // ratio to 0. With 1 finished, 2 unfinished and 1 executing, 1/4 = 0.25 is formatted as
        // "0.25" and parsed back, so the ring gets 25. The round trip keeps two decimals, so 1/3
        // becomes 0.33.
        float progressValue = Float.parseFloat(df.format((float)finishNum/(finishNum + unFinishNum + executNum)));
        progressView.setValue((int)(progressValue * 100), (i) -> {}, (int)progressValue * 2000);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing keeps a late response from touching views that are already destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    //已完成
    private TextView tvFinish;
    /**
     * Builds the four-level response (system, system type, facility, test content) into an
     * expandable tree: each level is attached to its parent with addSubItem, and only systems go
     * into mList. mList is cleared first, so a second call replaces the rows instead of appending
     * to them.
     */
    private void bindPlanData(NetworkResponds<PlanStatusInfo> planStatusInfoNetworkResponds) {
        mList.clear();
        mTaskSystems = planStatusInfoNetworkResponds.data.getPlans();
        for(PlanTaskSystem  mTaskSystem : mTaskSystems){
            systemTypes = mTaskSystem.getPlanTaskProject_list();
            for(FSystemType systemType: systemTypes){
                mTaskSystem.addSubItem(systemType);
                mTaskProjects = systemType.getFacilityBean_list();
                for(FacilityBean taskProject: mTaskProjects){
                    systemType.addSubItem(taskProject);
                    mTask = taskProject.getFacilityTestContentList();
                    for(FacilityTestContentBean task: mTask){
                        taskProject.addSubItem(task);
                    }
                }
            }
            mList.add(mTaskSystem);
        }

        initFinishStatus();
    }

    private void initFinishStatus() {
        // With no finished items, only the finished label in the header is hidden; the main list
        // stays empty.
        if (mList.size() > 0) {
            mAdapter.getLastProjects();
            mAdapter.notifyDataSetChanged();
            mAdapter.expandAll();
            rvUnFinish.scrollToPosition(0);
        } else {
            tvFinish.setVisibility(View.GONE);
        }
    }

    //未执行的内容填入headview
    private void binUnFinishData(NetworkResponds<PlanStatusInfo> planStatusInfoNetworkResponds) {
        // Same tree building as bindPlanData, but into the unfinished section's list inside the
        // header.
        mListUnFinish.clear();
        unFinishTaskSystems = planStatusInfoNetworkResponds.data.getPlans();
        for(PlanTaskSystem  mTaskSystem : unFinishTaskSystems){
            unFinishSystemTypes = mTaskSystem.getPlanTaskProject_list();
            for(FSystemType systemType: unFinishSystemTypes){
                mTaskSystem.addSubItem(systemType);
                unFinishTaskProjects = systemType.getFacilityBean_list();
                for(FacilityBean taskProject: unFinishTaskProjects){
                    systemType.addSubItem(taskProject);
                    unFinishTask = taskProject.getFacilityTestContentList();
                    for(FacilityTestContentBean task: unFinishTask){
                        taskProject.addSubItem(task);
                    }
                }
            }
            mListUnFinish.add(mTaskSystem);
        }

        initUnFinishStatus();
    }

    /**
     * The header is added whether or not unfinished items exist, because it also carries the
     * executing section and the finished label. It is added once per created view, after the
     * finished list has been bound.
     */
    private void initUnFinishStatus() {
        if (mListUnFinish.size() > 0) {
            mUnFinishAdapter.getLastProjects();
            mUnFinishAdapter.notifyDataSetChanged();
            mUnFinishAdapter.expandAll();
        } else {
            // Hides the whole unfinished block, not just its list.
            unFinish.setVisibility(View.GONE);
        }

        //填入数据
        mAdapter.addHeaderView(headView);
    }

    /**
     * Same tree building for the executing section, which is the last of the three to arrive.
     */
    private void bindExecuteData(NetworkResponds<PlanStatusInfo> planStatusInfoNetworkResponds) {
        //填入执行中
        mListExecut.clear();
        executeTaskSystems = planStatusInfoNetworkResponds.data.getPlans();
        for(PlanTaskSystem  mTaskSystem : executeTaskSystems){
            executeSystemTypes = mTaskSystem.getPlanTaskProject_list();
            for(FSystemType systemType: executeSystemTypes){
                mTaskSystem.addSubItem(systemType);
                executeProjects = systemType.getFacilityBean_list();
                for(FacilityBean taskProject: executeProjects){
                    systemType.addSubItem(taskProject);
                    executeTask = taskProject.getFacilityTestContentList();
                    for(FacilityTestContentBean task: executeTask){
                        taskProject.addSubItem(task);
                    }
                }
            }
            mListExecut.add(mTaskSystem);
        }

        initExecuteStatus();
    }

    private void initExecuteStatus() {
        if (mListExecut.size() > 0) {
            mExecuteAdapter.getLastProjects();
            mExecuteAdapter.notifyDataSetChanged();
            mExecuteAdapter.expandAll();
        } else {
            // Hides the executing block when the response has no systems.
            executeView.setVisibility(View.GONE);
        }
    }

    /**
     * Counts facilities, the third level, not systems or test contents. For example, one system
     * whose two types hold 3 and 2 facilities gives 5, however many test contents they have. Every
     * list along the way must be non-null.
     */
    private int getDataSize(NetworkResponds<PlanStatusInfo> responds) {
        int size = 0;
        for (PlanTaskSystem system: responds.data.getPlans()) {
            List<FSystemType> list = system.getPlanTaskProject_list();
            for (FSystemType fSystemType: list) {
                size += fSystemType.getFacilityBean_list().size();
            }
        }
        return size;
    }

}
