/*
 * Lists facility standards in a RecyclerView and reorders them live as the user types a name. The
 * presenter is created in onActivityCreated after the views exist, and it delivers data through
 * changeShandardList. That method refills list, the same ArrayList the adapter was built on.
 * sortDevInfo rearranges that list in place, so every change shows after notifyDataSetChanged, and
 * the presenter is destroyed in onDestroy.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.StandardAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseFragment;
import com.zenlerio.reliancesmartfire.bean.FaciltiyStand;
import com.zenlerio.reliancesmartfire.base.BaseTextWatcher;
import com.zenlerio.reliancesmartfire.contract.StandardContract;
import com.zenlerio.reliancesmartfire.model.StandardModelImp;
import com.zenlerio.reliancesmartfire.presenter.StandardPresenterImp;

import java.util.ArrayList;
import java.util.List;

public class StandardFragment extends BaseFragment implements StandardContract.StandardViewContract, View.OnClickListener {
    public StandardPresenterImp standardPresenterImp;
    public StandardModelImp standardModelImp;
    public EditText mInput;
    public RecyclerView mContent;
    /**
     * Backing list shared with the adapter: it must be changed in place and never reassigned, or
     * the adapter keeps showing the old object.
     */
    private List<FaciltiyStand> list = new ArrayList<>();
    private StandardAdapter<FaciltiyStand> objectStandardAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_standard;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView comes first so the adapter exists before the presenter can deliver a list.
        initView();
        standardModelImp = new StandardModelImp(getContext());
        standardPresenterImp = new StandardPresenterImp(this, standardModelImp);
        standardPresenterImp.create();
    }

    private void initView() {
        mContent = (RecyclerView) mRootView.findViewById(R.id.rl_content);
        mInput = (EditText) mRootView.findViewById(R.id.et_query_content);
        mRootView.findViewById(R.id.tv_query).setOnClickListener(this);
        mContent.setLayoutManager(new LinearLayoutManager(getContext()));
        objectStandardAdapter = new StandardAdapter<>(list);
        mContent.setAdapter(objectStandardAdapter);
        mInput.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The raw text is passed without trimming, so surrounding spaces take part in the
                // match.
                String trim = mInput.getText().toString();
                sortDevInfo(trim);
            }
        });
    }

    /**
     * Scratch buffer reused on every keystroke to rebuild list in its new order.
     */
    private List<FaciltiyStand> changeList = new ArrayList<>();
    /**
     * 方法说明：把名称包含输入内容的设施标准排到前面，其余按原顺序排在后面
     * 输入参数：输入的名字
     * 返回类型：void
     */
    private void sortDevInfo(String s) {
        changeList.clear();
        // Walking from the end lets list.remove(i) run without shifting indices not yet visited,
        // and each match is inserted at the front of changeList so matches keep their order. For
        // example, [A,B,C] with A and C matching gives changeList [A,C], then B is appended, so
        // the result is [A,C,B]. Entries with an empty name never match and stay in the tail. An
        // empty query matches every named entry, keeping their relative order on each call.
        for (int i = list.size() - 1; i >= 0; i--) {
            FaciltiyStand devInfoResultBean = list.get(i);
            if (!TextUtils.isEmpty(devInfoResultBean.facility_name)) {
                if (devInfoResultBean.facility_name.contains(s)) {
                    changeList.add(0, devInfoResultBean);
                    list.remove(i);
                }
            }
        }
        changeList.addAll(list);
        list.clear();
        list.addAll(changeList);
        objectStandardAdapter.notifyDataSetChanged();
    }



    @Override
    public void dismissProgress() {

    }

    @Override
    public void onDestroy() {
        standardPresenterImp.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_query:
                break;

        }
    }

    @Override
    public void changeShandardList(List<FaciltiyStand> stands) {
        // Contents are replaced in place so the adapter, which holds this same list, sees the new
        // data.
        list.clear();
        list.addAll(stands);
        objectStandardAdapter.notifyDataSetChanged();
    }
}
