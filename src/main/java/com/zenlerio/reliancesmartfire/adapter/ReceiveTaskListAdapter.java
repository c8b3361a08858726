/*
 * Binds received tasks to RecyclerView rows and reports taps on each row's action button.
 * onBindViewHolder picks a background image by task type and labels the button receive or execute,
 * depending on whether the task still waits to be received. It also stores the row position in the
 * button's tag. The adapter itself is the button's click listener: onClick reads that tag back and
 * passes the position and its TaskInfo to the registered OnItemClickListener, if any.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.TaskInfo;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.utils.Utils;

import java.util.List;

public class ReceiveTaskListAdapter extends RecyclerView.Adapter<ReceiveViewHolder>
        implements View.OnClickListener{

    private List<TaskInfo> taskList;
    private OnItemClickListener listener;
    private Context context;

    public ReceiveTaskListAdapter(List<TaskInfo> taskList, Context context){
        this.taskList=taskList;
        this.context=context;
    }

    @Override
    public ReceiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReceiveViewHolder(View.inflate(context, R.layout.receive_item,null));
    }

    @Override
    public void onBindViewHolder(ReceiveViewHolder holder, int position) {
        TaskInfo taskInfo=taskList.get(position);
        // Only task types 1, 5 and 4 set a background; any other type clears the image a
        // recycled holder already had.
        switch (taskInfo.task_type){
            case 1:
                holder.getBackground().setImageResource(R.drawable.paicha);
                break;
            case 5:
                holder.getBackground().setImageResource(R.drawable.ceshi);
                break;
            case 4:
                holder.getBackground().setImageResource(R.drawable.weixiu);
                break;
            default:
                holder.getBackground().setImageDrawable(null);
                break;
        }
        Drawable drawableReceive=context.getResources().getDrawable(R.drawable.receive);
        Drawable drawableExecute=context.getResources().getDrawable(R.drawable.execute);
        // A task waiting to be received shows the receive label and icon; any other status shows
        // execute.
        if (taskInfo.task_status== Common.TASK_STATUS_WAIT_RECEIVE){
            holder.getmHandler().setText("接收");
            // setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum
            // dimensions before being attached.
            drawableReceive.setBounds(0,0,drawableReceive.getMinimumWidth(),drawableReceive.getMinimumHeight());
            holder.getmHandler().setCompoundDrawables(drawableReceive,null,null,null);
        }else {
            holder.getmHandler().setText("执行");
            drawableExecute.setBounds(0,0,drawableReceive.getMinimumWidth(),drawableReceive.getMinimumHeight());
            holder.getmHandler().setCompoundDrawables(drawableExecute,null,null,null);
        }
        String project_name=taskInfo.contract_name;
        holder.getmProjectName().setText(project_name);
        String taskStie=taskInfo.task_name;
        holder.getmTvTaskName().setText(taskStie);
        holder.getmTvTaskTime().setText(taskInfo.command_time);
        // The status text comes from Utils.getTaskStatus, given the numeric status as a string.
        holder.getmTvTaskState().setText(Utils.getTaskStatus(String.valueOf(taskInfo.task_status)));
        holder.getmHandler().setOnClickListener(this);
        // The tag carries the bind-time position that onClick uses to index taskList.
        holder.getmHandler().setTag(position);
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    @Override
    public void onClick(View v) {
        int index;
        switch (v.getId()){
            // Only the action button is handled; clicks from any other view are ignored.
            case R.id.ib_handler:
                index=(int)v.getTag();
                // With no listener registered the tap does nothing.
                if (listener!=null){listener.onClick(v,index,taskList.get(index));}
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    /**
     * Callback with the clicked view, its list position and the task at that position.
     */
    public interface OnItemClickListener{
        void onClick(View v,int index,TaskInfo taskInfo);
    }
}
