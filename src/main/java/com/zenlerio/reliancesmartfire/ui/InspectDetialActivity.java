/*
 * Shows the detail of an inspection task in a RecyclerView, using a model and presenter that this
 * screen builds and hands to the base class through init. The presenter drives loading. It is
 * created after the adapter is attached, so its calls to showProgress, bindInfos and
 * dismissProgress find the views ready. Edit clicks go straight to the presenter, while the back
 * arrow is handled here and asks for confirmation through GoBackDialog before finishing.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.InspectTaskDeatialAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.common.widget.DividerItemDecoration;
import com.zenlerio.reliancesmartfire.common.widget.GoBackDialog;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.contract.InspectDetialContract;
import com.zenlerio.reliancesmartfire.model.InspectDetialModelImp;
import com.zenlerio.reliancesmartfire.presenter.InspectDetialPresenterImp;

public class InspectDetialActivity extends BaseActivity implements
        InspectDetialContract.InspectDetialViewContract ,
        GoBackDialog.GoBackJudge ,View.OnClickListener{
    public RecyclerView mContentList;
    public TextView mEditButton;

    private InspectTaskDeatialAdapter inspectTaskDeatialAdapter;
    private LoadingDialog loadingDialog;
    private GoBackDialog goBackDialog;//返回显示框

    /**
     * 重写父类方法，初始化toolbar
     */
    @Override
    public void initToolBar() {
        // Routes the back arrow to onClick in this class, which opens the confirmation dialog. The
        // null check covers a layout without the arrow.
        mTvTitle.setText(getString(getToolBarTitle()));

        if (mArrow != null) {
            mArrow.setOnClickListener(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        loadingDialog = new LoadingDialog();

        InspectDetialModelImp inspectDetialModel = new InspectDetialModelImp(this);
        InspectDetialPresenterImp inspectDetialPresenter = new InspectDetialPresenterImp(this , inspectDetialModel);

        mContentList.setLayoutManager(new LinearLayoutManager(this));
        inspectTaskDeatialAdapter = new InspectTaskDeatialAdapter(this);
        mContentList.addItemDecoration(new DividerItemDecoration(getApplicationContext()));
        mContentList.setAdapter(inspectTaskDeatialAdapter);

        // Must run after initView has found mEditButton. The button is labeled and made visible
        // only when the launching intent sets can_edit to true.
        showEditeButton();

        init(inspectDetialModel,inspectDetialPresenter);

        // The presenter itself is the click listener, so edit handling lives there and not in
        // onClick below.
        mEditButton.setOnClickListener(inspectDetialPresenter);

        mPresnter.create();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mContentList = (RecyclerView) findViewById(R.id.lv_content);
        mEditButton = (TextView) findViewById(R.id.tv_data);
        goBackDialog = new GoBackDialog();
        goBackDialog.setJudge(this);
    }

    private void showEditeButton() {
        boolean canEdit = getIntent().getBooleanExtra("can_edit", false);
        if (canEdit) {
            mEditButton.setText(getString(R.string.edit));
            mEditButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {
        super.showProgress();
        // The base hook runs first, then the dialog is shown; dismissProgress reverses that order.
        loadingDialog.show(getSupportFragmentManager() , "loading");
    }

    @Override
    public void dismissProgress() {
        loadingDialog.dismiss();
        super.dismissProgress();
    }

    @Override
    public void bindInfos(TaskDetail detail) {
        inspectTaskDeatialAdapter.loadData(detail);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base teardown runs.
        mPresnter.destroy();
        super.onDestroy();
    }

    @Override
    public void goBack() {
        // Called by GoBackDialog once the user confirms leaving.
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_left_arrow) {
            // Only the arrow is handled here. This dialog uses the platform fragment manager,
            // while the loading dialog uses the support one.
            goBackDialog.show(getFragmentManager() , "goback");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_inspect_detial;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.inspect_detial;
    }
}
