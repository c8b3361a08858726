/*
 * Binds a yes/no row whose state is stored in item.value as JSON of ItemType5Data, with
 * check_value for the choice and text_value for a note. On bind it reads the stored value, then
 * sets the buttons and note visibility while no change listener is attached. Only after that does
 * it attach the note's edit dialog and the radio group listener. All reads and writes go through
 * getItemValue and setItemValue, so each handler parses the current JSON again instead of keeping
 * a copy. In preview, the note and all radio buttons are disabled.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask.level3

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.common.delegates.ItemDelegate
import com.zenlerio.reliancesmartfire.common.delegates.TypeViewHolder
import com.zenlerio.reliancesmartfire.model.ItemData
import com.zenlerio.reliancesmartfire.model.ItemType5Data
import com.zenlerio.reliancesmartfire.util.kotson.fromJson

class CheckboxAndTextItemDelegate :
    ItemDelegate<ItemData> {
    override fun isForViewType(item: ItemData, position: Int): Boolean {
        return item.type == "5"
    }

    override fun convert(holder: TypeViewHolder, item: ItemData, position: Int) {
        holder.getView<TextView>(R.id.tv_title).text = item.title
        val rbLeft = holder.getView<RadioButton>(R.id.rbLeft)
        val rbRight = holder.getView<RadioButton>(R.id.rbRight)
        val tvMsg = holder.getView<TextView>(R.id.tvMsg)
        rbLeft.text = "是"
        rbRight.text = "否"
        val data = getItemValue(item)
        // Detaching the listener of an earlier bind before setting the checked state stops that
        // initial check from writing into an item, including the old item of a recycled holder.
        holder.getView<RadioGroup>(R.id.rg_group).setOnCheckedChangeListener(null)
        // Check value "1" means yes and shows the note; "0" means no; anything else, including a
        // fresh default, clears both buttons and hides the note.
        when (data.check_value) {
            "1" -> {
                rbLeft.isChecked = true
                tvMsg.visibility = View.VISIBLE

            }
            "0" -> {
                rbRight.isChecked = true
                tvMsg.visibility = View.GONE


            }
            else -> {
                holder.getView<RadioGroup>(R.id.rg_group).clearCheck()
                tvMsg.visibility = View.GONE

            }
        }
        tvMsg.text = data.text_value
        // In preview the note stays visible but cannot be tapped to edit it.
        tvMsg.isEnabled = if (item.priview == true) {
            false
        } else true

        tvMsg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val context = v.context
                val etNewMsg = EditText(context)
                etNewMsg.gravity = Gravity.NO_GRAVITY
                // The value is parsed again at click time, so the editor shows the note as it is
                // stored now, not as it was at bind.
                val data = getItemValue(item)
                // An empty or null note starts the editor with the text of item.leftOption.
                etNewMsg.setText(
                    if (data.text_value.isNullOrEmpty()) item.leftOption else data.text_value
                )
                etNewMsg.background = ContextCompat.getDrawable(
                    v.context, R.drawable.bg_gray
                )
                val marginSize =
                    context.resources.getDimension(R.dimen.common_margin_20).toInt()
                AlertDialog.Builder(v.context)
                    .setTitle("请按实际情况修改")
                    .setView(etNewMsg, marginSize, marginSize, marginSize, 0)
                    .setCancelable(true)
                    .setPositiveButton(
                        "确认",
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                // The value is parsed again on confirm, so a choice changed while
                                // the dialog was open is kept. Only text_value is replaced, with
                                // surrounding spaces trimmed.
                                val data = getItemValue(item)
                                data.text_value = etNewMsg.getText().toString().trim()
                                tvMsg.text = data.text_value
                                setItemValue(item, data)
                            }
                        })
                    .show()
            }

        })
        val rgGroup = holder.getView<RadioGroup>(R.id.rg_group)
        // This listener is attached after the initial state is set, so only user choices reach the
        // item.
        rgGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rbLeft -> {
                        val data = getItemValue(item)
                        // Choosing yes keeps any existing note text.
                        data.check_value = "1"
                        setItemValue(item, data)
                        tvMsg.visibility = View.VISIBLE
                    }
                    R.id.rbRight -> {
                        tvMsg.visibility = View.GONE

                        val data = getItemValue(item)
                        // Choosing no discards the note. If the user switches back to yes, the
                        // note is blank and the editor starts from leftOption again.
                        data.text_value = ""
                        data.check_value = "0"
                        setItemValue(item, data)
                        tvMsg.text = ""
                        setItemValue(item, data)
                    }
                }
            }

        })
        // Preview disables every child of the group, so the choice cannot be changed.
        rgGroup.children.forEach {
            it.isEnabled = if (item.priview == true) {
                false
            } else true
        }
    }

    private fun getItemValue(item: ItemData): ItemType5Data {
        // A null or empty value is first replaced with the JSON of a default ItemType5Data. The
        // call therefore also stores that default in the item before returning it.
        if (item.value.isNullOrEmpty()) {
            item.value = Gson().toJson(ItemType5Data())
        }
        return Gson().fromJson(item.value)
    }

    /**
     * The whole object is stored as JSON. Each caller gets the value, changes one field and sets
     * it back.
     */
    private fun setItemValue(item: ItemData, value: ItemType5Data) {
        item.value = Gson().toJson(value)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_delegate_checkbox_and_text
    }
}
