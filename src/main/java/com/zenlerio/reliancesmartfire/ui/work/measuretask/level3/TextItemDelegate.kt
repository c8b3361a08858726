/*
 * Binds rows whose type is "1" to an editable field, and every text change is written back into
 * item.value. Because views are recycled, each bind first detaches the watcher stored in the
 * view's tag, then sets the text, then attaches a watcher tied to the current item.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask.level3

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseTextWatcher
import com.zenlerio.reliancesmartfire.common.delegates.ItemDelegate
import com.zenlerio.reliancesmartfire.common.delegates.TypeViewHolder
import com.zenlerio.reliancesmartfire.model.ItemData

class TextItemDelegate : ItemDelegate<ItemData> {
    override fun isForViewType(item: ItemData, position: Int): Boolean {
        return item.type == "1"
    }

    override fun convert(holder: TypeViewHolder, item: ItemData, position: Int) {
        holder.getView<TextView>(R.id.tv_title).text = item.title
        val etValue = holder.getView<EditText>(R.id.et_value)
        (etValue.getTag(R.id.et_value) as? TextWatcher)?.let { etValue.removeTextChangedListener(it) }
        if (item.priview==true){
            holder.getView<EditText>(R.id.et_value).setText(item.value)
        }else{
            // In edit mode an empty value is filled with leftOption as a default. That default is
            // also stored in item.value, so it is kept even if the user never edits the field.
            if (item.value.isNullOrEmpty()){
                    holder.getView<EditText>(R.id.et_value).setText(item.leftOption ?: "")
                    item.value = item.leftOption ?: ""
            }else{
                holder.getView<EditText>(R.id.et_value).setText(item.value)
            }
        }
        holder.getView<EditText>(R.id.et_value).isEnabled = item.priview?.not()?:true
        // Each bind replaces the watcher left on the EditText by the previous bind.
        val watcher = object : BaseTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if (s!=null){
                    // The value is stored trimmed, so " 5 " is saved as "5" while the field still
                    // shows the spaces.
                    item.value = s.toString().trim()
                }
            }
        }
        etValue.addTextChangedListener(watcher)
        etValue.setTag(R.id.et_value, watcher)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_delegate_text
    }
}
