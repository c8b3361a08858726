/*
 * Shows measurement records grouped by system: each outer row is one TestFacilityGroup, and it
 * holds a nested list of that group's facilities. The constructor and dataChanged build the groups
 * with MeasureTaskKt.getTaskForGroupby from the records and the template contents. Taps on a
 * nested row's detail or delete button are mapped back to an index in the flat record list with
 * MeasureTaskKt.indexOf. That index goes to MeasureTaskListClickListener with a null view, so the
 * host can act on its own list.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.MeasureTaskKt;
import com.zenlerio.reliancesmartfire.common.TestFacilityBean;
import com.zenlerio.reliancesmartfire.common.TestFacilityGroup;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;

import java.util.ArrayList;
import java.util.List;

public class MeasurementTaskFacilityListAdapter extends RecyclerView.Adapter<MeasurementTaskFacilityListAdapter.MeasurementTaskVH> implements View.OnClickListener {
    /**
     * The flat record list given to the constructor; click handlers search this list to turn a
     * nested row into an index.
     */
    private List<MeasureMentRecordsBean> facList;
    /**
     * The grouped rows actually shown; getItemCount and onBindViewHolder read this list, not
     * facList.
     */
    private List<TestFacilityGroup> group;
    private List<TemplateData.ContentBean> mLocalContents;//模板内容,用来同步系统文字

    /**
     * A null template gives an empty content list, so grouping still runs and gets no template
     * text.
     */
    public MeasurementTaskFacilityListAdapter(List<MeasureMentRecordsBean> facList, TemplateData templeta) {
        if (templeta != null) {
            mLocalContents = templeta.getContent();
        } else {
            mLocalContents = new ArrayList<>();
        }
        group = MeasureTaskKt.getTaskForGroupby(facList, mLocalContents);
        this.facList = facList;
    }

    /**
     * Only group is rebuilt here; facList keeps its earlier reference, and no notify call is made,
     * so rows redraw only when the adapter is notified.
     */
    public void dataChanged(List<MeasureMentRecordsBean> facList) {
        this.group = MeasureTaskKt.getTaskForGroupby(facList, mLocalContents);
    }

    /**
     * Set in onCreateViewHolder and read in onBindViewHolder for the nested layout manager;
     * RecyclerView always creates a holder before binding it.
     */
    private Context context;

    @Override
    public MeasurementTaskVH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_measurement_task, parent, false);
        return new MeasurementTaskVH(inflate);
    }

    @Override
    public void onBindViewHolder(MeasurementTaskVH holder, int position) {
        // The order label is 1-based, so group 0 shows "1".
        holder.mOrder.setText(String.valueOf(position + 1));
        TestFacilityGroup taskBean = group.get(position);
        holder.mSystemName.setText(taskBean.getSystemName());
        holder.mSystemType.setText(taskBean.getSysTemType());

        // Each bind makes a new layout manager and nested adapter for the group's data; the
        // anonymous listener keeps this bind's taskBean.
        holder.recyclerViewFacility.setLayoutManager(new LinearLayoutManager(context));
        MeasurementTaskItemFacilityAdapter measurementTaskItemFacilityAdapter = new MeasurementTaskItemFacilityAdapter(taskBean.getData());
        holder.recyclerViewFacility.setAdapter(measurementTaskItemFacilityAdapter);

        measurementTaskItemFacilityAdapter.setTaskFacilitiesClickListener(new MeasurementTaskItemFacilityAdapter.TaskFacilitiesClickListener() {
            @Override
            public void onClickDetail(int position) {
                // The position here is the row inside the group, so it is turned back into a
                // record and then into its place in facList.
                MeasureMentRecordsBean mentRecordsBean = taskBean.getData().get(position).getMentRecordsBean();
                //比较粗暴，直接获的在list中的位置
                int index = MeasureTaskKt.indexOf(facList, mentRecordsBean);
                if (listener != null) {
                    listener.onClickEdit(null, index);
                }
            }

            @Override
            public void onClickDelete(int position) {
                MeasureMentRecordsBean mentRecordsBean = taskBean.getData().get(position).getMentRecordsBean();
                int index = MeasureTaskKt.indexOf(facList, mentRecordsBean);
                if (listener != null) {
                    listener.onClickDelete(null, index);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return group.size();
    }

    /**
     * Casts the view tag to int, so it only works for tv_res and tv_exe views whose tag holds an
     * Integer position.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_res:
                if (listener != null) {
                    listener.onClickEdit(v, (int) v.getTag());
                }
                break;
            case R.id.tv_exe:
                if (listener != null) {
                    listener.onClickDelete(v, (int) v.getTag());
                }
                break;
        }
    }

    private MeasureTaskListClickListener listener;

    public void setMeasureTaskListClickListener(MeasureTaskListClickListener listener) {
        this.listener = listener;
    }

    /**
     * When a nested row fires these callbacks, view is null and position is an index into facList.
     */
    public interface MeasureTaskListClickListener {
        void onClickEdit(View view, int position);

        void onClickDelete(View view, int position);


    }

    /**
     * Caches the views of one item_measurement_task row so that binding avoids findViewById calls.
     */
    static class MeasurementTaskVH extends RecyclerView.ViewHolder {

        public final TextView mOrder;
        public final TextView tvStatus;
        public final TextView mSystemName;
        public final TextView mSystemType;
        public final RecyclerView recyclerViewFacility;

        public MeasurementTaskVH(View inflate) {
            super(inflate);
            mOrder = inflate.findViewById(R.id.tvOrder);
            tvStatus = inflate.findViewById(R.id.tvStatus);
            mSystemName = inflate.findViewById(R.id.tvSystemName);
            mSystemType = inflate.findViewById(R.id.tvSystemType);
            recyclerViewFacility = inflate.findViewById(R.id.recyclerViewFacility);
        }
    }
}
