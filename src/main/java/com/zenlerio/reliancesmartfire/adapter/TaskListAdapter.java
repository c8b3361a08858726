/*
 * Renders task cards showing a background image chosen by task type, the project name, the commit
 * time, a status text from Utils.getTaskStatus, a modify control and a "see" control. The see
 * control opens a SeeDialog with the task's mark through the activity's fragment manager. Card
 * taps and modify taps both end in the single onclickDetail callback, told apart by the isModify
 * flag. Both handlers recover the row position from a view tag set during binding.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.TaskInfo;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.widget.SeeDialog;

import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskListHolder>
        implements View.OnClickListener {
    private AppCompatActivity context;
    private List<TaskInfo> taskList;
    private OnClickItemContentListenr listener;
    private final LoadingDialog loadingDialog;

    public TaskListAdapter(AppCompatActivity context, List<TaskInfo> taskList) {
        this.context = context;
        this.taskList = taskList;
        loadingDialog = new LoadingDialog();
    }

    @Override
    public TaskListHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        return new TaskListHolder(View.inflate(context,
                R.layout.querytask_list, null));
    }

    @Override
    public void onBindViewHolder(TaskListHolder holder, final int position) {
        final TaskInfo taskListBean = taskList.get(position);
        // Only task types 1, 4 and 5 set a background; other types clear the image of the recycled
        // row.
        switch (taskListBean.task_type) {
            case 1:
                holder.backgroud.setImageResource(R.drawable.paicha);
                break;

            case 4:
                holder.backgroud.setImageResource(R.drawable.weixiu);
                break;

            case 5:
                holder.backgroud.setImageResource(R.drawable.ceshi);
                break;

            default:
                holder.backgroud.setImageDrawable(null);
                break;
        }
        // Modify stays visible for every other status, including audit not passed.
        if (taskListBean.task_status == Common.TASK_STATUS_AUDIT_PASS ||
                taskListBean.task_status == Common.TASK_STATUS_WAIT_AUDIT) {       //已审核或审核中不能修改
            holder.vModify.setVisibility(View.GONE);
        } else {
            holder.vModify.setVisibility(View.VISIBLE);
        }
        // The listener and tag are set even when modify is hidden; onClick reads the position back
        // from this tag.
        holder.vModify.setOnClickListener(this);
        holder.vModify.setTag(position);

        holder.mProjectName.setText(taskListBean.contract_name);
        holder.mTaskSubmitTime.setText(taskListBean.commit_time);
        holder.mTaskState
                .setText(Utils.getTaskStatus(String.valueOf(taskListBean.task_status)));


        // The see control appears only for passed or not-passed tasks that also have a mark. For
        // example, not passed with mark "x" shows it, while not passed with an empty mark hides
        // it.
        if (taskListBean.task_status == Common.TASK_STATUS_AUDIT_PASS ||
                taskListBean.task_status == Common.TASK_STATUS_AUDIT_NOTPASS) {
            holder.tvSee.setVisibility(TextUtils.isEmpty(taskListBean.mark) ? View.GONE : View.VISIBLE);
        } else {
            holder.tvSee.setVisibility(View.GONE);
        }
        // The dialog shows the mark captured when this row was bound, under the fragment tag
        // "dialog".
        holder.tvSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeDialog.Companion.newInstance(taskListBean.mark)
                        .show(context.getSupportFragmentManager(), "dialog");
            }
        });

        // The card's position travels in its tag and is parsed back on click. Card taps always
        // report isModify as false.
        holder.cardBg.setTag(position);
        holder.cardBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(String.valueOf(v.getTag()));
                if (listener != null)
                    listener.onclickDetail(position, v, taskList.get(position), false);
            }
        });


    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    /**
     * Only the modify view is wired to this listener, so the tvModify case is the one that fires,
     * and it reports isModify as true.
     */
    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.tvModify:
                if (listener != null)
                    listener.onclickDetail(position, v, taskList.get(position), true);
                break;
        }
    }

    /**
     * One callback serves both the card and modify taps; isModify tells which view was tapped.
     */
    public interface OnClickItemContentListenr {
        void onclickDetail(int position, View view, TaskInfo taskInfo, boolean isModify);
    }

    public void setListener(OnClickItemContentListenr listener) {
        this.listener = listener;
    }

    static class TaskListHolder extends RecyclerView.ViewHolder {
        public final CardView cardBg;
        public final ImageView backgroud;
        public final TextView mProjectName;
        public final TextView mTaskSubmitTime;
        public final TextView mTaskState;
        public final View vModify;
        public final TextView tvSee;

        public TaskListHolder(View view) {
            super(view);
            cardBg = view.findViewById(R.id.card_bg);
            backgroud = (ImageView) view
                    .findViewById(R.id.ll_bg);
            mProjectName = (TextView) view
                    .findViewById(R.id.querytask_projectname);
            mTaskSubmitTime = (TextView) view
                    .findViewById(R.id.tv_taskAssignTime);
            mTaskState = (TextView) view
                    .findViewById(R.id.querytask_status);
            tvSee = view.findViewById(R.id.tvSee);
            vModify = view.findViewById(R.id.tvModify);
        }
    }


}
