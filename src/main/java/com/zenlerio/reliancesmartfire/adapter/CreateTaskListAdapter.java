/*
 * Shows created tasks in a RecyclerView with a background image by task type, plus the contract
 * name, task name and time. Taps on the two action buttons go to an optional listener. Each button
 * holds its bind-time position as a tag, and onClick picks onClickDelete or onClickEdit by the
 * tapped view's id.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import java.util.List;

public class CreateTaskListAdapter extends RecyclerView.Adapter<CreateTaskListAdapter.CreateTaskListHolder> implements View.OnClickListener {
    private List<TaskBaseInfo> list;

    public CreateTaskListAdapter(List<TaskBaseInfo> taskLists) {
        this.list = taskLists;
    }

    @Override
    public CreateTaskListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.createtask_list_adapter, parent, false);
        return new CreateTaskListHolder(view);
    }

    @Override
    public void onBindViewHolder(CreateTaskListHolder holder, int position) {
        TaskBaseInfo item = list.get(position);
        // Task types 1, 4 and 5 get their own background; other values clear the image of a
        // recycled view.
        switch (item.taskType) {
            case 1://巡检
                holder.backGround.setImageResource(R.drawable.paicha);
                break;
            case 4://维修
                holder.backGround.setImageResource(R.drawable.weixiu);
                break;
            case 5://测试
                holder.backGround.setImageResource(R.drawable.ceshi);

                break;
            default:
                holder.backGround.setImageDrawable(null);
                break;
        }
        holder.mTaskProjectName.setText(item.contractName);
        holder.mTaskName.setText(item.taskName);
        holder.mTaskTime.setText(item.commandTime);
        // Tags are reset on every bind, so a recycled holder carries the position of its new row.
        holder.mDelete.setTag(position);
        holder.mDelete.setOnClickListener(this);
        holder.mEdit.setTag(position);
        holder.mEdit.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the views of createtask_list_adapter once per holder.
     */
    static class CreateTaskListHolder extends RecyclerView.ViewHolder {
        public TextView mTaskName;//任务名称
        public TextView mTaskTime;
        public TextView mEdit;
        public TextView mDelete;
        public ImageView backGround;

        public CreateTaskListHolder(View view) {
            super(view);
            backGround = (ImageView) view.findViewById(R.id.ll_bg);
            mTaskName = (TextView) view.findViewById(R.id.self_project_name);
            mTaskTime = (TextView) view.findViewById(R.id.self_task_time);
            mTaskProjectName = (TextView) view.findViewById(R.id.self_task_project_name);
            // mEdit holds the self_delete view and mDelete the self_edit view. The callbacks
            // follow the view id, so a tap on self_delete reaches onClickDelete.
            mEdit = (TextView) view.findViewById(R.id.self_delete);
            mDelete = (TextView) view.findViewById(R.id.self_edit);
        }

        public TextView mTaskProjectName;
    }

    @Override
    public void onClick(View v) {
        // This is the position from the last bind, not re-read from the adapter; a tap with no
        // listener set is ignored.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.self_delete:
                if (listener != null) {
                    listener.onClickDelete(v, position);
                }
                break;
            case R.id.self_edit:
                if (listener != null) {
                    listener.onClickEdit(v, position);
                }
                break;
        }
    }

    /**
     * Receives the tapped view and its row position.
     */
    public interface OnClickContentListener {
        void onClickDelete(View view, int position);

        void onClickEdit(View view, int position);
    }

    private OnClickContentListener listener;

    public void setOnClickContentListener(OnClickContentListener listener) {
        this.listener = listener;
    }
}
