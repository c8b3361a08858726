/*
 * Shows each ItemData as a title and a tappable value that opens a drop-down of options taken from
 * leftOption, with the fire and trouble rows' options narrowed by the exception type chosen in the
 * first row. Each bind builds a fresh option list for its row. A click reads list[0].value,
 * filters that list, and shows a SpinerPopWindow. A selection writes item.value and calls
 * notifyDataSetChanged, so every row rebinds with rebuilt option lists, and changing the exception
 * type first clears every row's value.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask.level3

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.ItemData
import com.zenlerio.reliancesmartfire.util.toast
import com.zenlerio.reliancesmartfire.widget.AbstractSpinerAdapter
import com.zenlerio.reliancesmartfire.widget.SpinerPopWindow

/**
 * The list is used in place, so every selection writes straight into the caller's ItemData
 * objects.
 */
class RecordAlarmControllerExceptionAdapter(val context: Context, val list: MutableList<ItemData>) : RecyclerView.Adapter<BaseViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_delegate_spinner, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = list[position]
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.getView<TextView>(R.id.tvValue).text = item.value
        // One option per line of leftOption, and an empty leftOption still gives one empty option.
        // Clicks mutate this list, and the changes last until the row is rebound.
        val dataList = item.leftOption.split("\n").toMutableList()
        //异常类型 火警类型 故障类型
        val exceptionType = TextUtils.equals(item.title,"异常类型")
        val fireType = TextUtils.equals(item.title,"火警类型")
        val troubleType = TextUtils.equals(item.title,"故障类型")
        // The value is disabled when priview is true, and a null priview counts as editable.
        holder.getView<TextView>(R.id.tvValue).isEnabled = item.priview?.not()?:true
        holder.getView<TextView>(R.id.tvValue).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // The first row is treated as the exception-type row, so the list must not be
                // empty. The fire and trouble rows only show a toast until that row has a value.
                val value = list[0].value
                if ((fireType || troubleType)&& value.isEmpty()){
                    App.instance.toast("请先选择异常类型")
                    return
                }
                // For example, when the first row holds "一处火警", the fire row loses the "不存在"
                // option and the trouble row is cut to only that option. "一处故障" does the reverse,
                // and "不存在" cuts both rows to it. Any other value leaves the options as parsed.
                when(value) {
                    "一处火警" -> {
                        if (fireType) dataList.remove("不存在")
                        if (troubleType){
                            dataList.clear()
                            dataList.add("不存在")
                        }
                    }

                    "一处故障" -> {
                        if (troubleType) dataList.remove("不存在")
                        if (fireType){
                            dataList.clear()
                            dataList.add("不存在")
                        }
                    }

                    "不存在" -> {
                        if (fireType || troubleType) {
                            dataList.clear()
                            dataList.add("不存在")
                        }
                    }
                }
                if (dataList.isNotEmpty()){
                    val dataArrayList = dataList as java.util.ArrayList<String>
                    val spinerPopWindow = SpinerPopWindow(holder.itemView.context, (view.width*0.8).toInt())
                    spinerPopWindow.refreshData(dataList, 0)
                    spinerPopWindow.showAsDropDown(view, (view.width*0.2).toInt(), 0)
                    spinerPopWindow.setItemListener(object : AbstractSpinerAdapter.IOnItemSelectListener {
                        override fun onItemClick(pos: Int) {
                            val newValue = dataList[pos]
                            //如果异常类型改变 其他项清空
                            if (exceptionType && newValue != value){
                                list.forEach {
                                    it.value = ""
                                }
                            }
                            item.value = dataList[pos]
                            // A full refresh rebinds all rows, showing the cleared values and
                            // re-parsing each option list from leftOption.
                            notifyDataSetChanged()
                        }

                        override fun onItemClick(pos: Int, type: Int) {

                        }
                    })
                }
            }
        })
    }
}
