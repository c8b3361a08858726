/*
 * Shows the same three-level tree of systems, types and facilities, with every row styled as not
 * executed. Facility rows can be ticked. Ticked rows are kept in a SparseArray keyed by their
 * layout position. A click on a facility toggles that row, and setCheckAllOrNot ticks every
 * facility row or clears them all. getSelected turns the ticks into a list of facilities in
 * ascending position order.
 */
package com.zenlerio.reliancesmartfire.ui.contract_plan.unfinish;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.model.SystemBean;
import com.zenlerio.reliancesmartfire.model.SystemFacility;
import com.zenlerio.reliancesmartfire.model.SystemType;

import java.util.ArrayList;
import java.util.List;

public class UnFinishAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = UnFinishAdapter.class.getSimpleName();
    private static final int TYPE_LEVEL_0 = 0;
    private static final int TYPE_LEVEL_1 = 1;
    private static final int TYPE_LEVEL_2 = 2;

    /**
     * Keys are row positions and values are the facility objects bound at those positions. The
     * selection is therefore tied to positions and does not follow the objects if the list is
     * reordered.
     */
    private SparseArray<SystemFacility> selected = new SparseArray<>();

    public UnFinishAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_system);
        addItemType(TYPE_LEVEL_1, R.layout.item_system_type);
        addItemType(TYPE_LEVEL_2, R.layout.item_system_facility);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                SystemBean systemBean = (SystemBean) item;
                //橙色 未执行
                helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(App.Companion.getInstance(), R.color.colorOrange));
                helper.setBackgroundRes(R.id.vLeftMark, R.drawable.shape_orange_top);
                // The status label is set with false for every system row in this list.
                helper.setGone(R.id.tvStatus, false);
                helper.setText(R.id.tvSystem, systemBean.getName());
                break;
            case TYPE_LEVEL_1:
                SystemType systemType = (SystemType) item;
                //橙色 未执行
                helper.setBackgroundRes(R.id.vLeftMark1, R.drawable.shape_orange_middle);
                helper.setText(R.id.tvSystemType, systemType.getName());
                break;
            case TYPE_LEVEL_2:
                SystemFacility facility = (SystemFacility) item;
                //橙色 未执行
                helper.setBackgroundRes(R.id.vLeftMark2, facility.getBottom() ? R.drawable.shape_orange_bottom : R.drawable.shape_orange_middle);
                helper.setGone(R.id.bottomLine, facility.getBottom());
                helper.setText(R.id.tvSystemFacility, facility.getName());
                TextView textView = helper.getView(R.id.tvSystemFacility);
                // The tick box is drawn as a left compound drawable, ticked when this row's
                // position is a key in the selection.
                textView.setCompoundDrawablesWithIntrinsicBounds(selected.indexOfKey(helper.getLayoutPosition()) >= 0
                                ? R.drawable.checkbox_press : R.drawable.checkbox_normal,
                        0, 0, 0);
                // setCompoundDrawablePadding takes pixels, so the gap does not scale with screen
                // density.
                textView.setCompoundDrawablePadding(10);
                // A new listener is attached on every bind and replaces the one left by the
                // previous item bound to this view.
                textView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The position is read at click time rather than
                                                    // captured at bind time, because the holder may have
                                                    // moved since it was bound.
                                                    int position = helper.getLayoutPosition();
                                                    if (selected.indexOfKey(position) >= 0) {
                                                        selected.remove(position);
                                                    } else {
                                                        // append is fastest when the key is larger than all
                                                        // existing keys, and otherwise it behaves like put.
                                                        selected.append(position, facility);
                                                    }
                                                    // Rebinds only this row, which redraws its tick box
                                                    // from the updated selection.
                                                    notifyItemChanged(helper.getLayoutPosition());
                                                }
                                            }
                );
                break;
        }
    }

    public void setCheckAllOrNot(boolean isAll) {
        int count = getItemCount();
        if (isAll) {
            // For example, with items [system, type, facility, facility], keys 2 and 3 are added.
            // Positions already selected are simply overwritten.
            for (int i = 0; i < count; i++) {
                MultiItemEntity entity = getItem(i);
                if (entity.getItemType() == TYPE_LEVEL_2) {
                    SystemFacility facility = (SystemFacility) entity;
                    selected.append(i, facility);
                }
            }

        } else {
            selected.clear();
        }
        // Rebinds every visible row so all tick boxes match the new selection.
        notifyDataSetChanged();
    }

    public List<SystemFacility> getSelected() {
        List<SystemFacility> list = new ArrayList<>();
        // SparseArray keeps its keys sorted, so the list comes out in row order. It is a new list
        // on each call and is empty when nothing is ticked.
        for (int i = 0; i < selected.size(); i++) {
            list.add(selected.valueAt(i));
        }
        return list;
    }
}
