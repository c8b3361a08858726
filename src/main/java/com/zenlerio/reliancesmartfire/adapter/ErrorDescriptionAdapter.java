/*
 * Shows a list of fault description strings, each bound to the tvItem text of the layout given at
 * construction.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerio.reliancesmartfire.R;

import java.util.List;

/**
 * desc:选择故障描述
 */

public class ErrorDescriptionAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

    public ErrorDescriptionAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvItem, item);
    }
}
