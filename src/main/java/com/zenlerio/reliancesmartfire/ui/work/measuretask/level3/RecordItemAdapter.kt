/*
 * A multi-type list adapter for ItemData rows. Each registered delegate claims rows through its
 * own isForViewType check, so text, number, checkbox, checkbox-with-text and spinner rows share
 * one list.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask.level3

import android.content.Context

import com.zenlerio.reliancesmartfire.common.delegates.AbsTypeAdapter
import com.zenlerio.reliancesmartfire.model.ItemData

class RecordItemAdapter(context: Context, mList: List<ItemData>) : AbsTypeAdapter<ItemData>(context, mList) {
    init {
        addItemViewToDelegate(TextItemDelegate())
        addItemViewToDelegate(NumberItemDelegate())
        addItemViewToDelegate(CheckboxItemDelegate())
        addItemViewToDelegate(CheckboxAndTextItemDelegate())
        addItemViewToDelegate(SpinnerItemDelegate())
    }
}
