/*
 * Shows one contract plan, passed in as a serialized "TAG_PLAN" extra, across two pager pages:
 * plan status and unfinished items. Child fragments can read the plan through getPlan. Two text
 * tabs switch pages, and onPageSelected highlights the current tab. A toolbar label offers
 * select-all only on the unfinished page; its tag holds the next action, 1 to select all and 0 to
 * cancel. Tapping the label forwards to the unfinished fragment and flips both its text and its
 * tag.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.WrokAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.ContractPlan;
import com.zenlerio.reliancesmartfire.widget.CustomViewPager;

import java.util.ArrayList;

public class ContractPlanActivity extends BaseActivity implements View.OnClickListener, CustomViewPager.OnPageChangeListener {
    private TextView mTvPlanStatus;
    private TextView mTvPlanUnFinish;
    private PlanUnFinishFragment unFinishFragment;
    private CustomViewPager mContent;
    private TextView tvSelectAll;
    private int blue;
    private int gray;
    private ContractPlan.PlanListBean plan;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contract_plan_old;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and the pager are built first; the plan is read from the intent afterward.
        initView();
        initData();
    }

    private void initData() {
        plan = (ContractPlan.PlanListBean) getIntent().getSerializableExtra("TAG_PLAN");
        // The intent must carry TAG_PLAN; without it plan is null and reading its name throws.
        changeToolbarTitle(plan.getPlan_name());
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        tvSelectAll = (TextView) findViewById(R.id.tv_data);
        // The label starts as select-all, matching the tag value 1 that showSelectAll assigns the
        // first time it appears.
        tvSelectAll.setText("全选");
        tvSelectAll.setOnClickListener(this);
    }

    private void initView() {
        blue = getResources().getColor(R.color.main_blue);
        gray = getResources().getColor(R.color.main_gray);
        mTvPlanStatus = (TextView) findViewById(R.id.tv_planStatus);
        mTvPlanStatus.setOnClickListener(this);
        mTvPlanUnFinish = (TextView) findViewById(R.id.tv_planUnFinish);
        mTvPlanUnFinish.setOnClickListener(this);
        mContent = (CustomViewPager) findViewById(R.id.vp_content);
        mContent.setOnPageChangeListener(this);
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(new PlanStatusFragment());
        unFinishFragment = new PlanUnFinishFragment();
        list.add(unFinishFragment);
        WrokAdapter adapter = new WrokAdapter(getSupportFragmentManager(), list);
        mContent.setAdapter(adapter);
    }

    public ContractPlan.PlanListBean getPlan() {
        return plan;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_planStatus:
                mContent.setCurrentItem(0);
                showSelectAll(0);
                break;
            case R.id.tv_planUnFinish:
                mContent.setCurrentItem(1);
                showSelectAll(1);
                break;
            case R.id.tv_data:
                // The tag is the pending action; see selectAll for how each value is handled and
                // then flipped.
                selectAll((int) tvSelectAll.getTag());
                break;
            default:
                break;
        }
    }

    private void showSelectAll(int position) {
        switch (position) {
            case 0:
                // INVISIBLE hides the label but keeps its space in the toolbar layout.
                if (tvSelectAll.getVisibility() == View.VISIBLE)
                    tvSelectAll.setVisibility(View.INVISIBLE);
                break;
            case 1:
                if (tvSelectAll.getVisibility() != View.VISIBLE) {
                    tvSelectAll.setVisibility(View.VISIBLE);
                    // Sets the tag only the first time the label appears, so a toggled state is
                    // kept when switching between tabs.
                    if (tvSelectAll.getTag() == null)
                        tvSelectAll.setTag(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Worked through: with tag 1, a tap selects all rows, the label becomes "取消" and the tag
     * becomes 0; the next tap cancels all, restores "全选" and sets the tag back to 1.
     */
    private void selectAll(int position) {
        switch (position) {
            case 0:
                //取消全选
                unFinishFragment.cancleAll();
                tvSelectAll.setText("全选");
                tvSelectAll.setTag(1);
                break;
            case 1:
                //全选
                unFinishFragment.selectAll();
                tvSelectAll.setText("取消");
                tvSelectAll.setTag(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Fires for both tab clicks and swipes, so the tab highlight always follows the visible
        // page.
        changeTitleColor(position);
    }

    /**
     * Both tabs are reset to gray at size 14 first, then only the selected one is set to blue at
     * size 16; any position other than 0 or 1 leaves both gray.
     */
    private void changeTitleColor(int position) {
        mTvPlanStatus.setTextColor(gray);
        mTvPlanUnFinish.setTextColor(gray);
        mTvPlanStatus.setTextSize(14);
        mTvPlanUnFinish.setTextSize(14);
        switch (position) {
            case 0:
                mTvPlanStatus.setTextColor(blue);
                mTvPlanStatus.setTextSize(16);
                break;
            case 1:
                mTvPlanUnFinish.setTextColor(blue);
                mTvPlanUnFinish.setTextSize(16);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
