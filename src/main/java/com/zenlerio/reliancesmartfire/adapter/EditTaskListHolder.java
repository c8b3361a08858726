/*
 * Holds the views of one adapter_edit_list row for EditTaskListAdapter, looking each up once when
 * the holder is created.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

public class EditTaskListHolder  extends RecyclerView.ViewHolder{
    public TextView mProjectName;
    public TextView mTaskState;//任务状态
    public TextView mTaskTime;//任务时间
    public TextView mEdit;
    public TextView mDelete;
    public ImageView backGround;

    public EditTaskListHolder(View view) {
        super(view);
        backGround = (ImageView) view.findViewById(R.id.ll_bg);
        mProjectName = (TextView) view.findViewById(R.id.self_project_name);
        mTaskTime = (TextView) view.findViewById(R.id.self_task_time);
        mTaskState = (TextView) view.findViewById(R.id.self_task_status);
        // mDelete is self_delete and mEdit is self_edit, the ids that EditTaskListAdapter.onClick
        // dispatches on.
        mDelete = (TextView) view.findViewById(R.id.self_delete);
        mEdit = (TextView) view.findViewById(R.id.self_edit);
    }
}
