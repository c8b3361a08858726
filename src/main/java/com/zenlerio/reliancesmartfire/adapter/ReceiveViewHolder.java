/*
 * Holds the views of one received-task row, looking each up once in the constructor so binding
 * only calls the getters. The adapter uses the image view for the task type background and the
 * handler text view as the receive or execute button.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

public class ReceiveViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTvTaskName;
    private final TextView mProjectName;
    private final TextView mTvTaskTime;
    private final TextView mTvTaskState;
    /**
     * The action button; the adapter sets its label and icon on each bind, and its tag holds the
     * row position.
     */
    private final TextView mHandler;
    private final ImageView  background;

    public ReceiveViewHolder(View itemView) {
        super(itemView);
        background=itemView.findViewById(R.id.rl_bg);
        mProjectName=itemView.findViewById(R.id.tv_project_name);
        mTvTaskName=itemView.findViewById(R.id.tv_task_name);
        mTvTaskTime=itemView.findViewById(R.id.tv_task_time);
        mTvTaskState=itemView.findViewById(R.id.tv_statu);
        mHandler=itemView.findViewById(R.id.ib_handler);
    }

    public TextView getmTvTaskName() {
        return mTvTaskName;
    }

    public TextView getmProjectName() {
        return mProjectName;
    }

    public TextView getmTvTaskTime() {
        return mTvTaskTime;
    }

    public TextView getmTvTaskState() {
        return mTvTaskState;
    }

    public TextView getmHandler() {
        return mHandler;
    }

    public ImageView getBackground() {
        return background;
    }
}
