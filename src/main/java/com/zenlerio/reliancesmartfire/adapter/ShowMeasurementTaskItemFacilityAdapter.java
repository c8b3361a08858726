/*
 * Shows a RecyclerView of facility rows, each inflated from item_task_facility and showing the
 * facility name from the bean wrapped in a ShowTestFacilityBean. Every bind hides the status and
 * delete views, so the only live control is the detail view. Tapping it sends the row position to
 * the listener given to setTaskFacilitiesClickListener. The adapter keeps the caller's list
 * reference and reads it on each bind and count, so the caller must notify the adapter after
 * changing that list.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.MeasureTaskFacList;
import com.zenlerio.reliancesmartfire.common.ShowTestFacilityBean;

import java.util.List;

public class ShowMeasurementTaskItemFacilityAdapter extends RecyclerView.Adapter<ShowMeasurementTaskItemFacilityAdapter.TaskFacilityVH> {

    /**
     * Row callbacks that receive the adapter position bound into the row.
     */
    public interface TaskFacilitiesClickListener {
        void onClickDetail(int pos);

        void onClickDelete(int pos);
    }

    private List<ShowTestFacilityBean> facList;
    private TaskFacilitiesClickListener listener;

    public ShowMeasurementTaskItemFacilityAdapter(List<ShowTestFacilityBean> facList) {
        this.facList = facList;
    }

    @Override
    public TaskFacilityVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskFacilityVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_facility, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskFacilityVH holder, final int position) {
        // Each entry wraps a MeasureTaskFacList bean, and the name shown comes from that inner
        // bean.
        MeasureTaskFacList.TestTfacilityBean bean = facList.get(position).getBean();
        // Status and delete are hidden on every bind, whatever state a recycled row had before.
        holder.tvRecordStatus.setVisibility(View.GONE);
        holder.tvRecordDelete.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(bean.getFacility_name()))
            holder.tvFacilityName.setText(bean.getFacility_name());
        // Each bind installs a new listener for the row. It captures the bound position but reads
        // the listener field only at click time, so a listener set after binding still receives
        // taps.
        holder.tvRecordDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickDetail(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return facList.size();
    }

    /**
     * Passing null turns detail taps into no-ops, because the click handler checks for null.
     */
    public void setTaskFacilitiesClickListener(TaskFacilitiesClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the four view lookups once per inflated row so that binding does not search the
     * layout again.
     */
    static class TaskFacilityVH extends RecyclerView.ViewHolder {
        public final TextView tvFacilityName;
        public final TextView tvRecordDetail;
        public final TextView tvRecordStatus;
        public final TextView tvRecordDelete;

        public TaskFacilityVH(View view) {
            super(view);
            tvRecordStatus = view.findViewById(R.id.tvRecordStatus);
            tvFacilityName = view.findViewById(R.id.tvFacilityName);
            tvRecordDetail = view.findViewById(R.id.tvRecordDetail);
            tvRecordDelete = view.findViewById(R.id.tvRecordDelete);
        }
    }
}
