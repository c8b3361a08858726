package com.zenlerio.reliancesmartfire.widget;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerio.reliancesmartfire.R;

import java.util.List;

/**
 * The preset fault descriptions of TroubleTextDialog, one a row (TextView tvItem).
 */
public class ErrorDescriptionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ErrorDescriptionAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvItem, item);
    }
}
