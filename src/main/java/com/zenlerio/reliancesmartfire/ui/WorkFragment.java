/*
 * Shows three task pages in a CustomViewPager: self-created at index 0, received at 1 and query at
 * 2, switched by three title tabs. A tab click only moves the pager. The pager's onPageSelected
 * callback restyles the titles, so the highlight follows both taps and swipes. onResume jumps to
 * the received page when the host activity's intent carries the "umeng_message" action.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.WrokAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseFragment;
import com.zenlerio.reliancesmartfire.widget.CustomViewPager;

import java.util.ArrayList;

public class WorkFragment extends BaseFragment implements View.OnClickListener, CustomViewPager.OnPageChangeListener {
    private TextView mTvQuery, mTvReceive, mTvSelfCread;
    private CustomViewPager mContent;
    private int blue, gray;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called before initView because initView looks up every view through mRootView.
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //接收到通知消息跳转到任务接收界面
        if ("umeng_message".equals(getActivity().getIntent().getAction())) {
            mContent.setCurrentItem(1);
        }
    }

    //找控件
    private void initView() {
        // Colors are resolved once and reused for every restyle.
        blue = getResources().getColor(R.color.main_blue);
        gray = getResources().getColor(R.color.main_gray);
        mTvQuery = (TextView) mRootView.findViewById(R.id.tv_query);
        mTvQuery.setOnClickListener(this);
        mTvReceive = (TextView) mRootView.findViewById(R.id.tv_receive);
        mTvReceive.setOnClickListener(this);
        mTvSelfCread = (TextView) mRootView.findViewById(R.id.tv_self_created);
        mTvSelfCread.setOnClickListener(this);
        mContent = (CustomViewPager) mRootView.findViewById(R.id.vp_content);
        mContent.setOnPageChangeListener(this);
        // The order added here fixes the indices that onClick and changeTitleColor rely on: 0
        // self-created, 1 received, 2 query.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new SelfCreatedFragment());
        fragments.add(new ReceiveFragment());
        fragments.add(new QueryFragment());
        mContent.setAdapter(new WrokAdapter(getChildFragmentManager(), fragments));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_work_old;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_query:
                mContent.setCurrentItem(2);
                break;
            case R.id.tv_receive:
                mContent.setCurrentItem(1);
                break;
            case R.id.tv_self_created:
                mContent.setCurrentItem(0);
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * 改变标题颜色
     */
    private void changeTitleColor(int index) {
        //全部恢复为未选中样式
        mTvQuery.setTextColor(gray);
        mTvReceive.setTextColor(gray);
        mTvSelfCread.setTextColor(gray);
        mTvQuery.setTextSize(12f);
        mTvReceive.setTextSize(12f);
        mTvSelfCread.setTextSize(12f);
        // The selected title becomes 15sp blue over the 12sp gray reset above. An index outside
        // 0–2 leaves every title unselected.
        switch (index) {
            case 0:
                mTvSelfCread.setTextColor(blue);
                mTvSelfCread.setTextSize(15f);
                break;
            case 1:
                mTvReceive.setTextColor(blue);
                mTvReceive.setTextSize(15f);
                break;
            case 2:
                mTvQuery.setTextColor(blue);
                mTvQuery.setTextSize(15f);
                break;
        }
    }

    @Override
    public void onPageSelected(int index) {
        changeTitleColor(index);
    }

}
