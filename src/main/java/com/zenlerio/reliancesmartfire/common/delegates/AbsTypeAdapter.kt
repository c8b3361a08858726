package com.zenlerio.reliancesmartfire.common.delegates

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter with several kinds of rows: each item is shown by the first added
 * delegate that takes it; the view type is that delegate's index.
 */
open class AbsTypeAdapter<T>(val context: Context, val mList: List<T>) : RecyclerView.Adapter<TypeViewHolder>() {
    private val delegates: MutableList<ItemDelegate<T>> = ArrayList()

    fun addItemViewToDelegate(delegate: ItemDelegate<T>): AbsTypeAdapter<T> {
        delegates.add(delegate)
        return this
    }

    override fun getItemViewType(position: Int): Int {
        val index = delegates.indexOfFirst { it.isForViewType(mList[position], position) }
        check(index >= 0) { "No ItemDelegate for the item at position $position" }
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
        val view = LayoutInflater.from(context).inflate(delegates[viewType].getItemViewLayoutId(), parent, false)
        return TypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        delegates[holder.itemViewType].convert(holder, mList[position], position)
    }

    override fun getItemCount(): Int = mList.size
}
