/*
 * Caches the name, type, number and divider views of one alert_news_adapter row for NoticeAdapter
 * binding.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

public class NoticeViewHolder extends RecyclerView.ViewHolder {
    public TextView mName;
    public TextView mType;
    public TextView mNum;
    public View lineSpace;

    public NoticeViewHolder(View inflate) {
        super(inflate);
        mName = inflate.findViewById(R.id.tv_name);
        mType = inflate.findViewById(R.id.tv_type);
        mNum = inflate.findViewById(R.id.tv_num);
        lineSpace = inflate.findViewById(R.id.line_space);
    }
}
