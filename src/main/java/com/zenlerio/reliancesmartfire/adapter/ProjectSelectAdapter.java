/*
 * Supplies project contract names to a spinner-style list, reusing row views through a holder
 * stored in each view's tag; refreshData swaps the contents of the list the adapter was given.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.db.dbentity.ProjectInfos;

import java.util.List;

public class ProjectSelectAdapter extends BaseAdapter {
    Context context;
    List<ProjectInfos>list;
    private LayoutInflater inflater;
    public ProjectSelectAdapter(List<ProjectInfos> list, Context context){
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position,View convertView,ViewGroup parent){
        ProjectViewHolder holder = null;
        ProjectInfos  entity = list.get(position);
        if (convertView == null){
            holder = new ProjectViewHolder();
            convertView = inflater.inflate(R.layout.spiner_item_layout,null);
            holder.projectName = (TextView)convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        }else {
            holder = (ProjectViewHolder)convertView.getTag();
        }
        // Set outside the branch so new and recycled rows both get the current project's name.
        holder.projectName.setText(entity.contract_name);
        return convertView;
    }
    public class ProjectViewHolder{
        TextView projectName;
    }

    /**
     * 刷新
     */
    public void refreshData(List<ProjectInfos>list){
        this.list.clear();
        this.list.addAll(list);
    }
}
