/*
 * Lets the user pick projects from a list fetched from the server, narrowing the list by typing a
 * key, and returns the picks to the caller. initData fills filterProjectInfo, which in this code
 * always holds the full downloaded list. It then copies that list into adapterProjectInfo, which
 * is the list the ListView adapter shows. Each text change rebuilds adapterProjectInfo from the
 * full list, while selectProjectInfo keeps the picks across filtering and puts them back on top of
 * every filtered view. The picks leave through setResult, either from the confirm button or, in
 * single-select mode, on the first tap.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.ProjectAdapter;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.ProjectList;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.db.dbentity.ProjectInfos;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 模糊查询界面
 */
public class FuzzyQueryActivity extends BaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
  /**
   * These are the result data key and result code used by both exits. The code is passed to
   * setResult in place of a standard OK code, so the caller must check for this value.
   */
  public static final String PROJECTS_RESULT = "projects_result";
  public static final int PROJECTS_RESULT_CODE = 0x0a;
  public static String IS_SELECT_ONE = "is_select_one";

  private ListView showContent;//显示内容列表

  private EditText queryContent;//需要输入查詢的內容

  private List<ProjectInfos> adapterProjectInfo = new ArrayList<>();//列表显示的内容
  private ProjectAdapter projectAdapter;//适配器

  private ArrayList<ProjectInfos> selectProjectInfo = new ArrayList<>();//选中的工程列表
  private ArrayList<ProjectInfos> filterProjectInfo = new ArrayList<>();//过滤后的工程列表

  private boolean IsSelectOne = false;//是否单选，点击后立即返回上级界面

  private Subscription projectSubscription;
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Defaults to multi-select when the extra is absent. In single-select mode the first item tap
    // returns at once.
    IsSelectOne = getIntent().getBooleanExtra(IS_SELECT_ONE,false);

    initView();
    initData();
  }

  @Override
  protected void onDestroy() {
    if (projectSubscription != null && !projectSubscription.isUnsubscribed()) {
      projectSubscription.unsubscribe();
    }
    super.onDestroy();
  }

  /**
   * 加載數據
   */
  private void initData() {
    projectSubscription = Api.getApiService()
            .getProjectsOld()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<NetworkResponds<ProjectList>>() {
              @Override
              public void call(NetworkResponds<ProjectList> responds) {
                if (responds.status == 1) {
                  // The server list is appended to the full list, then copied wholesale into the
                  // adapter's list so the view starts unfiltered.
                  filterProjectInfo.addAll(responds.data.contract_list);

                  adapterProjectInfo.clear();
                  adapterProjectInfo.addAll(filterProjectInfo);

                  projectAdapter.notifyDataSetChanged();
                } else {
                  // A status other than 1 shows the server's message. Request failures reach the
                  // second action instead and show a generic error.
                  ToastUtils.shortToast(getApplicationContext() ,responds.msg);
                }
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                ToastUtils.shortToast(getApplicationContext() ,getString(R.string.error));
              }
            });
  }

  /**
   * 初始化View
   */
  private void initView() {
    TextView rightNext = (TextView) findViewById(R.id.tv_data);
    rightNext.setText(getString(R.string.confirm));
    rightNext.setVisibility(View.VISIBLE);
    rightNext.setOnClickListener(this);

    findViewById(R.id.tv_query).setOnClickListener(this);

    queryContent = (EditText) findViewById(R.id.et_query_content);
    queryContent.addTextChangedListener(this);

    showContent = (ListView) findViewById(R.id.lv_content);

    // The adapter is built over adapterProjectInfo. The rest of the class only clears and refills
    // that list in place, then calls notifyDataSetChanged.
    projectAdapter = new ProjectAdapter(adapterProjectInfo , getApplicationContext());
    showContent.setAdapter(projectAdapter);
    showContent.setOnItemClickListener(this);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_data://确认
        // Returns the launching intent itself, with the selected list added, as the result data.
        setResult(PROJECTS_RESULT_CODE , getIntent().putExtra(PROJECTS_RESULT , selectProjectInfo));
        finish();
        break;
      case R.id.tv_query://查询
        // The query button only checks for a project whose name matches the text exactly, and
        // warns when none does. It does not change the list.
        if (!queryProject()) {
          ToastUtils.shortToast(this,getString(R.string.no_projectname));
        }
        break;
    }
  }

  /**
   * 查询工程
   */
  private boolean queryProject(){
    // Scans the full list and stops at the first exact, case-sensitive name match; an empty list
    // or no match leaves false. Example: with names "A1" and "A12", typing "A1" gives true and
    // typing "A" gives false.
    boolean hasProject = false;

    for (int i = 0; i < filterProjectInfo.size(); i++) {
      hasProject = filterProjectInfo.get(i).contract_name.equals(queryContent.getText().toString());

      if (hasProject) {
        break;
      }
    }

    return hasProject;
  }

  /**
   * 改变选中状态，单选时发送结果
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The selection list is updated before isAdd is flipped, because changeSelectedProjectList
    // reads the old state: an unselected item is added and a selected one is removed.
    changeSelectedProjectList(adapterProjectInfo.get(position));
    adapterProjectInfo.get(position).isAdd = !adapterProjectInfo.get(position).isAdd;//改变选中状态

    // setText fires afterTextChanged with empty text, which restores the full list before the
    // notify below.
    queryContent.setText("");//清空查询内容

    projectAdapter.notifyDataSetChanged();

    if (IsSelectOne) {//单选立即返回
      setResult(PROJECTS_RESULT_CODE , getIntent().putExtra(PROJECTS_RESULT , selectProjectInfo));
      finish();
    }
  }

  /**
   * 增加或删除选中工程列表
   */
  private void changeSelectedProjectList(ProjectInfos projectInfos){
    // Both checks use the state before the toggle. A picked project with isAdd true is dropped,
    // and an unpicked one with isAdd false goes to index 0, so the newest pick comes first. An
    // entry whose list membership disagrees with its flag is left as it is.
    if (selectProjectInfo.contains(projectInfos) && projectInfos.isAdd) {//包含并且是选中项则删除
      selectProjectInfo.remove(projectInfos);
    }

    if (!selectProjectInfo.contains(projectInfos) && !projectInfos.isAdd) {//不包含并且不是选中项则增加
      selectProjectInfo.add(0,projectInfos);
    }
  }

  /**
   * 文本改变后更新项目列表然后添加选中项
   */
  @Override
  public void afterTextChanged(Editable s) {
    String query = queryContent.getText().toString();

    // An empty query shows the full list with no picks prepended. Any other text shows substring
    // matches with the picks placed above them.
    if (TextUtils.isEmpty(query)) {//无过滤信息显示全部列表
      adapterProjectInfo.clear();
      adapterProjectInfo.addAll(filterProjectInfo);
    } else {
      getKeysItems(query);
      addSelectedItem();
    }

    projectAdapter.notifyDataSetChanged();
  }

  /**
   * 将选中的项重新加载到显示列表中
   */
  private void addSelectedItem(){
    // Picks are inserted at index 0 in their current order, so they stay on top whether or not
    // they match the key.
    adapterProjectInfo.addAll(0 , selectProjectInfo);
  }

  /**
   * 根据关键字获取项目相关项目列表
   * @param key 关键字
   */
  private void getKeysItems(String key){
    adapterProjectInfo.clear();
    ArrayList<ProjectInfos> list = new ArrayList<>();

    for (int i = 0; i < filterProjectInfo.size(); i++) {
      ProjectInfos info = filterProjectInfo.get(i);

      // String.contains is case-sensitive and matches anywhere in the name, so key "B" keeps "AB1"
      // but not "ab1".
      if (info.contract_name.contains(key) && !selectProjectInfo.contains(info)) list.add(info);
    }

    adapterProjectInfo.addAll(list);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public int getLayoutId() {
    return R.layout.fuzzy_query_activity;
  }

  @Override
  public int getToolBarTitle() {
    return R.string.select_project;
  }
}
