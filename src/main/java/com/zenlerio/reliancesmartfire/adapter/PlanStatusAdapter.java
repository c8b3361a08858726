/*
 * Renders a read-only, four-level plan task list in a multi-type adapter. Type 1 rows show a task
 * system name, type 2 rows a system type name, type 3 rows a facility name, and type 4 rows hide
 * their project label. At construction the adapter walks its data once and records, for each type
 * 1 entry, the final facility of its final system type. convert then gives that facility row a
 * bottom background that closes off the group. The list is built only in the constructor, so rows
 * added to the data later are not marked as last unless getLastProjects runs again.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.FSystemType;
import com.zenlerio.reliancesmartfire.bean.FacilityBean;
import com.zenlerio.reliancesmartfire.bean.PlanTaskSystem;

import java.util.ArrayList;
import java.util.List;

public class PlanStatusAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    //每个系统的最后一项设备，使用底部背景
    public List<FacilityBean> lastProjects = new ArrayList<>();

    public PlanStatusAdapter(List<MultiItemEntity> data) {
        super(data);
        // The number given to addItemType must equal each entity's getItemType, since convert
        // switches on the view type to decide which bean class to cast to.
        addItemType(1, R.layout.item_plan_task_item);
        addItemType(2, R.layout.item_plan_task_system);
        addItemType(3, R.layout.item_fsystem_type);
        addItemType(4, R.layout.item_plan_task_project);
        // Runs after super(data) so mData already holds the list; only the entries present now are
        // scanned.
        getLastProjects();
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                PlanTaskSystem planTaskSystem = (PlanTaskSystem) item;
                helper.setText(R.id.tvTaskItemTime, planTaskSystem.getPlanTaskSystemName());
                // Type 1 rows always take the top background, opening the group that the bottom
                // background on its last facility closes.
                helper.setBackgroundRes(R.id.tvTaskItemTime, R.drawable.finish_bg_top);
                break;
            case 2:
                FSystemType fSystemType = (FSystemType) item;
                String systemTypeName = fSystemType.getFsTypeName();

                helper.setBackgroundRes(R.id.tvTaskSystem, R.drawable.finish_bg);

                // A null or empty type name falls back to the fixed label, so the row is never
                // blank.
                if (systemTypeName == null || systemTypeName.isEmpty()) {
                    helper.setText(R.id.tvTaskSystem, "无分类");
                } else {
                    helper.setText(R.id.tvTaskSystem, systemTypeName);
                }
                break;
            case 3:
                final FacilityBean facilityBean = (FacilityBean) item;

                TextView tv_system_type = helper.itemView.findViewById(R.id.tv_system_type);

                // Example: with system types A and B under one task, only the last facility of B
                // is in lastProjects, so it gets the bottom background while the last facility of
                // A keeps the middle one.
                if (lastProjects.contains(facilityBean)) {
                    helper.setBackgroundRes(R.id.tv_system_type, R.drawable.finish_bg_bottom);
                } else {
                    helper.setBackgroundRes(R.id.tv_system_type, R.drawable.finish_bg);
                }
                tv_system_type.setText(facilityBean.getFacilityName());
                break;
            case 4:
                TextView tvTaskProject = helper.itemView.findViewById(R.id.tvTaskProject);
                // Type 4 rows stay in the list but show nothing.
                tvTaskProject.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 收集每个系统的最后一项设备
     */
    public void getLastProjects() {
        // For each type 1 entry, takes the last FSystemType and then its last FacilityBean; a
        // missing or empty sub list or an empty facility list has no last FacilityBean.
        for (MultiItemEntity entity : mData) {
            if (entity.getItemType() == 1) {
                // Type 1 entries are cast to PlanTaskSystem here as in convert, so any type 1
                // entity must be that class.
                List<FSystemType> list = ((PlanTaskSystem) entity).getSubItems();
                if (list == null || list.isEmpty()) {
                    continue;
                }
                FSystemType fSystemType = list.get(list.size() - 1);
                List<FacilityBean> facilityBeans = fSystemType.getFacilityBean_list();
                if (facilityBeans.isEmpty()) {
                    continue;
                }
                lastProjects.add(facilityBeans.get(facilityBeans.size() - 1));
                // Logs the recorded facility name and the running count at info level.
                Log.i("000", "last__" + facilityBeans.get(facilityBeans.size() - 1).getFacilityName());
                Log.i("000", "size__" + lastProjects.size());
            }
        }
    }

}
