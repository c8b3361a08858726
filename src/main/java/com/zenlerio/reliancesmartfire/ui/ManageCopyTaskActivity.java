/*
 * Lists TaskBaseInfo entries supplied by ManageCopyTaskPrensenterImp in a RecyclerView. initView
 * creates the adapter over the list field before the model and presenter exist. onCreate then
 * registers the presenter as the adapter's content-click listener, so row taps go straight to the
 * presenter, which refreshes the screen through changeListInfos.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.ManageCopyListAdaper;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.contract.ManageCopytaskContract;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.model.ManageCopyTaskModleImp;
import com.zenlerio.reliancesmartfire.presenter.ManageCopyTaskPrensenterImp;

import java.util.ArrayList;
import java.util.List;

public class ManageCopyTaskActivity extends BaseActivity<ManageCopyTaskModleImp, ManageCopyTaskPrensenterImp> implements ManageCopytaskContract.ManageCopytaskViewContract {
    public RecyclerView mContent;
    /**
     * Handed to the adapter in initView; changeListInfos refills it in place instead of replacing
     * it.
     */
    public ArrayList<TaskBaseInfo> list = new ArrayList<>();
    private ManageCopyListAdaper manageCopyListAdaper;
    private ManageCopyTaskPrensenterImp manageCopyTaskPrensenterImp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        ManageCopyTaskModleImp manageCopyTaskModleImp = new ManageCopyTaskModleImp(this);
        manageCopyTaskPrensenterImp = new ManageCopyTaskPrensenterImp(this, manageCopyTaskModleImp);
        init(manageCopyTaskModleImp, manageCopyTaskPrensenterImp);
        // Needs initView to have run first, since manageCopyListAdaper is created there and would
        // still be null otherwise.
        manageCopyListAdaper.setOnclickContentListener(manageCopyTaskPrensenterImp);
        mPresnter.create();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresnter.destroy();
    }

    private void initView() {
        mContent = (RecyclerView) findViewById(R.id.rl_content);
        manageCopyListAdaper = new ManageCopyListAdaper(list);
        mContent.setLayoutManager(new LinearLayoutManager(this));
        mContent.setAdapter(manageCopyListAdaper);
    }

    @Override
    public void changeListInfos(List<TaskBaseInfo> list) {
        // Clearing and then adding keeps the same list object the adapter was built with;
        // notifyDataSetChanged rebinds all rows.
        this.list.clear();
        this.list.addAll(list);
        manageCopyListAdaper.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_copytask;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.manage_copy_task;
    }
}
