/*
 * Shows tasks for editing in a RecyclerView through EditTaskListHolder, with a background by task
 * type, the task name, status text and time. Taps on the self_delete and self_edit views carry
 * their bind-time position as a tag. They go to onClickDelete or onClickEdit of an optional
 * listener.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import java.util.List;

/**
 * @desc:编辑任务
 */
public class EditTaskListAdapter extends RecyclerView.Adapter<EditTaskListHolder> implements View.OnClickListener {

    private List<TaskBaseInfo> taskList;

    public EditTaskListAdapter(List<TaskBaseInfo> taskLists) {
        this.taskList = taskLists;
    }

    @Override
    public EditTaskListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_edit_list, parent, false);
        return new EditTaskListHolder(view);
    }

    @Override
    public void onBindViewHolder(EditTaskListHolder holder, int position) {
        TaskBaseInfo task = taskList.get(position);
        // Types other than 1, 4 and 5 clear the previous image on a reused holder.
        switch (task.taskType) {
            case 1:
                holder.backGround.setImageResource(R.drawable.paicha);
                break;
            case 4:
                holder.backGround.setImageResource(R.drawable.weixiu);
                break;
            case 5:
                holder.backGround.setImageResource(R.drawable.ceshi);
                break;
            default:
                holder.backGround.setImageDrawable(null);
                break;
        }
        holder.mProjectName.setText(task.taskName);
        // The numeric status is turned into a string and mapped to display text by
        // Utils.getTaskStatus.
        holder.mTaskState.setText(Utils.getTaskStatus(String.valueOf(task.taskStatus)));
        holder.mTaskTime.setText(task.commandTime);
        // One listener instance serves all rows; the position tag tells the rows apart.
        holder.mDelete.setOnClickListener(this);
        holder.mDelete.setTag(position);
        holder.mEdit.setOnClickListener(this);
        holder.mEdit.setTag(position);
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    @Override
    public void onClick(View v) {
        int position;
        // The callback is chosen by view id, and a tap with no listener set is ignored.
        switch (v.getId()) {
            case R.id.self_delete:
                position = (int) v.getTag();
                if (onClikContenetListener != null) {
                    onClikContenetListener.onClickDelete(v, position);
                }
                break;
            case R.id.self_edit:
                position = (int) v.getTag();
                if (onClikContenetListener != null) {
                    onClikContenetListener.onClickEdit(v, position);
                }
                break;
        }
    }



    public interface OnClikContenetListener {
        void onClickDelete(View view, int position);

        void onClickEdit(View view, int position);
    }

    private OnClikContenetListener onClikContenetListener;

    public void setOnClikContenetListener(OnClikContenetListener onClikContenetListener) {
        this.onClikContenetListener = onClikContenetListener;
    }
}
