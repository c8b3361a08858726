/*
 * Shows the list of tasks waiting to be received. Once the activity exists, the fragment builds
 * ReceiveModelImp and ReceivePresenterImp, and the presenter handles item clicks from
 * ReceiveTaskListAdapter and sends results back through changeListInfos. The presenter's create()
 * runs on every onResume, and a chosen task opens ResTaskActivity with request code 100.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.ReceiveTaskListAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseFragment;
import com.zenlerio.reliancesmartfire.bean.TaskInfo;
import com.zenlerio.reliancesmartfire.common.utils.Displayutil;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.SpaceItemDecoration;
import com.zenlerio.reliancesmartfire.contract.ReceiveContract;
import com.zenlerio.reliancesmartfire.model.ReceiveModelImp;
import com.zenlerio.reliancesmartfire.presenter.ReceivePresenterImp;

import java.util.ArrayList;
import java.util.List;

public class ReceiveFragment extends BaseFragment implements ReceiveContract.ReceiveViewContract {

    /**
     * Created in onCreateView and shown through the activity's fragment manager under the tag
     * "loading".
     */
    private LoadingDialog loadingDialog;

    private List<TaskInfo> taskList = new ArrayList<>();

    public RecyclerView mContent;

    private ReceivePresenterImp receivePresenterImp;

    private ReceiveModelImp receiveModelImp;

    private ReceiveTaskListAdapter receiveTaskListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The returned view is the base class's mRootView; the only thing this method adds is the
        // loading dialog.
        super.onCreateView(inflater, container, savedInstanceState);
        loadingDialog = new LoadingDialog();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up here rather than in onCreateView, using the mRootView that onCreateView
        // returned.
        mContent = mRootView.findViewById(R.id.lv_receiver_task_item);
        receiveModelImp = new ReceiveModelImp(getActivity());
        receivePresenterImp = new ReceivePresenterImp(this, receiveModelImp);
        receiveTaskListAdapter = new ReceiveTaskListAdapter(taskList, getContext());
        receiveTaskListAdapter.setOnItemClickListener(receivePresenterImp);
        mContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mContent.addItemDecoration(new SpaceItemDecoration(Displayutil.dip2px(getContext(), 5)));
        mContent.setAdapter(receiveTaskListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume rather than once, so the presenter starts again each time the
        // fragment returns to the foreground, for example after ResTaskActivity closes.
        receivePresenterImp.create();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_receive_old;
    }

    @Override
    public void showProgress() {
        loadingDialog.show(getActivity().getSupportFragmentManager(), "loading");
    }

    @Override
    public void dismissProgress() {
        loadingDialog.dismiss();
    }

    @Override
    public void changeListInfos(List<TaskInfo> list) {
        // Clears and refills the list object passed to the adapter rather than replacing it, then
        // notifies the adapter.
        taskList.clear();
        taskList.addAll(list);
        receiveTaskListAdapter.notifyDataSetChanged();
    }

    /**
     * @param enterFlag 进入标志
     * @param data      数据
     */
    @Override
    public void goNextForResult(int position, int enterFlag, TaskInfo data) {

        Intent intent = new Intent(getContext(), ResTaskActivity.class);
        intent.putExtra("enter_flag", enterFlag);
        // The task's identity travels as a two-element array: uuid at index 0, name at index 1.
        intent.putExtra("task_info", new String[]{data.task_uuid, data.task_name});
        startActivityForResult(intent, 100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        receivePresenterImp.destroy();
    }
}
