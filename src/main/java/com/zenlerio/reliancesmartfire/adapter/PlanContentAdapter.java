/*
 * Renders a test plan as a multi-type list with five kinds of rows: a date, a subsystem, a system
 * type, a facility and a task. The constructor maps each type constant to its layout. convert
 * switches on the holder's view type and casts the item to the matching bean. Each item's reported
 * type must therefore match its class, or the cast fails. Empty or missing values get fallbacks:
 * an empty date, "无分类" for a missing type name, and a task without a location.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.FSystemType;
import com.zenlerio.reliancesmartfire.bean.FacilityBean;
import com.zenlerio.reliancesmartfire.bean.FacilityTestContentBean;
import com.zenlerio.reliancesmartfire.bean.PlanTaskItem;
import com.zenlerio.reliancesmartfire.bean.PlanTaskSystem;

import java.util.List;

/**
 * 测试计划
 * 维保任务清单 列表 Adapter
 **/
public class PlanContentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_PLAN_TASK_ITEM = 0;//测试计划：日期
    public static final int TYPE_PLAN_TASK_SYSTEM = 1;//测试计划：子系统
    public static final int TYPE_FS_SYSTEM_TYPE = 2;//设备分类名称
    public static final int TYPE_PLAN_TASK_PROJECT = 3;//测试计划：项目，对应物理型号facilityUUID
    public static final int TYPE_PLAN_TASK = 4;//测试计划：任务条目 for facility

    public PlanContentAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_PLAN_TASK_ITEM, R.layout.item_plan_task_item);
        addItemType(TYPE_PLAN_TASK_SYSTEM, R.layout.item_plan_task_system);//系统
        addItemType(TYPE_FS_SYSTEM_TYPE, R.layout.item_fsystem_type);//系统分类
        addItemType(TYPE_PLAN_TASK_PROJECT, R.layout.item_plan_task_project);//设备
        addItemType(TYPE_PLAN_TASK, R.layout.item_plan_task);//设备计划
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The view type comes from the item's MultiItemEntity type, which picks both the layout
        // and the cast below.
        int type = helper.getItemViewType();
        switch (type) {
            case TYPE_PLAN_TASK_ITEM:
                PlanTaskItem itemBean = (PlanTaskItem) item;
                String plantime = itemBean.getTest_date();
                // An empty date is shown as it is; anything else is split at characters 4 and 6,
                // so "12345678" becomes "1234/56/78". A non-empty string shorter than 6 characters
                // throws StringIndexOutOfBoundsException, and a null one throws here.
                if (plantime.length() == 0) {
                    helper.setText(R.id.tvTaskItemTime, plantime);
                    break;
                }
                String taskTime = String.format("%s/%s/%s", plantime.substring(0, 4), plantime.substring(4, 6), plantime.substring(6));
                helper.setText(R.id.tvTaskItemTime, taskTime);
                break;
            case TYPE_PLAN_TASK_SYSTEM:
                PlanTaskSystem planTaskSystem = (PlanTaskSystem) item;
                helper.setText(R.id.tvTaskSystem, planTaskSystem.getPlanTaskSystemName());
                break;
            case TYPE_FS_SYSTEM_TYPE:
                FSystemType fsT = (FSystemType) item;
                String fsTypeName = fsT.getFsTypeName();
                // Null and empty names both show "无分类".
                if (fsTypeName == null || fsTypeName.isEmpty()) {
                    helper.setText(R.id.tv_system_type, "无分类");
                } else {
                    helper.setText(R.id.tv_system_type, fsTypeName);
                }
                break;
            case TYPE_PLAN_TASK_PROJECT:
                FacilityBean facilityBean = (FacilityBean) item;
                String facilityStr = facilityBean.getFacilityName();
                TextView view = (TextView) helper.itemView.findViewById(R.id.tvTaskProject);
                view.setText(facilityStr);
                // setCompoundDrawables uses the drawable's bounds as they are, so they are set to
                // the drawable's minimum size first; the padding of 16 is in pixels.
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_small);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                view.setCompoundDrawables(drawable, null, null, null);
                view.setCompoundDrawablePadding(16);
                break;
            case TYPE_PLAN_TASK:

                FacilityTestContentBean taskBean = (FacilityTestContentBean) item;
                String content = taskBean.getPlanTaskContent();
                String loc = taskBean.getPlanTaskLocation();
                // Without a location only the content is shown; with one the text reads "content:
                // location".
                if (loc == null || loc.length() == 0) {
                    helper.setText(R.id.tvTask, content);
                    break;
                }
                String tasksummary = String.format("%s: %s", content, loc);
                helper.setText(R.id.tvTask, tasksummary);
                break;

        }
    }

}
