/*
 * A single-choice list of WaringMaker names built on BaseQuickAdapter. selectPosition holds the
 * chosen row, with -1 meaning nothing is chosen. Tapping a row's selector stores that row's
 * position and redraws every row, so the selected row's selector becomes disabled and all others
 * enabled. getSelectMaker returns the item at the stored position, or null while nothing is
 * selected.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.WaringMaker;

import java.util.List;

public class WaringMakerAdapter extends BaseQuickAdapter<WaringMaker,BaseViewHolder> {

    /**
     * -1 marks that nothing is selected; getSelectMaker treats any negative value the same way.
     */
    private int selectPosition=-1;
    public WaringMakerAdapter(@LayoutRes int layoutResId, @Nullable List<WaringMaker> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert( BaseViewHolder helper,  WaringMaker item) {
        // The position is captured at bind time and stored by the selector's click handler.
        final int position=helper.getAdapterPosition();
        TextView mName=helper.itemView.findViewById(R.id.tv_name);
        ImageView mSelect=helper.itemView.findViewById(R.id.iv_selecor);
        mName.setText(item.getMakerName());
        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition=position;
                notifyDataSetChanged();
            }
        });
        // A disabled selector marks the chosen row, while every other row's selector is re-enabled
        // on redraw.
        if(selectPosition==position){
            mSelect.setEnabled(false);
        }else{
            mSelect.setEnabled(true);
        }
    }

    /**
     * Only stores the value and does not redraw, so the caller must notify the adapter for rows to
     * reflect it.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public WaringMaker getSelectMaker(){
        WaringMaker result=null;
        // A negative position yields null; otherwise the item is read from the adapter's data
        // list.
        if(selectPosition>=0){
            result=mData.get(selectPosition);
        }
        return result;
    }
}
