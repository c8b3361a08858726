/*
 * Shows a measurement task's facilities grouped by subsystem. Each outer row is one
 * ShowTestFacilityGroup with its order number, system name and type, and a nested list of its
 * facilities. The groups come from ShowMeasureTaskKt.getShowTaskForGroupby, which combines the
 * flat facility list with the current template's content entries. facList keeps that flat list so
 * a tap inside a group can be mapped back to the facility's index in it, and that index is what
 * the item click listener receives.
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
import com.zenlerio.reliancesmartfire.bean.MeasureTaskFacList;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.ShowMeasureTaskKt;
import com.zenlerio.reliancesmartfire.common.ShowTestFacilityBean;
import com.zenlerio.reliancesmartfire.common.ShowTestFacilityGroup;
import com.zenlerio.reliancesmartfire.db.TemplateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量任务汇报的Adapter
 */
public class ShowMeasureTaskAdapter extends RecyclerView.Adapter<ShowMeasureTaskAdapter.ShowMeasureFacListViewHolder> {

    private Context context;
    private MeasurementTaskAdapter.OnItemClickListener listener;
    private MeasurementTaskListAdapter.MeasureTaskListClickListener editListener;
    /**
     * Template content entries, or an empty list when TemplateManager has no template, so grouping
     * never receives null.
     */
    private List<TemplateData.ContentBean> mLocalContents;
    private ArrayList<ShowTestFacilityGroup> group;

    /**
     * The flat list given to the constructor. setDataChange does not replace it, so click indexes
     * are always looked up here.
     */
    private List<MeasureTaskFacList.TestTfacilityBean> facList = new ArrayList<>();

    public ShowMeasureTaskAdapter(List<MeasureTaskFacList.TestTfacilityBean> list) {
        TemplateData templeta = TemplateManager.getTemplateInstance().getTempleta();
        if (templeta != null) {
            mLocalContents = templeta.getContent();
        } else {
            mLocalContents = new ArrayList<>();
        }

        group = ShowMeasureTaskKt.getShowTaskForGroupby(list, mLocalContents);
        facList = list;

    }

    /**
     * Regroups the new list with the same template content, but leaves facList and the view
     * untouched; the caller must notify the adapter for the change to show.
     */
    public void setDataChange(List<MeasureTaskFacList.TestTfacilityBean> list){
        group = ShowMeasureTaskKt.getShowTaskForGroupby(list, mLocalContents);
    }

    @Override
    public ShowMeasureFacListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context is taken from the parent here and used by onBindViewHolder. This works because a
        // holder is always created before it is bound.
        context = parent.getContext();
        return new ShowMeasureFacListViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_measurement_task, parent, false));
    }

    @Override
    public void onBindViewHolder(ShowMeasureFacListViewHolder holder, int position) {
        final ShowTestFacilityGroup taskBean = group.get(position);
        // 第几个组
        holder.mOrder.setText(String.valueOf(position + 1));
        // 子系统名
        holder.mSystemName.setText(taskBean.getSystemName());
        // 子系统类型
        holder.mSystemType.setText(taskBean.getSysTemType());
        holder.recyclerViewFacility.setLayoutManager(new LinearLayoutManager(context));
        // 设备(item+adapter)
        ShowMeasurementTaskItemFacilityAdapter facilityAdapter =
                new ShowMeasurementTaskItemFacilityAdapter(taskBean.getData());
        holder.recyclerViewFacility.setAdapter(facilityAdapter);
        // 设备添加点击监听器
        facilityAdapter.setTaskFacilitiesClickListener(
                new ShowMeasurementTaskItemFacilityAdapter.TaskFacilitiesClickListener() {
                    @Override
                    public void onClickDetail(int p) {
                        // 点击测量的设备
                        MeasureTaskFacList.TestTfacilityBean clickF = ((ShowTestFacilityBean) taskBean
                                .getData().get(p)).getBean();
                        // 返回点击的位置
                        int itemIndex = ShowMeasureTaskKt.indexOf(facList, clickF);
                        if (listener != null) {
                            // The listener gets no view, only the flat index.
                            listener.onItemClick(null, itemIndex);
                        }

                    }

                    @Override
                    public void onClickDelete(int p) {

                    }
                }
        );

    }

    @Override
    public int getItemCount() {
        return group.size();
    }

    public void setOnItemClickListener(MeasurementTaskAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnEditListener(MeasurementTaskListAdapter.MeasureTaskListClickListener listener) {
        editListener = listener;
    }

    /**
     * Caches the views of one group row, looked up once when the row is created.
     */
    public class ShowMeasureFacListViewHolder extends RecyclerView.ViewHolder {
        /**
         * 第几个组
         */
        public final TextView mOrder;
        /**
         * 状态
         */
        public final TextView tvStatus;
        /**
         * 系统名
         */
        public final TextView mSystemName;
        /**
         * 系统类型
         */
        public final TextView mSystemType;
        /**
         * 设备列表
         */
        public final RecyclerView recyclerViewFacility;

        public ShowMeasureFacListViewHolder(View view) {
            super(view);
            mOrder = (TextView) view.findViewById(R.id.tvOrder);
            tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            mSystemName = (TextView) view.findViewById(R.id.tvSystemName);
            mSystemType = (TextView) view.findViewById(R.id.tvSystemType);
            recyclerViewFacility = (RecyclerView) view.findViewById(R.id.recyclerViewFacility);
        }
    }
}
