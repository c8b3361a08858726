/*
 * Binds an entry row for signed decimal numbers, whose text mirrors item.value as a string. Each
 * bind removes the watcher kept in the field's tag under the et_value id before filling in the
 * text, so filling the field writes nothing to any item. It then adds a new watcher and stores it
 * in the same tag for the next bind to find. In preview the field is disabled.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask.level3

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseTextWatcher
import com.zenlerio.reliancesmartfire.common.delegates.ItemDelegate
import com.zenlerio.reliancesmartfire.common.delegates.TypeViewHolder
import com.zenlerio.reliancesmartfire.model.ItemData

class NumberItemDelegate : ItemDelegate<ItemData> {
    override fun isForViewType(item: ItemData, position: Int): Boolean {
        return item.type == "2"
    }

    override fun convert(holder: TypeViewHolder, item: ItemData, position: Int) {
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.getView<EditText>(R.id.et_value).inputType =
            InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
        (holder.getView<EditText>(R.id.et_value).getTag(R.id.et_value) as? TextWatcher)?.let {
            holder.getView<EditText>(R.id.et_value).removeTextChangedListener(it)
        }
        // This runs while no watcher is attached. A null value shows an empty field.
        holder.getView<EditText>(R.id.et_value).setText(item.value)
        holder.getView<EditText>(R.id.et_value).isEnabled = item.priview?.let {
            !it
        } ?: true
        // Each bind replaces the previous watcher on the same EditText; it writes to the item it
        // captured.
        val watcher = object : BaseTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                s?.let {
                    // The text is trimmed, so " 3.5 " is stored as "3.5" and a cleared field
                    // stores an empty string.
                    item.value = it.toString().trim()
                }
            }
        }
        holder.getView<EditText>(R.id.et_value).addTextChangedListener(watcher)
        holder.getView<EditText>(R.id.et_value).setTag(R.id.et_value, watcher)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_delegate_number
    }
}
