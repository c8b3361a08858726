/*
 * Caches the content, method, container and finish-label views of one row, found once in the
 * constructor; the fields are not final, so holders can reassign them.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

public class MeasurementTaskViewholder extends RecyclerView.ViewHolder {
    public TextView mContent;
    public TextView mMethod;
    public View mContainer;
    public TextView tvFinish;

    public MeasurementTaskViewholder(View inflate) {
        super(inflate);
        mContent = inflate.findViewById(R.id.content);
        mMethod = inflate.findViewById(R.id.method);
        mContainer = inflate.findViewById(R.id.ll_container);
        tvFinish = inflate.findViewById(R.id.tv_is_finish);
    }
}
