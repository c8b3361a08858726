package com.zenlerio.reliancesmartfire.ui.work.measuretask.level3

import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.view.children

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.common.delegates.ItemDelegate
import com.zenlerio.reliancesmartfire.common.delegates.TypeViewHolder
import com.zenlerio.reliancesmartfire.model.ItemData

/**
 * Renders items of type "3": a two-way choice whose stored value is the chosen option's text
 * itself.
 */
class CheckboxItemDelegate : ItemDelegate<ItemData> {
    override fun isForViewType(item: ItemData, position: Int): Boolean {
        return item.type == "3"
    }

    override fun convert(holder: TypeViewHolder, item: ItemData, position: Int) {
        holder.getView<TextView>(R.id.tv_title).text = item.title
        val rbLeft = holder.getView<RadioButton>(R.id.rbLeft)
        val rbRight = holder.getView<RadioButton>(R.id.rbRight)
        rbLeft.text = item.leftOption
        rbRight.text = item.rightOption

        val rgGroup = holder.getView<RadioGroup>(R.id.rg_group)
        rgGroup.setOnCheckedChangeListener(null)
        // A value matching neither option text clears both buttons; if both options have the same
        // text, the left one wins.
        when (item.value) {
            item.leftOption -> {
                rbLeft.isChecked = true
            }
            item.rightOption -> {
                rbRight.isChecked = true
            }
            else -> {
                rgGroup.clearCheck()
            }
        }
        // The listener of an earlier bind is detached before the initial check and this one is set
        // after it, so binding overwrites no item's value.
        rgGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rbLeft -> {
                        item.value = item.leftOption
                    }

                    R.id.rbRight -> {
                        item.value = item.rightOption
                    }
                }
            }

        })
        rgGroup.children.forEach {
            // A null preview flag counts as editable.
            it.isEnabled = item.priview?.let {
                !it
            } ?: true
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_delegate_checkbox
    }
}
