package com.zenlerio.reliancesmartfire.ui.work.measuretask.level3

import android.text.Editable
import android.text.InputType
import android.widget.EditText
import android.widget.TextView

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseTextWatcher
import com.zenlerio.reliancesmartfire.common.delegates.ItemDelegate
import com.zenlerio.reliancesmartfire.common.delegates.TypeViewHolder
import com.zenlerio.reliancesmartfire.model.ItemData

/**
 * Renders items of type "2" as a signed decimal number field, storing the trimmed text in
 * item.value.
 */
class NumberItemDelegate : ItemDelegate<ItemData> {
    override fun isForViewType(item: ItemData, position: Int): Boolean {
        return item.type == "2"
    }

    override fun convert(holder: TypeViewHolder, item: ItemData, position: Int) {
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.getView<EditText>(R.id.et_value).inputType =
            InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
        // The text is set before the watcher below is added in this call, so this setText does not
        // write back through it.
        holder.getView<EditText>(R.id.et_value).setText(item.value)
        holder.getView<EditText>(R.id.et_value).isEnabled = item.priview?.let {
            !it
        } ?: true
        // Each bind adds another watcher to the same EditText; all of them write to the item they
        // captured.
        holder.getView<EditText>(R.id.et_value).addTextChangedListener(object : BaseTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                s?.let {
                    item.value = it.toString().trim()
                }
            }
        })
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_delegate_number
    }
}
