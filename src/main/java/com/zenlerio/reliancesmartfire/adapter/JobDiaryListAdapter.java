/*
 * Lists job diaries by log time and opens EditJobDiaryActivity for the one tapped. Each row's item
 * view and edit view carry the row position as a tag. onClick reads the tag back, fetches that
 * diary and starts the activity with the diary as daily_record. It passes a daily_type of SHOW for
 * the item view or EDIT for the edit view.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.JobDiary;
import com.zenlerio.reliancesmartfire.ui.EditJobDiaryActivity;

import java.util.List;

public class JobDiaryListAdapter extends RecyclerView.Adapter<JobDiaryListViewHolder> implements View.OnClickListener {
    private List<JobDiary> list;
    public static final int EDIT = 1;
    public static final int SHOW = 0;

    /**
     * Set when holders are created and used in onClick to start the activity.
     */
    private Context context;


    public JobDiaryListAdapter(List<JobDiary> list) {
        this.list = list;
    }

    @Override
    public JobDiaryListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new JobDiaryListViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.joblog_item,parent,false));
    }

    @Override
    public void onBindViewHolder(JobDiaryListViewHolder holder, int position) {
        JobDiary bean = list.get(position);
        holder.mShowTime.setText(bean.log_time);
        holder.mGo.setTag(position);
        holder.mGo.setOnClickListener(this);
        holder.mEdit.setTag(position);
        holder.mEdit.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item:
               int position = (int) v.getTag();
                JobDiary bean = list.get(position);
                // The whole diary object goes into the intent, with SHOW (0) telling the activity
                // to display it.
                context.startActivity(new Intent(context, EditJobDiaryActivity.class)
                        .putExtra("daily_record",bean)
                        .putExtra("daily_type",SHOW));
                break;
            case R.id.iv_go:
                int pos = (int) v.getTag();
                JobDiary diary = list.get(pos);
                context.startActivity(new Intent(context, EditJobDiaryActivity.class)
                        .putExtra("daily_record",diary).putExtra("daily_type",EDIT));
                break;
        }
    }

}
