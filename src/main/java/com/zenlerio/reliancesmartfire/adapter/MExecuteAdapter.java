/*
 * Shows a plan execution list in a multi-type recycler adapter with top system, system type,
 * facility and project rows. The row's view type picks both the layout and the cast in convert.
 * Each item's type number must therefore match its class: 1 for PlanTaskSystem, 2 for FSystemType
 * and 3 for FacilityBean. At construction the adapter scans the data once for the last facility
 * under each top system and keeps it in lastProjects. convert then gives those facility rows the
 * bottom background and all other facility rows the center one.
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

public class MExecuteAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,
                        BaseViewHolder> {

    public MExecuteAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.item_plan_task_item);
        addItemType(2, R.layout.item_plan_task_system);
        addItemType(3, R.layout.item_fsystem_type);
        addItemType(4, R.layout.item_plan_task_project);
        // This scan runs only here, so facilities added to the data later are not marked unless it
        // is called again.
        getLastProjects();
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                PlanTaskSystem mPlanTaskSystem = (PlanTaskSystem) item;
                helper.setText(R.id.tvTaskItemTime, mPlanTaskSystem.getPlanTaskSystemName());
                helper.setBackgroundRes(R.id.tvTaskItemTime, R.drawable.plan_execute_top);
                break;
            case 2:
                FSystemType mFSystem = (FSystemType) item;
                String name = mFSystem.getFsTypeName();
                helper.setBackgroundRes(R.id.tvTaskSystem, R.drawable.plan_execute_center);
                // A null or empty type name falls back to a fixed label, so the row is never
                // blank.
                if (name != null && !name.isEmpty()){
                    helper.setText(R.id.tvTaskSystem, name);
                }else {
                    helper.setText(R.id.tvTaskSystem, "无分类");
                }
                break;
            case 3:
                FacilityBean mDataList = (FacilityBean) item;
                TextView textView = helper.itemView.findViewById(R.id.tv_system_type);
                // contains compares with equals, so any facility equal to a marked one also gets
                // the bottom background.
                if (lastProjects.contains(mDataList)){
                    helper.setBackgroundRes(R.id.tv_system_type, com.zenlerio.reliancesmartfire.R.drawable.plan_execute_bottom);

                }else {
                    helper.setBackgroundRes(R.id.tv_system_type, com.zenlerio.reliancesmartfire.R.drawable.plan_execute_center);
                }
                textView.setText(mDataList.getFacilityName());
                break;
            case 4:
                // Project rows bind no data; they only hide this text view.
                TextView viewById = helper.itemView.findViewById(R.id.tvTaskProject);
                viewById.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Field initializers run before the constructor body, so this list already exists when the
     * constructor calls getLastProjects. Nothing clears it, so each further call appends the same
     * facilities again.
     */
    public List<FacilityBean> lastProjects = new ArrayList<>();

    // Collects the last facility of each top-level system so its row gets the bottom background.
    public void  getLastProjects(){
        List<MultiItemEntity> mLevel1s = mData;
        // Only type-1 entries are examined. Example: a top system with types A and B, where B
        // holds f1, f2 and f3, adds only f3, even if A has facilities.
        for (MultiItemEntity entity: mLevel1s){
            if (entity.getItemType() == 1){
                PlanTaskSystem mTop = (PlanTaskSystem) entity;
                List<FSystemType> mFSystems = mTop.getSubItems();
                // Skips a top system that has no sub types or whose last type has no facilities; only
                // the last type's list is checked.
                if (mFSystems == null || mFSystems.isEmpty()) continue;
                FSystemType mLast = mFSystems.get(mFSystems.size() - 1);
                List<FacilityBean> mLast_Facality_list = mLast.getFacilityBean_list();
                if (mLast_Facality_list == null || mLast_Facality_list.isEmpty()) continue;
                lastProjects.add(mLast_Facality_list.get(mLast_Facality_list.size() - 1));
                // Logs each added facility's name and the running count under tag 000.
                Log.i("000",  "last__" + mLast_Facality_list.get(mLast_Facality_list.size() - 1).getFacilityName());
                Log.i("000",  "size__" + lastProjects.size());

            }
        }
    }
}
