/*
 * Shows the same four-level plan task list as a multi-type adapter, but lets the user tick
 * facility rows. Each type 3 row carries a checkbox icon and a click listener that toggles its
 * facility through setSelectItem. Selecting a facility also collects all of its test content items
 * into a second list, which getmSelectId hands back to the caller. selectAll and cancelSelectAll
 * fill or empty both selection lists together and then redraw every row. As in the status view,
 * the last facility of each task's last system type is found once at construction and drawn with a
 * bottom background.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.FSystemType;
import com.zenlerio.reliancesmartfire.bean.FacilityBean;
import com.zenlerio.reliancesmartfire.bean.FacilityTestContentBean;
import com.zenlerio.reliancesmartfire.bean.PlanTaskSystem;

import java.util.ArrayList;
import java.util.List;

public class PlanUnFinishAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder>  {

    //每个系统的最后一项设备，使用底部背景
    public List<FacilityBean>lastProjects=new ArrayList<>();
    /**
     * Selected facilities; their content items are kept in mSelectContent, and the two lists are
     * changed together by every selection method.
     */
    List<FacilityBean> mSelectFac = new ArrayList<>();
    /**
     * Content items of the selected facilities, held without duplicates because each add checks
     * contains first.
     */
    List<FacilityTestContentBean> mSelectContent = new ArrayList<>();
    List<FacilityTestContentBean> mSelectId = new ArrayList<>();
    private View.OnClickListener mListener;

    public PlanUnFinishAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.item_plan_task_item);
        addItemType(2, R.layout.item_plan_task_system);
        addItemType(3, R.layout.item_fsystem_type);
        addItemType(4, R.layout.item_plan_task_project);
        getLastProjects();
    }

    /**
     * 加载ItemView,给控件赋值的方法。
     */
    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()){
            case 1:
                PlanTaskSystem planTaskSystem=(PlanTaskSystem)item;
                helper.setText(R.id.tvTaskItemTime, planTaskSystem.getPlanTaskSystemName());
                break;
            case 2:
                FSystemType fSystemType=(FSystemType)item;
                String systemTypeName=fSystemType.getFsTypeName();
                if (systemTypeName==null||systemTypeName.isEmpty()){
                    helper.setText(R.id.tvTaskSystem,"无分类");
                }else {
                    helper.setText(R.id.tvTaskSystem, systemTypeName);
                }
                break;
            case 3:
                final FacilityBean facilityBean = (FacilityBean)item;
                TextView tv_system_type = helper.itemView.findViewById(R.id.tv_system_type);
                if(lastProjects.contains(facilityBean)){
                    // The last facility of a group gets the bottom shape; every other facility
                    // gets the middle one.
                    helper.setBackgroundRes(R.id.tv_system_type,R.drawable.circle_bg_bottom);
                }else {
                    helper.setBackgroundRes(R.id.tv_system_type,R.drawable.circle_bg_centure);
                }
                tv_system_type.setText(facilityBean.getFacilityName());
                // The unchecked icon is the default and is replaced only when the facility is in
                // mSelectFac, so a recycled row never keeps a stale checked state.
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.checkbox_normal);
                if (mSelectFac.contains(facilityBean)){
                    drawable = mContext.getResources().getDrawable(R.drawable.checkbox_press);
                }
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first; without this the icon would have empty bounds and not
                // appear.
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                tv_system_type.setCompoundDrawables(drawable,null,null,null);
                tv_system_type.setCompoundDrawablePadding(5);
                // A new listener is attached on every bind. The position is read from the holder
                // at click time, so it is the row's current adapter position rather than the one
                // from binding.
                tv_system_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectItem(facilityBean,helper.getAdapterPosition());
                    }
                });
                break;
            case 4:
                TextView tvTaskProject=helper.itemView.findViewById(R.id.tvTaskProject);
                tvTaskProject.setVisibility(View.GONE);
                break;
        }
    }

    public void setOnChecKedListener(View.OnClickListener listener){
        this.mListener = listener;
    }

    /**
     * Toggles one facility. An unselected facility is added together with each of its content
     * items not yet held; a selected one is removed together with every content item it lists.
     * Example: selecting a facility with contents c1 and c2 while c1 is already held adds only c2;
     * deselecting it then removes both c1 and c2.
     */
    public void setSelectItem(final FacilityBean item,int position) {
        if (mSelectFac.contains(item)){
            mSelectFac.remove(item);
            for (FacilityTestContentBean fb : item.getSubItems()){
                if (mSelectContent.contains(fb)){
                    mSelectContent.remove(fb);
                }
            }
        }else{
            mSelectFac.add(item);
            for (FacilityTestContentBean fb : item.getSubItems()){
                if (!mSelectContent.contains(fb)){
                    mSelectContent.add(fb);
                }
            }
        }
        // notifyDataSetChanged rebinds every row, so checkbox icons elsewhere also reflect the new
        // state.
        notifyItemChanged(position);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own content list, so later selection changes are visible through the
     * returned reference.
     */
    public List<FacilityTestContentBean> getmSelectId() {
        return mSelectContent;
    }

    /**
     * 收集每个系统的最后一项设备
     */
    public void getLastProjects(){
        // For each type 1 entry, takes the last device of the last FSystemType; a missing or empty
        // sub list or an empty facility list has no last device.
        for (MultiItemEntity entity :mData){
            if (entity.getItemType() == 1){
                List<FSystemType> list=((PlanTaskSystem)entity).getSubItems();
                if (list == null || list.isEmpty()) {
                    continue;
                }
                FSystemType fSystemType=list.get(list.size()-1);
                List<FacilityBean> facilityBeans=fSystemType.getFacilityBean_list();
                if (facilityBeans.isEmpty()) {
                    continue;
                }
                lastProjects.add(facilityBeans.get(facilityBeans.size()-1));
            }

        }
    }

    /**
     * Only type 3 entries present in mData are selected. Facilities already selected are skipped,
     * so their content is not added twice.
     */
    public void selectAll(){
            for (MultiItemEntity entity :mData){
                if (entity.getItemType() == 3){
                    FacilityBean fb = (FacilityBean)entity;
                    if (!mSelectFac.contains(fb)){
                        mSelectFac.add(fb);
                        for (FacilityTestContentBean fcb :fb.getSubItems()){
                            if (!mSelectContent.contains(fcb))
                            mSelectContent.add(fcb);
                        }
                    }

                }

            }
        notifyDataSetChanged();
    }

    /**
     * Empties both lists together so facility and content selection stay in step.
     */
    public void cancelSelectAll(){
        mSelectFac.clear();
        mSelectContent.clear();
        notifyDataSetChanged();
    }
}
