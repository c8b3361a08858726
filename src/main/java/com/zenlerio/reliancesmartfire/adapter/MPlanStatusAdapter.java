/*
 * Shows plan status as top system, system type, facility and project rows, keyed by the same type
 * numbers and item classes as the execution list. Top system and type rows get text only, with no
 * background set, while facility rows use the circle_bg drawables. The constructor fills
 * lastProjects once with the last facility of the last type under each top system. convert gives
 * those rows the bottom drawable and every other facility row the center one.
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

public class MPlanStatusAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,
                        BaseViewHolder> {

    public MPlanStatusAdapter(List<MultiItemEntity> data) {
        super(data);
        // The cast in convert for each case relies on this mapping: 1 is PlanTaskSystem, 2 is
        // FSystemType, 3 is FacilityBean.
        addItemType(1, R.layout.item_plan_task_item);
        addItemType(2, R.layout.item_plan_task_system);
        addItemType(3, R.layout.item_fsystem_type);
        addItemType(4, R.layout.item_plan_task_project);
        getLastProjects();
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                PlanTaskSystem mPlanTaskSystem = (PlanTaskSystem) item;
                helper.setText(R.id.tvTaskItemTime, mPlanTaskSystem.getPlanTaskSystemName());
                break;
            case 2:
                FSystemType mFSystem = (FSystemType) item;
                String name = mFSystem.getFsTypeName();
                // A null or empty type name shows a fixed fallback label instead of a blank row.
                if (name != null && !name.isEmpty()){
                    helper.setText(R.id.tvTaskSystem, name);
                }else {
                    helper.setText(R.id.tvTaskSystem, "无分类");
                }
                break;
            case 3:
                FacilityBean mDataList = (FacilityBean) item;
                TextView textView = helper.itemView.findViewById(R.id.tv_system_type);
                // List.contains uses equals, so a facility equal to a marked last one is also
                // drawn as bottom.
                if (lastProjects.contains(mDataList)){
                    helper.setBackgroundRes(R.id.tv_system_type,com.zenlerio.reliancesmartfire.R.drawable.circle_bg_bottom);

                }else {
                    helper.setBackgroundRes(R.id.tv_system_type,com.zenlerio.reliancesmartfire.R.drawable.circle_bg_centure);
                }
                textView.setText(mDataList.getFacilityName());
                break;
            case 4:
                // Project rows show no data; their text view is only hidden.
                TextView viewById = helper.itemView.findViewById(R.id.tvTaskProject);
                viewById.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * This list is created before the constructor body calls getLastProjects, and it is never
     * cleared, so repeated calls append duplicates.
     */
    public List<FacilityBean> lastProjects = new ArrayList<>();

    // Collects the last facility of each top-level system so its row gets the bottom background.
    public void  getLastProjects(){
        List<MultiItemEntity> mLevel1s = mData;
        for (MultiItemEntity entity: mLevel1s){
            // Example: a top system whose last type holds f1 and f2 adds only f2, whatever its
            // earlier types contain.
            if (entity.getItemType() == 1){
                PlanTaskSystem mTop = (PlanTaskSystem) entity;
                List<FSystemType> mFSystems = mTop.getSubItems();
                // A missing or empty sub type list or an empty facility list has no last facility to mark.
                if (mFSystems == null || mFSystems.isEmpty()) {
                    continue;
                }
                FSystemType mLast = mFSystems.get(mFSystems.size() - 1);
                List<FacilityBean> mLast_Facality_list = mLast.getFacilityBean_list();
                if (mLast_Facality_list.isEmpty()) {
                    continue;
                }
                lastProjects.add(mLast_Facality_list.get(mLast_Facality_list.size() - 1));
                // Logs the added facility name and the running count under tag 000.
                Log.i("000",  "last__" + mLast_Facality_list.get(mLast_Facality_list.size() - 1).getFacilityName());
                Log.i("000",  "size__" + lastProjects.size());

            }
        }
    }
}
