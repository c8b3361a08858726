/*
 * Holds the views of one adapter_item_measurement_tasklist row, found once when the holder is
 * built. mReceive and mExe wrap the tv_res and tv_exe views. MeasurementTaskListAdapter.onClick
 * switches on the ids of these two views.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

public class MeasurementTaskListViewHolder extends RecyclerView.ViewHolder {
    public final TextView mOrder;
    public final TextView mIsEdit;
    public final TextView mSystemName;
    public final TextView mSystemType;
    public final TextView mName;
    public final View mReceive;
    public final View mExe;

    public MeasurementTaskListViewHolder(View inflate) {
        super(inflate);
        // The order number goes into the tv_send_person view, and mName below uses tv_type.
        mOrder = inflate.findViewById(R.id.tv_send_person);
        mIsEdit = inflate.findViewById(R.id.tv_have_edit);
        mSystemName = inflate.findViewById(R.id.tv_system_name);
        mSystemType = inflate.findViewById(R.id.tv_system_type);
        mName = inflate.findViewById(R.id.tv_type);
        mReceive = inflate.findViewById(R.id.tv_res);
        mExe = inflate.findViewById(R.id.tv_exe);
    }

}
