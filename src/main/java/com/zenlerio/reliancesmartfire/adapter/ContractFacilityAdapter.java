/*
 * Shows a contract's fire facilities as a multi-level list of system, system type and facility
 * rows, and tracks which facility rows are selected. Facility rows draw a checkbox from two sets:
 * mSelectFac, which taps, selectAll and cancelSelectAll change, and notSelectFac, whose uuids show
 * as checked but get no tap handler. The constructor records the last facility of each system so
 * those rows get the bottom background. It reads only the data given at construction.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.ContractFacility;
import com.zenlerio.reliancesmartfire.bean.ContractSysTemType;
import com.zenlerio.reliancesmartfire.bean.ContractSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：合同消防设施
 */

public class ContractFacilityAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * These are the view type keys. selectAll and getLastProjects compare against the literal
     * values 2 and 0, so these numbers must stay as they are.
     */
    public static final int TYPE_TASK_SYSTEM = 0;
    public static final int TYPE_FS_SYSTEM_TYPE = 1;
    public static final int TYPE_TASK_PROJECT = 2;
    public static final int TYPE_TASK_CONTENT = 3;

    /**
     * Holds the selected facility items; contains and remove go by ContractFacility.equals.
     */
    List<ContractFacility> mSelectFac = new ArrayList<>();
    /**
     * Holds facility uuids that show as checked and get no click listener; selectAll skips them.
     */
    List<String> notSelectFac = new ArrayList<>();
    /**
     * Holds the last facility of each system, filled by getLastProjects from the constructor.
     */
    List<ContractFacility> lastProjects = new ArrayList<>();

    public ContractFacilityAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_TASK_SYSTEM, R.layout.item_plan_task_item);
        addItemType(TYPE_FS_SYSTEM_TYPE, R.layout.item_plan_task_system);
        addItemType(TYPE_TASK_PROJECT, R.layout.item_fsystem_type);
        addItemType(TYPE_TASK_CONTENT, R.layout.item_plan_task);
        getLastProjects();
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_TASK_SYSTEM://消防系统
                ContractSystem tddd = (ContractSystem) item;
                holder.setText(R.id.tvTaskItemTime, tddd.getFs_name());
                break;
            case TYPE_FS_SYSTEM_TYPE://系统分类
                ContractSysTemType planConstruction = (ContractSysTemType) item;
                String fs_type_name = planConstruction.getFs_type_name();
                // A null or empty type name shows a fixed placeholder text instead.
                if (fs_type_name != null && !fs_type_name.isEmpty()){
                    holder.setText(R.id.tvTaskSystem, fs_type_name);
                }else {
                    holder.setText(R.id.tvTaskSystem, "无分类");
                }
                break;
            case TYPE_TASK_PROJECT://子项目
                final ContractFacility task = (ContractFacility) item;
                TextView systemName = holder.itemView.findViewById(R.id.tv_system_type);

                // The last facility of each system gets the bottom background; every other
                // facility gets the centre background.
                if (lastProjects.contains(task)) {
                    systemName.setBackgroundResource(R.drawable.circle_bg_bottom);
                } else {
                    systemName.setBackgroundResource(R.drawable.circle_bg_centure);
                }
                systemName.setText(task.getFacility_name());
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.checkbox_normal);
                if (mSelectFac.contains(task)) {
                    drawable = mContext.getResources().getDrawable(R.drawable.checkbox_press);
                }
                // A listed uuid overrides the selection state: the row shows pressed whether or
                // not it is in mSelectFac.
                if (notSelectFac.contains(task.getFacility_uuid())) {
                    drawable = mContext.getResources().getDrawable(R.drawable.checkbox_press);
                    systemName.setClickable(false);
                }else {
                    systemName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is read from the holder when tapped, not captured at
                            // bind time.
                            setSelectItem(task,holder.getAdapterPosition());
                        }
                    });
                }

                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                systemName.setCompoundDrawables(drawable, null, null, null);
                break;
            case TYPE_TASK_CONTENT://子项目内容
                break;
            default:break;
        }
    }

    public void selectAll() {
        // Adds every facility row that is neither locked nor already selected, so mSelectFac gets
        // no duplicates, then redraws all rows.
        for (MultiItemEntity data : mData) {
            if (data.getItemType() == 2) {
                ContractFacility task = (ContractFacility) data;
                if (notSelectFac.contains(task.getFacility_uuid())) {
                    continue;
                }
                if (mSelectFac.contains(task)) {
                    continue;
                }
                mSelectFac.add(task);
            }
        }
        notifyDataSetChanged();
    }

    public void cancelSelectAll() {
        mSelectFac.clear();
        notifyDataSetChanged();
    }

    public void setSelectItem(ContractFacility task, int position) {
        // Toggles the item's membership. convert reads mSelectFac on every bind, so this list is
        // the only selection state.
        if (mSelectFac.contains(task)) {
            mSelectFac.remove(task);
        } else {
            mSelectFac.add(task);
        }
        notifyItemChanged(position);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so the caller's changes show as checked rows after the next refresh.
     */
    public List<ContractFacility> getmSelectFac() {
        return mSelectFac;
    }

    public void setNotSelectFac(List<String> notSelectFac) {
        // Replaces the list by reference without refreshing; the caller must notify for visible
        // rows to change.
        this.notSelectFac = notSelectFac;
    }

    public void getLastProjects() {
        // For every system row, this takes its last system type and that type's last facility. An
        // empty sub-item or facility list makes size() - 1 equal -1, and get throws.
        for (MultiItemEntity datum : mData) {
            if (datum.getItemType() == 0) {
                ContractSystem tt = (ContractSystem) datum;
                List<ContractSysTemType> lastPlan = tt.getSubItems();
                ContractSysTemType last = lastPlan.get(lastPlan.size() - 1);
                List projectList = last.getFacility_list();
                Object lastProject = projectList.get(projectList.size() - 1);
                ((List) lastProjects).add(lastProject);
            }
        }
    }
}
