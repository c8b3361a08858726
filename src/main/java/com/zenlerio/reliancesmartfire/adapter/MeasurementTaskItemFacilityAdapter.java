/*
 * Lists the facilities of one system group, one row per TestFacilityBean. Each row shows whether
 * its record has been written, and it shows the facility name. The detail and delete buttons pass
 * the row position to TaskFacilitiesClickListener. The host adapter turns that position back into
 * a record.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.common.TestFacilityBean;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;

import java.util.List;

public class MeasurementTaskItemFacilityAdapter extends RecyclerView.Adapter<MeasurementTaskItemFacilityAdapter.TaskFacilityVH> {
    private List<TestFacilityBean> facList;

    public MeasurementTaskItemFacilityAdapter(List<TestFacilityBean> data) {
        this.facList = data;
    }

    @Override
    public TaskFacilityVH onCreateViewHolder(ViewGroup parent, int viewType) {
        TaskFacilityVH taskFacilityVH = new TaskFacilityVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_facility, parent, false));
        return taskFacilityVH;
    }

    @Override
    public void onBindViewHolder(TaskFacilityVH holder, int position) {
        MeasureMentRecordsBean facilityBean = facList.get(position).getMentRecordsBean();
        // A row counts as recorded only when both isTest and ftcUuid are non-null; for example,
        // isTest set with ftcUuid null shows "未记录".
        boolean finish = (facilityBean.isTest == null||facilityBean.ftcUuid== null) ? false : true;
        // Made visible on every bind, and setSelected switches the label's state-based styling
        // between the two cases.
        holder.tvRecordStatus.setVisibility(View.VISIBLE);
        if (finish) {
            Log.i("000", "完成！");
            holder.tvRecordStatus.setText("已记录");
            holder.tvRecordStatus.setSelected(true);
        } else {
            Log.i("000", "未完成！");
            holder.tvRecordStatus.setText("未记录");
            holder.tvRecordStatus.setSelected(false);
        }

        // With an empty name the text is cleared, so a recycled row does not show the previous
        // facility's name.
        if (!TextUtils.isEmpty(facilityBean.facName)) {
            holder.tvFacilityName.setText(facilityBean.facName);
        } else {
            holder.tvFacilityName.setText("");
        }

        // Listeners are re-set on each bind and capture the position passed to this bind.
        holder.tvRecordDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickDetail(position);
                }
            }
        });
        holder.tvRecordDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickDelete(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return facList.size();
    }


    /**
     * When no listener is set, button taps do nothing.
     */
    private TaskFacilitiesClickListener listener;

    public void setTaskFacilitiesClickListener(TaskFacilitiesClickListener listener) {
        this.listener = listener;
    }

    public interface TaskFacilitiesClickListener {
        void onClickDetail(int position);

        void onClickDelete(int position);
    }


    static class TaskFacilityVH extends RecyclerView.ViewHolder {
        public final TextView tvRecordStatus;
        public final TextView tvFacilityName;
        public final TextView tvRecordDetail;
        public final TextView tvRecordDelete;

        public TaskFacilityVH(View inflate) {
            super(inflate);
            tvRecordStatus = inflate.findViewById(R.id.tvRecordStatus);
            tvFacilityName = inflate.findViewById(R.id.tvFacilityName);
            tvRecordDetail = inflate.findViewById(R.id.tvRecordDetail);
            tvRecordDelete = inflate.findViewById(R.id.tvRecordDelete);
        }
    }

    /**
     * Applies the same isTest/ftcUuid non-null test as onBindViewHolder.
     */
    private boolean isFinish(MeasureMentRecordsBean listBean) {
        boolean finish = (listBean.isTest == null||listBean.ftcUuid== null)? false : true;
        return finish;
    }
}
