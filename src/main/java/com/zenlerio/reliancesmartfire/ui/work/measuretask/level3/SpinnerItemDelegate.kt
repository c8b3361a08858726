/*
 * Binds rows whose type is "4" as a title plus a value that opens a drop-down of the
 * newline-separated leftOption entries. Picking an entry stores it in item.value and updates the
 * shown text in place, without notifying any adapter. The value is disabled when priview is true,
 * and a null priview leaves it editable.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask.level3

import android.view.View
import android.widget.TextView

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.common.delegates.ItemDelegate
import com.zenlerio.reliancesmartfire.common.delegates.TypeViewHolder
import com.zenlerio.reliancesmartfire.model.ItemData
import com.zenlerio.reliancesmartfire.widget.AbstractSpinerAdapter
import com.zenlerio.reliancesmartfire.widget.SpinerPopWindow

class SpinnerItemDelegate : ItemDelegate<ItemData> {
    override fun isForViewType(item: ItemData, position: Int): Boolean {
        return item.type == "4"
    }

    override fun convert(holder: TypeViewHolder, item: ItemData, position: Int) {
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.getView<TextView>(R.id.tvValue).text = item.value
        // Split once per bind, so a click offers the options leftOption had when the row was
        // bound. An empty leftOption yields a single empty entry.
        val list = item.leftOption.split("\n")
        holder.getView<TextView>(R.id.tvValue).isEnabled = item.priview?.not()?:true
        holder.getView<TextView>(R.id.tvValue).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if (list != null) {
                    // The popup is 80% of the value view's width and is shifted right by 20%, so
                    // its right edge meets the view's right edge. For example, a 500 px view gets
                    // a 400 px popup starting 100 px in.
                    val spinerPopWindow = SpinerPopWindow(holder.itemView.context, (view.width*0.8).toInt())
                    spinerPopWindow.refreshData(list, 0)
                    spinerPopWindow.showAsDropDown(view, (view.width*0.2).toInt(), 0)
                    spinerPopWindow.setItemListener(object : AbstractSpinerAdapter.IOnItemSelectListener {
                        override fun onItemClick(pos: Int) {
                            item.value = list[pos]
                            // The text is set directly because nothing rebinds the row after a
                            // selection.
                            holder.getView<TextView>(R.id.tvValue).text = list[pos]
                        }

                        override fun onItemClick(pos: Int, type: Int) {

                        }
                    })
                }
            }
        })
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_delegate_spinner
    }
}
