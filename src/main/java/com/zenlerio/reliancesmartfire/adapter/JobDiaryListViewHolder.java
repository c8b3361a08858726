/*
 * Finds, once per joblog_item row, the log-time text and the two clickable views that
 * JobDiaryListAdapter tags with the row position.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

public class JobDiaryListViewHolder extends RecyclerView.ViewHolder{
    public TextView mShowTime;
    public LinearLayout mGo;
    public TextView mEdit;
    public JobDiaryListViewHolder(View itemView) {
        super(itemView);
        mShowTime = (TextView) itemView.findViewById(R.id.tv_showtime);
        // The ll_item view is what opens the diary for viewing.
        mGo = (LinearLayout) itemView.findViewById(R.id.ll_item);
        mEdit = (TextView) itemView.findViewById(R.id.iv_go);
    }
}
