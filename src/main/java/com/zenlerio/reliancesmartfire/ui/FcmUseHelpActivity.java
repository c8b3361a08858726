/*
 * Help screen listing facility help entries fetched from the server, with a search box that
 * reorders the list rather than filtering it. initView attaches the adapter over infos, installs
 * the text listener and then calls getInfos, whose response is appended to infos on the main
 * thread and redrawn.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.FcmUserHelpAdapter;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.UserHelpList;
import com.zenlerio.reliancesmartfire.base.BaseTextWatcher;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FcmUseHelpActivity extends BaseActivity {

    public EditText mInputs;
    public RecyclerView mContent;
    private FcmUserHelpAdapter fcmUserHelpAdapter;

    /**
     * Backing list for the adapter; searches reorder it in place, so each search starts from the
     * order the previous one left.
     */
    private List<UserHelpList.UseHelp> infos = new ArrayList<>();
    /**
     * Scratch list used only while one search reorders infos.
     */
    private List<UserHelpList.UseHelp> changeInfos = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_fcm_usehelp;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.fcm_help;
    }

    private void initView() {
        mInputs = (EditText) findViewById(R.id.et_query_content);
        mContent = (RecyclerView) findViewById(R.id.rl_content);
        // Emptied before the adapter is attached, so the screen starts blank until the network
        // result arrives.
        infos.clear();
        mContent.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        fcmUserHelpAdapter = new FcmUserHelpAdapter(infos);
        mContent.setAdapter(fcmUserHelpAdapter);
        mInputs.addTextChangedListener(new BaseTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                changeInfos.clear();
                String inputInfo = mInputs.getText().toString();
                // Walks backwards so that removing index i never shifts entries not yet visited.
                // Example: [A,B,C] with A and C matching gives changeInfos [C,A], then B is
                // appended, for [C,A,B]. An empty query skips the loop.
                for (int i=infos.size()-1;!TextUtils.isEmpty(inputInfo) && i>=0;i--){
                    UserHelpList.UseHelp useHelp = infos.get(i);
                    if(useHelp.facility_name.contains(inputInfo)){
                        changeInfos.add(infos.remove(i));
                    }
                }
                // Non-matching entries follow the matches, so nothing is ever hidden from the
                // list.
                changeInfos.addAll(infos);
                infos.clear();
                infos.addAll(changeInfos);
                fcmUserHelpAdapter.notifyDataSetChanged();
            }
        });
        getInfos();
    }

    public void getInfos(){
        HashMap<String, String> map = new HashMap<String, String>();
        // Passing Integer.MAX_VALUE as "count" requests every entry in a single call.
        map.put("count",String.valueOf(Integer.MAX_VALUE));
        Api.getApiService().useHelpList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<UserHelpList>>() {
                    @Override
                    public void call(NetworkResponds<UserHelpList> responds) {
                        // Status 1 means success and appends the entries; any other status shows
                        // the login prompt.
                        if (responds.status == 1) {
                            infos.addAll(responds.data.fhelp_list);
                            fcmUserHelpAdapter.notifyDataSetChanged();
                        }
                        else {
                            showUnLoginDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the error is logged and a toast shown; the list is left as it
                        // was.
                        LogUtils.e("error",throwable.toString());
                        ToastUtils.shortToast(getApplicationContext(),getString(R.string.error));
                    }
                });
    }
}
