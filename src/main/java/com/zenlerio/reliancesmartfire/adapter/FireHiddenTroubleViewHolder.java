/*
 * Finds, once per item_fire_hidden row, the time, background, edit and contract-name views that
 * FireHiddenTroubleAdapter binds.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

public class FireHiddenTroubleViewHolder extends RecyclerView.ViewHolder{
    public TextView mTime;
    public View mBgView;
    public TextView mEdit;
    public TextView mContractName;
    public FireHiddenTroubleViewHolder(View itemView) {
        super(itemView);
        mTime = (TextView) itemView.findViewById(R.id.tv_time);
        mBgView = itemView.findViewById(R.id.ll_item);
        // The view with id iv_go is cast to TextView, so the layout must declare it as one.
        mEdit = (TextView) itemView.findViewById(R.id.iv_go);
        mContractName = (TextView) itemView.findViewById(R.id.tv_contract_name);
    }
}
