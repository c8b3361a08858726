/*
 * Renders a three-level tree in a RecyclerView: system rows, their type rows and their facility
 * rows. Each level has its own view type and layout. Each row is tinted by its status code: blue
 * for in progress, orange for not executed and gray for completed. The top, middle and bottom
 * variants of the left-mark shape are picked by level, so the marks of one system's rows join into
 * one strip. The facility flagged by getBottom() gets the closing piece.
 */
package com.zenlerio.reliancesmartfire.ui.contract_plan.planstatus;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.model.SystemBean;
import com.zenlerio.reliancesmartfire.model.SystemFacility;
import com.zenlerio.reliancesmartfire.model.SystemType;

import java.util.List;

public class ProgressAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = ProgressAdapter.class.getSimpleName();
    /**
     * These values are what each item returns from getItemType(), and the constructor maps them to
     * layouts.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;

    /**
     * Registers one layout per level, so the base adapter inflates the right row for each item's
     * type.
     */
    public ProgressAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_system);
        addItemType(TYPE_LEVEL_1, R.layout.item_system_type);
        addItemType(TYPE_LEVEL_2, R.layout.item_system_facility);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Branches on the holder's view type, which comes from the item's getItemType(). Each cast
        // below therefore assumes items of that type are of the matching class, and a mismatch
        // throws ClassCastException.
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                SystemBean systemBean = (SystemBean) item;
                // Status codes other than -2, -1 and 1 set nothing here. A reused row then keeps
                // the label text, colour and mark it last showed.
                switch (systemBean.getStatus()) {
                    case -2:
                        //蓝色 正在执行中
                        helper.setText(R.id.tvStatus, R.string.str_executioning);
                        helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(App.Companion.getInstance(), R.color.colorBlue));
                        helper.setBackgroundRes(R.id.vLeftMark, R.drawable.shape_blue_top);
                        break;
                    case -1:
                        //橙色 未执行
                        helper.setText(R.id.tvStatus, R.string.str_un_complete);
                        helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(App.Companion.getInstance(), R.color.colorOrange));
                        helper.setBackgroundRes(R.id.vLeftMark, R.drawable.shape_orange_top);
                        break;
                    case 1:
                        //灰色 已完成
                        helper.setBackgroundRes(R.id.vLeftMark, R.drawable.shape_gray_top);
                        helper.setText(R.id.tvStatus, R.string.str_completed);
                        helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(App.Companion.getInstance(), R.color.colorGray));
                        break;
                }
                // The status label's visibility follows getTop() through setGone.
                helper.setGone(R.id.tvStatus, systemBean.getTop());
                helper.setText(R.id.tvSystem, systemBean.getName());
                break;
            case TYPE_LEVEL_1:
                SystemType systemType = (SystemType) item;
                // Type rows use the middle shape only, because they always sit between a system
                // row and its facilities.
                switch (systemType.getStatus()) {
                    case -2:
                        //蓝色 正在执行中
                        helper.setBackgroundRes(R.id.vLeftMark1, R.drawable.shape_blue_middle);
                        break;
                    case -1:
                        //橙色 未执行
                        helper.setBackgroundRes(R.id.vLeftMark1, R.drawable.shape_orange_middle);
                        break;
                    case 1:
                        //灰色 已完成
                        helper.setBackgroundRes(R.id.vLeftMark1, R.drawable.shape_gray_middle);
                        break;
                }
                helper.setText(R.id.tvSystemType, systemType.getName());
                break;
            case TYPE_LEVEL_2:
                SystemFacility facility = (SystemFacility) item;
                // For example, a completed facility with getBottom() true gets shape_gray_bottom,
                // and with getBottom() false it gets shape_gray_middle.
                switch (facility.getStatus()) {
                    case -2:
                        //蓝色 正在执行中
                        helper.setBackgroundRes(R.id.vLeftMark2, facility.getBottom() ? R.drawable.shape_blue_bottom : R.drawable.shape_blue_middle);
                        break;
                    case -1:
                        //橙色 未执行
                        helper.setBackgroundRes(R.id.vLeftMark2, facility.getBottom() ? R.drawable.shape_orange_bottom : R.drawable.shape_orange_middle);
                        break;
                    case 1:
                        //灰色 已完成
                        helper.setBackgroundRes(R.id.vLeftMark2, facility.getBottom() ? R.drawable.shape_gray_bottom : R.drawable.shape_gray_middle);
                        break;
                }
                // The divider's visibility follows getBottom(), the same flag that chose the
                // closing mark shape.
                helper.setGone(R.id.bottomLine, facility.getBottom());
                helper.setText(R.id.tvSystemFacility, facility.getName());
                break;
        }
    }
}
