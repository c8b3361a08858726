/*
 * ListView adapter for worker picking. It reuses convertView and keeps a ProjectHolder in its tag,
 * so findViewById runs only when a row is inflated. Each row shows the worker's name. Workers
 * already added get a disabled selector image.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.WorkerInfo;

import java.util.List;

public class PersonAdapter extends BaseAdapter {

    List<WorkerInfo> list;
    Context context;
    public PersonAdapter(List<WorkerInfo> list, Context context){
        this.context=context;
        this.list=list;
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
        // The position doubles as the item id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectHolder holder =null;
        // A new row is inflated and its holder stored as the tag; a recycled row gets its holder
        // back from that tag.
        if(convertView==null){
            holder = new ProjectHolder();
            convertView = View.inflate(context, R.layout.project_adapter,null);
            holder.project=convertView.findViewById(R.id.tv_project);
            holder.isAdd=convertView.findViewById(R.id.iv_selecor);
            convertView.setTag(holder);
        }else {
            holder=(ProjectHolder)convertView.getTag();
        }
        //把数据加载到ListView视图上
        WorkerInfo str = list.get(position);
        // The name is set on every call, so a recycled row never keeps a previous worker's name.
        holder.project.setText(str.name);
        //已添加的人员不可再选
        holder.isAdd.setEnabled(!str.isAdd);
        //返回视图，让adapterView来显示视图
        return convertView;
    }
    /**
     * Holds the name text and the selector image of one project_adapter row.
     */
    class ProjectHolder{
        TextView project;
        ImageView isAdd;
    }
}
