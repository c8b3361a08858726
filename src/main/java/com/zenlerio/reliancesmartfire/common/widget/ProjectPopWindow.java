/*
 * Shows a drop-down popup listing projects, with a text field that filters them by contract name,
 * and reports the tapped project through a listener. Two lists cooperate: filterProjectInfo holds
 * every project given through setData, while adapterProjectInfo is the list the adapter displays
 * and is rebuilt on each text change. Clearing the field restores the full list, and any other
 * text keeps only projects whose contract name contains it. Picking a row closes the popup before
 * the listener is told.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.ProjectSelectAdapter;
import com.zenlerio.reliancesmartfire.db.dbentity.ProjectInfos;

import java.util.ArrayList;
import java.util.List;

public class ProjectPopWindow extends PopupWindow implements AdapterView.OnItemClickListener,TextWatcher {
    private View mTop;
    private EditText mQuerty;
    private EditText etSearch;
    private ListView mListView;
    private ProjectSelectAdapter mAdapter;
    private Context mContext;
    private View view;
    private ArrayList<ProjectInfos> filterProjectInfo = new ArrayList<>();
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<ProjectInfos> adapterProjectInfo = new ArrayList<>();
    public View location;
    public interface ProjectClickListner{
        void onClickProject(ProjectInfos projectInfos);
    }

    private ProjectClickListner mItemSelectListener;

    public ProjectPopWindow(Context context,int width) {
        super(context);
        this.mContext = context;
        init(width);
    }

    public void setData(List<ProjectInfos> mData){
        // Both lists are appended to, not replaced, so calling this twice shows the projects from
        // both calls.
        filterProjectInfo.addAll(mData);
        adapterProjectInfo.addAll(mData);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 显示查询按钮
     */
    public void showQueryTab(){
       mTop.setVisibility(View.VISIBLE);
       mQuerty.setVisibility(View.VISIBLE);
    }

    public void noKey() {
        adapterProjectInfo.clear();
        adapterProjectInfo.addAll(filterProjectInfo);
        mAdapter.notifyDataSetChanged();
    }

    //按合同名称过滤项目列表
    public void notifyContentChanged(String query) {
        // Does nothing before any data is set, leaving the current list in place.
        if (filterProjectInfo.size() == 0 || mAdapter == null) return;

        adapterProjectInfo.clear();
        List<ProjectInfos> temp = new ArrayList<>();
        for (int i = 0; i < filterProjectInfo.size(); i++) {
            ProjectInfos projectInfo = filterProjectInfo.get(i);
            // This is a case-sensitive substring match, so query "A1" keeps "Block A1" but not
            // "block a1".
            if (projectInfo.contract_name.contains(query)) {
                temp.add(projectInfo);
            }
        }

        adapterProjectInfo.addAll(temp);
        mAdapter.notifyDataSetChanged();
    }

    public void setItemListener(ProjectClickListner itemSelectListener){
        this.mItemSelectListener = itemSelectListener;
    }

    private void init(int wid) {
        view = LayoutInflater.from(mContext).inflate(R.layout.spiner_window_layout, null);
        setContentView(view);
        setWidth(wid);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The background is fully transparent, and being focusable lets the popup take key input
        // for the query field.
        setBackgroundDrawable(new ColorDrawable(0));
        mTop = view.findViewById(R.id.top_line);
        mQuerty = (EditText)view.findViewById(R.id.et_query);
        mQuerty.addTextChangedListener(this);
        mListView = (ListView)view.findViewById(R.id.listview);
        mAdapter = new ProjectSelectAdapter(adapterProjectInfo,mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (mItemSelectListener != null) {
            // position indexes the currently filtered list, so the item passed on matches the
            // visible row.
            mItemSelectListener.onClickProject((ProjectInfos) mAdapter.getItem(position));
        }
    }


    @Override
    public void showAsDropDown(View anchor) {
        // Remembers the anchor in the public location field for callers.
        this.location = anchor;
        super.showAsDropDown(anchor);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so the list always reflects the field's whole current text.
        if (s.length() == 0){
            noKey();
        }else {
            notifyContentChanged(s.toString());
        }
    }
}
