/*
 * Lets the user pick a maker from a list filtered by a search box and returns the choice to the
 * caller. startAction launches it, optionally passing the current maker under "maker". initData
 * shows that maker in a header row and asks the presenter for the list, which comes back through
 * showMakerList into makers. queryMaker copies matching entries into selectMakers, the adapter's
 * backing list, and marks the previously selected one. Confirming, tapping the header or pressing
 * the back arrow all end in goBack, which returns result code 23 with the maker under
 * "selected_waring_maker".
 */
package com.zenlerio.reliancesmartfire.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.WaringMakerAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.WaringMaker;
import com.zenlerio.reliancesmartfire.contract.WaringMakerContract;
import com.zenlerio.reliancesmartfire.model.WaringMakerModelImp;
import com.zenlerio.reliancesmartfire.presenter.WaringMakerPresenterImp;

import java.util.ArrayList;
import java.util.List;

public class WaringMakerSelectActivity extends BaseActivity<WaringMakerModelImp, WaringMakerPresenterImp> implements WaringMakerContract.WaringMakerViewContract, View.OnClickListener {

    private View noDataView;
    private TextView tvData;
    private WaringMakerModelImp model;
    private WaringMakerPresenterImp presenter;
    private View headView;
    private TextView tvHeadName;
    private EditText etQ;
    private TextView tvQ;
    private RecyclerView rvMaker;
    private WaringMakerAdapter mAdapter;
    /**
     * selectMakers is the filtered view handed to the adapter, and makers keeps the full list that
     * each filter pass starts from.
     */
    private List<WaringMaker> selectMakers = new ArrayList<>();
    private List<WaringMaker> makers = new ArrayList<>();
    private String queryStr = "";
    /**
     * Set by each text change and cleared by queryMaker; the query button re-filters only while it
     * is set.
     */
    private boolean isChange = false;
    private WaringMaker seletedMaker;

    public static void startAction(Activity mContext, WaringMaker seleteMaker, int requestcode) {
        Intent intent = new Intent(mContext, WaringMakerSelectActivity.class);
        if (seleteMaker != null) {
            intent.putExtra("maker", seleteMaker);
        }
        // With a request code of zero or less the screen starts without expecting a result, so the
        // caller never receives what goBack sets.
        if (requestcode > 0) {
            mContext.startActivityForResult(intent, requestcode);
        } else {
            mContext.startActivity(intent);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = new WaringMakerModelImp(this);
        presenter = new WaringMakerPresenterImp(this, model);
        init(model, presenter);
        // Views are bound before initData, because initData touches headView and the list request
        // can lead to showMakerList, which needs mAdapter.
        initView();
        initData();
    }

    private void initData() {
        seletedMaker = (WaringMaker) getIntent().getSerializableExtra("maker");
        if (seletedMaker == null) {
            headView.setVisibility(View.GONE);
        } else {
            headView.setVisibility(View.VISIBLE);
            tvHeadName.setText(seletedMaker.getMakerName());
        }
        getMakerList();
    }

    private void initView() {
        // Shown by the adapter in place of rows when the filter leaves nothing.
        noDataView = getLayoutInflater().inflate(R.layout.em_no_serch_data, null);
        tvData = (TextView) findViewById(R.id.tv_data);
        tvData.setText("确定");
        tvData.setVisibility(View.VISIBLE);
        tvData.setOnClickListener(this);
        headView = findViewById(R.id.ll_head);
        headView.setOnClickListener(this);
        tvHeadName = (TextView) findViewById(R.id.tv_head_name);
        etQ = (EditText) findViewById(R.id.et_query_content);
        etQ.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    queryStr = s.toString().trim();
                    isChange = true;
                    queryMaker();
                }
            }
        });
        tvQ = (TextView) findViewById(R.id.tv_query);
        tvQ.setOnClickListener(this);
        rvMaker = (RecyclerView) findViewById(R.id.rv_maker_list);
        // A layout manager is created only when the layout has not already supplied one.
        if (rvMaker.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvMaker.setLayoutManager(linearLayoutManager);
        }
        mAdapter = new WaringMakerAdapter(R.layout.item_waring_maker, selectMakers);
        mAdapter.setEmptyView(noDataView);
        rvMaker.setAdapter(mAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_waring_maker_select;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.waring_maker_select;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_query:
                if (isChange) {
                    queryMaker();
                }
                break;
            case R.id.tv_data:
                getSelectMaker();
                break;
            case R.id.ll_head:
                goBack();
                break;
            case R.id.iv_left_arrow:
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * 获取厂商列表
     */
    private void getMakerList() {
        mPresnter.getMakerList();
    }

    /**
     * 根据输入内容模糊筛选厂商列表，并定位已选中的厂商
     */
    private void queryMaker() {
        selectMakers.clear();
        int size = makers.size();
        for (int i = 0; i < size; i++) {
            WaringMaker maker = makers.get(i);
            if (isSelect(maker.getMakerName())) {
                selectMakers.add(maker);
            }
        }
        int size1 = selectMakers.size();
        int position = -1;
        // There is no break, so the last matching entry wins. position stays -1 when nothing was
        // preselected or the preselected maker was filtered out. For example, a selected maker
        // that lands at index 3 of the filtered list gives 3.
        for (int i = 0; i < size1; i++) {
            WaringMaker maker = selectMakers.get(i);
            if (seletedMaker != null && TextUtils.equals(maker.getUuid(), seletedMaker.getUuid())) {
                position = i;
            }
        }
        mAdapter.setSelectPosition(position);
        mAdapter.notifyDataSetChanged();
        isChange = false;
    }

    private boolean isSelect(String str) {
        // Matches in either direction. A query "abc" keeps a maker named "ab", and "ab" keeps
        // "abc". An empty query keeps every maker, and a null maker name throws a
        // NullPointerException.
        if (queryStr.contains(str) || str.contains(queryStr)) return true;
        else return false;
    }

    /**
     * 确定选择的厂商
     */
    private void getSelectMaker() {
        if (mAdapter != null) {
            // The adapter's current choice replaces the preselected maker before returning. The
            // header and back-arrow paths skip this and return the maker the screen was opened
            // with.
            seletedMaker = mAdapter.getSelectMaker();
        }
        goBack();
    }

    /**
     * 显示厂商列表
     */
    @Override
    public void showMakerList(List<WaringMaker> makerList) {
        // A null or empty reply keeps the previous makers, but the filter still reruns so the
        // adapter is refreshed.
        if (makerList != null && makerList.size() > 0) {
            makers.clear();
            makers.addAll(makerList);
        }
        queryMaker();
    }

    private void goBack() {
        // The extra is written onto the launching intent, which is then returned as the result
        // data. Result code 23 is the same on every exit path.
        setResult(23, getIntent().putExtra("selected_waring_maker", seletedMaker));
        this.finish();
    }
}
