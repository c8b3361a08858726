/*
 * Feeds a list of ProjectInfos to an AdapterView, one row per project showing its contract name
 * and a selector icon. getView inflates a row only when no recycled view is passed in, storing the
 * looked-up views in a ProjectHolder tag so later calls only rebind text and icon state.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.db.dbentity.ProjectInfos;

import java.util.List;

public class ProjectAdapter extends BaseAdapter {
    Context context;
    List<ProjectInfos> list;
    private LayoutInflater inflater;

    public ProjectAdapter(List<ProjectInfos> list, Context context) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ProjectInfos entity = list.get(position);
        if (view == null) {
            ProjectHolder holder = new ProjectHolder();
            view = inflater.inflate(R.layout.project_adapter, null);
            holder.project = (TextView) view.findViewById(R.id.tv_project);
            holder.isAdd = (ImageView) view.findViewById(R.id.iv_selecor);
            holder.project.setText(entity.contract_name);
            // The icon is enabled only for projects whose isAdd flag is false.
            holder.isAdd.setEnabled(!entity.isAdd);
            view.setTag(holder);
        } else {
            // A recycled view reuses the holder stored in its tag. Text and enabled state are both
            // set again because the view may last have shown another project.
            ProjectHolder holder = (ProjectHolder) view.getTag();
            holder.project.setText(entity.contract_name);
            holder.isAdd.setEnabled(!entity.isAdd);
        }

        return view;
    }

    class ProjectHolder {
        TextView project;
        ImageView isAdd;

    }
}
