/*
 * Three-level adapter for choosing facilities. BaseMultiItemQuickAdapter picks a layout for each
 * item type, and convert binds systems, system types and facilities. Tapping a facility row flips
 * its checked flag and rebinds that row. setCheckAllOrNot and getSelected go through facilities(),
 * which reads the nested lists of each system row rather than the flat rows.
 */
package com.zenlerio.reliancesmartfire.ui.work.temp_build;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.model.ProjectFacility;
import com.zenlerio.reliancesmartfire.model.ProjectSystem;
import com.zenlerio.reliancesmartfire.model.ProjectSystemType;

import java.util.ArrayList;
import java.util.List;

/**
 * The project's systems (level 0), their types (level 1) and facilities (level 2); facility rows
 * are checkboxes whose state is the facility's checked flag.
 */
public class SelectFacilityAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These must match the item types the model objects report, because convert casts items by
     * view type.
     */
    private static final int TYPE_LEVEL_0 = 0;
    private static final int TYPE_LEVEL_1 = 1;
    private static final int TYPE_LEVEL_2 = 2;

    public SelectFacilityAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_system);
        addItemType(TYPE_LEVEL_1, R.layout.item_system_type);
        addItemType(TYPE_LEVEL_2, R.layout.item_system_facility);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                // Relies on type-0 rows being ProjectSystem; any other entity here throws
                // ClassCastException.
                ProjectSystem system = (ProjectSystem) item;
                helper.setBackgroundRes(R.id.vLeftMark, R.drawable.shape_blue_top);
                // Facilities to choose have no execution status.
                helper.getView(R.id.tvStatus).setVisibility(View.GONE);
                helper.setText(R.id.tvSystem, system.getName());
                break;
            case TYPE_LEVEL_1:
                ProjectSystemType type = (ProjectSystemType) item;
                helper.setBackgroundRes(R.id.vLeftMark1, R.drawable.shape_blue_middle);
                helper.setText(R.id.tvSystemType, type.getName());
                break;
            case TYPE_LEVEL_2:
                final ProjectFacility facility = (ProjectFacility) item;
                // The last facility of a group (getBottom true) gets the bottom-rounded mark, and
                // its bottomLine view is hidden.
                helper.setBackgroundRes(R.id.vLeftMark2, facility.getBottom() ? R.drawable.shape_blue_bottom : R.drawable.shape_blue_middle);
                helper.setGone(R.id.bottomLine, facility.getBottom());
                helper.setText(R.id.tvSystemFacility, facility.getName());
                TextView textView = helper.getView(R.id.tvSystemFacility);
                textView.setCompoundDrawablesWithIntrinsicBounds(facility.getChecked()
                        ? R.drawable.checkbox_press : R.drawable.checkbox_normal, 0, 0, 0);
                // Padding here is in pixels, not dp.
                textView.setCompoundDrawablePadding(10);
                // Each bind sets a new listener, replacing the one left from the view's earlier
                // item, so a recycled row always toggles its current facility.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        facility.setChecked(!facility.getChecked());
                        // The position is read when the tap happens, not at bind time, and only
                        // this row is redrawn to swap its checkbox icon.
                        notifyItemChanged(helper.getLayoutPosition());
                    }
                });
                break;
        }
    }

    /** All facilities of the loaded systems, expanded or not, in list order. */
    private List<ProjectFacility> facilities() {
        List<ProjectFacility> list = new ArrayList<>();
        // Only system rows are walked, through their nested lists, so a facility that also appears
        // as its own row is not counted twice.
        for (MultiItemEntity entity : getData()) {
            if (entity instanceof ProjectSystem) {
                for (ProjectSystemType type : ((ProjectSystem) entity).getTypeList()) {
                    list.addAll(type.getFacilities());
                }
            }
        }
        return list;
    }

    /** true checks every facility, false unchecks them all. */
    public void setCheckAllOrNot(boolean isAll) {
        for (ProjectFacility facility : facilities()) {
            facility.setChecked(isAll);
        }
        // Checked flags may change in rows anywhere in the list, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    /** The checked facilities in list order; empty when none is checked. */
    public List<ProjectFacility> getSelected() {
        List<ProjectFacility> list = new ArrayList<>();
        for (ProjectFacility facility : facilities()) {
            if (facility.getChecked()) {
                list.add(facility);
            }
        }
        return list;
    }
}
