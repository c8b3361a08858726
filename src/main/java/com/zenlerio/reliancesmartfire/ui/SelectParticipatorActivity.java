/*
 * Lets the user pick workers from a list loaded from the server and returns the picks to the
 * caller. The workers list is shared with PersonAdapter, so every change to it is followed by
 * notifyDataSetChanged. Tapping a row flips its isAdd flag, and typing in the query box reorders
 * the list so that matching names, and then picked workers, come first. Pressing confirm returns
 * the picked workers under SELECT_PARTICIPATOR_RESULT with result code 100 and closes the screen.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.PersonAdapter;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.WorkerInfo;
import com.zenlerio.reliancesmartfire.bean.WorkerResponds;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SelectParticipatorActivity extends BaseActivity implements View.OnClickListener
        ,AdapterView.OnItemClickListener, TextWatcher {

    public static final int SELECT_PARTICIPATOR_RESULT_CODE = 100;
    public static final String SELECT_PARTICIPATOR_RESULT = "participators_result";
    public static String IS_SELECT_ONE = "is_select_one";
    private boolean IsSelectOne = false;

    private EditText queryContent;
    private ListView showContent;
    private PersonAdapter mWorkerAdapter;

    /**
     * The same list instance is handed to the adapter, so it is only ever changed in place and
     * never reassigned.
     */
    private List<WorkerInfo> workers = new ArrayList<>();
    private Object selectWorkers;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IsSelectOne = getIntent().getBooleanExtra(IS_SELECT_ONE, false);
        initView();
        initData();
    }

    private void initData() {
        App.getUserBaseInfo();
        HashMap<String, String> fields = new HashMap<>();
        // An empty field map is sent; on status 1 the list contents are replaced in place, which
        // drops any earlier picks, and otherwise the server message is shown.
        Api.getApiService().getContractList(fields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<WorkerResponds>>() {
                    @Override
                    public void call(NetworkResponds<WorkerResponds> networkResponds) {
                        if (networkResponds.status==1){
                            workers.clear();
                            workers.addAll(networkResponds.data.worker_list);
                            mWorkerAdapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.shortToast(getApplicationContext(), networkResponds.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("error", throwable.toString());
                        ToastUtils.shortToast(getApplicationContext(), getString(R.string.error));
                    }
                });
    }

    private void initView() {
        TextView dateView = (TextView) findViewById(R.id.tv_data);
        dateView.setText(getString(R.string.confirm));
        dateView.setVisibility(View.VISIBLE);
        dateView.setOnClickListener(this);

        findViewById(R.id.tv_query).setOnClickListener(this);
        queryContent = (EditText) findViewById(R.id.et_query_content);
        queryContent.addTextChangedListener(this);
        showContent = (ListView) findViewById(R.id.lv_content);
        mWorkerAdapter = new PersonAdapter(workers, getApplicationContext());
        showContent.setAdapter(mWorkerAdapter);
        showContent.setOnItemClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fuzzy_query_participator;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.select_participator;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_data:
                // getIntent().putExtra returns the launch intent itself, which is reused as the
                // result data; the result code is 100 rather than RESULT_OK, so the caller has to
                // check for 100.
                setResult(SELECT_PARTICIPATOR_RESULT_CODE, getIntent().putExtra(SELECT_PARTICIPATOR_RESULT, getSelectWorkers()));
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the pick, so tapping the same row twice deselects it.
        workers.get(position).isAdd = !workers.get(position).isAdd;
        mWorkerAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty query leaves the order as it is.
        if (TextUtils.isEmpty(s.toString())){
            return;
        }
        // Each match is removed and reinserted at index 0; the removal and the insertion cancel
        // out for later indices, so no item is skipped. Example: [A, B, C] with B and C matching
        // becomes [B, A, C] and then [C, B, A], so matches end up at the front in reverse order.
        for (int i = 0; i < workers.size(); i++) {
            if (workers.get(i).name.contains(s.toString())){
                WorkerInfo remove = workers.remove(i);
                workers.add(0, remove);
            }
        }
        // Runs second, so picked workers end up ahead of plain matches, again in reverse order.
        for (int i1 = 0; i1 < workers.size(); i1++) {
            if (workers.get(i1).isAdd){
                WorkerInfo remove = workers.remove(i1);
                workers.add(0, remove);
            }
        }
        mWorkerAdapter.notifyDataSetChanged();
    }

    /**
     * Collects picked workers in their current list order; returns an empty list when none are
     * picked, never null.
     */
    public ArrayList<WorkerInfo> getSelectWorkers(){

        ArrayList<WorkerInfo> _workers = new ArrayList<>();
        for (int i = 0; i  < workers.size(); i ++){
            if (workers.get(i).isAdd){
                _workers.add(workers.get(i));
            }
        }

        return _workers;
    }
}
