/*
 * Shows fault judgement strings, each in the textView of the layout given at construction, and
 * lets the backing list be swapped.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerio.reliancesmartfire.R;

import java.util.List;

/**
 * @desc:故障判断适配器
 */

public class FaultAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public FaultAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.textView,item);
    }

    public void changeData(List<String> list){
        // Replaces the backing list by reference without notifying; call a notify method
        // afterwards so the rows update.
        this.mData = list;
    }
}
