/*
 * Holds the six views of one task row, looked up once when the holder is created so that binding
 * does not search the layout again. The fields are public so the adapter can set them directly.
 * Each cast expects the view at that id in the layout to be an ImageView or a TextView.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

public class ManageCopyListViewHolder extends RecyclerView.ViewHolder {
  public ImageView backGround;
  public final TextView mTaskName;
  public final TextView mTaskTime;
  public final TextView mTaskState;
  public TextView mDelete;
  public TextView mEdit;

    public ManageCopyListViewHolder(View view) {
        super(view);
        backGround = (ImageView) view.findViewById(R.id.ll_bg);
        mTaskName = (TextView) view.findViewById(R.id.self_project_name);
        mTaskTime = (TextView) view.findViewById(R.id.self_task_time);
        mTaskState = (TextView) view.findViewById(R.id.self_task_status);
        mDelete = (TextView) view.findViewById(R.id.self_delete);
        mEdit = (TextView) view.findViewById(R.id.self_edit);
    }
}
