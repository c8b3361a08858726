/*
 * Shows the notice list. onCreate builds the RecyclerView and adapter first, then creates the
 * model and presenter, registers them through init and starts the presenter. The presenter later
 * calls changeNotices to replace what is shown.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.NoticeAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.contract.NoticeContract;
import com.zenlerio.reliancesmartfire.db.dbentity.Message;
import com.zenlerio.reliancesmartfire.model.NoticeModelImp;
import com.zenlerio.reliancesmartfire.presenter.NoticePresenterImp;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity<NoticeModelImp, NoticePresenterImp> implements NoticeContract.NoticeViewContract {

    public RecyclerView mContent;
    /**
     * The adapter holds this same list object, so updates must change it in place rather than
     * assign a new list.
     */
    private List<Message> list = new ArrayList<>();
    private NoticeAdapter noticeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_noticoactivity;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.notice;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before the presenter starts, since the presenter may call
        // changeNotices right away.
        initView();
        NoticeModelImp noticeModelImp = new NoticeModelImp(this);
        NoticePresenterImp noticePresenterImp = new NoticePresenterImp(this, noticeModelImp);
        init(noticeModelImp, noticePresenterImp);
        mPresnter.create();
    }

    private void initView() {
        mContent = (RecyclerView) this.findViewById(R.id.rl_content);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mContent.setLayoutManager(layoutManager);
        noticeAdapter = new NoticeAdapter(list);
        mContent.setAdapter(noticeAdapter);
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped before super.onDestroy so it stops pushing updates into a view
        // being torn down.
        mPresnter.destroy();
        super.onDestroy();
    }

    @Override
    public void changeNotices(List<Message> messageList) {
        // Clear then addAll keeps the adapter's list reference, and notifyDataSetChanged redraws
        // the whole list.
        list.clear();
        list.addAll(messageList);
        noticeAdapter.notifyDataSetChanged();
    }
}
