/*
 * Lists inspection task records in a ListView; each row shows its order number, facility name and
 * location, with delete and edit buttons. The adapter itself handles both buttons, and each button
 * carries its row position as a tag. Delete removes the record from the database and then from the
 * list. Edit opens CreatedFacActivity for a result with the record's task uuid, facility order and
 * the adapter's type.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.InspectTaskRecord;
import com.zenlerio.reliancesmartfire.ui.CreatedFacActivity;

import java.util.ArrayList;

public class CopyInspectAndTextAdapter extends ReceiverBaseAdapter<InspectTaskRecord> implements View.OnClickListener {
    /**
     * Passed to CreatedFacActivity as ADD_FAC_TYPE when editing.
     */
    private int type;

    public CopyInspectAndTextAdapter(ArrayList<InspectTaskRecord> list, Context context, int type) {
        super(list, context);
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // A new row inflates the layout and caches its views in a ViewHolder tag; a recycled row
        // reuses them.
        if (convertView == null) {
            holder = new ViewHolder();
            view = minflater.inflate(R.layout.item_exetask_detail, null);
            holder.tvOrder = (TextView) view.findViewById(R.id.tv_send_person);
            holder.tvFacilityName = (TextView) view.findViewById(R.id.tv_type);
            holder.tvLocation = (TextView) view.findViewById(R.id.tv_time);
            holder.tvEdit = (ImageView) view.findViewById(R.id.tv_res);
            holder.tvDelete = (ImageView) view.findViewById(R.id.tv_exe);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InspectTaskRecord task = list.get(position);
        // The order shown is 1-based, so position 0 reads as order 1.
        holder.tvOrder.setText(context.getString(R.string.order)
                .concat("  ")
                .concat(String.valueOf(position + 1)));
        // When facilityName is empty only the label is shown, replacing any text of a recycled view.
        if (!TextUtils.isEmpty(task.facilityName)) {
            holder.tvFacilityName.setText(context.getString(R.string.facility_name)
                    .concat("  ")
                    .concat(task.facilityName));
        } else {
            holder.tvFacilityName.setText(context.getString(R.string.facility_name));
        }
        // This row is labelled as the facility place and shows location; a null location shows
        // only the label.
        holder.tvLocation.setText(context.getString(R.string.fac_place)
                .concat("  ")
                .concat(task.location == null ? "" : task.location));
        holder.tvDelete.setOnClickListener(this);
        holder.tvEdit.setOnClickListener(this);
        // The tag is the position at bind time, and onClick looks up the record in the list by it.
        holder.tvDelete.setTag(position);
        holder.tvEdit.setTag(position);
        return view;
    }

    @Override
    public void onClick(View v) {
        Integer position = (Integer) v.getTag();
        InspectTaskRecord task = list.get(position);
        // tv_exe is the view held in tvDelete and tv_res the one held in tvEdit.
        switch (v.getId()) {
            case R.id.tv_exe://删除
                // Removes the database record by task and facility order before dropping it from
                // the list so the two stay consistent.
                Dbmanager.delete(InspectTaskRecord.class, "task_uuid = ? and facility_order = ?", task.taskUuid, task.facilityOrder);
                list.remove(task);
                notifyDataSetChanged();
                break;
            case R.id.tv_res://编辑
                Intent intent = new Intent(context, CreatedFacActivity.class);
                // The facility order goes as a Long extra under GET_FAC_FLAG, and the task uuid
                // goes under task_id.
                intent.putExtra(Common.GET_FAC_FLAG, Long.valueOf(task.facilityOrder));
                intent.putExtra("task_id", task.taskUuid);
                intent.putExtra(CreatedFacActivity.ADD_FAC_TYPE, type);
                ((BaseActivity) context).startActivityForResult(intent, Common.ADD_FACILITIES_REQUEST_CODE);
                break;
        }

    }

    /**
     * Caches a row's views so getView skips findViewById for recycled rows.
     */
    class ViewHolder {
        TextView tvOrder;
        TextView tvLocation;
        TextView tvFacilityName;
        ImageView tvDelete;
        ImageView tvEdit;
    }
}
