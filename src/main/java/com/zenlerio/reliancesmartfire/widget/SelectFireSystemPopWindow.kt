/*
 * Lets the user pick one FireSystem from a searchable popup list, where each row and each search
 * use fullName. inits inflates the layout, sizes the window to the given width and the content
 * height, stores the complete data in list and hands FireSystemAdapter a second copy. Edits in the
 * query box swap the adapter's rows for a filtered subset or the full list, and tapping a row
 * passes that item to the callback and then dismisses the window. Call inits before showing the
 * window, because the adapter and the filter watcher exist only after it.
 */
package com.zenlerio.reliancesmartfire.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseTextWatcher
import com.zenlerio.reliancesmartfire.model.FireSystem
import com.zenlerio.reliancesmartfire.model.fullName

class SelectFireSystemPopWindow(val context: Context) : PopupWindow(context) {

    private var callback: CallbackForResult? = null

    /**
     * Set in inits; each later call of inits replaces it with a fresh adapter bound to the newly
     * inflated view.
     */
    private lateinit var mAdapter: FireSystemAdapter

    /**
     * Holds every FireSystem from the last inits call and is never changed by filtering, so
     * clearing the query restores all rows.
     */
    private var list: MutableList<FireSystem> = mutableListOf()

    fun inits(width: Int, data: List<FireSystem>) {
        contentView = LayoutInflater.from(context).inflate(R.layout.spiner_select_project_layout, null)
        this.width = width
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        // Transparent background, so only the inflated layout's own look shows around the list.
        setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        val lv = contentView.findViewById<RecyclerView>(R.id.rv)
        lv.layoutManager = LinearLayoutManager(context)
        // Clearing first means a second inits call replaces the earlier data instead of appending
        // to it.
        list.clear()
        list.addAll(data)
        // Separate copy for the adapter: its setData clears its own list first, so sharing list
        // would wipe the source on setData(list) and show nothing.
        val newList = mutableListOf<FireSystem>()
        newList.addAll(data)
        mAdapter = FireSystemAdapter(context, newList)
        lv.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : FireSystemAdapter.OnItemClickListener {
            override fun onItemClick(data: FireSystem) {
                // The callback receives the item before dismiss runs; with no callback registered,
                // the tap only closes the popup.
                callback?.callback(data)
                dismiss()
            }
        })

        val etQuery = contentView.findViewById<EditText>(R.id.et_query)
        etQuery.addTextChangedListener(object : BaseTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // A null Editable is ignored and leaves the current rows as they are.
                if (s == null) {
                    return
                }
                // Filter by full name; an empty query shows the full list again
                if (s.toString().trim().isNotEmpty()) {
                    // Case-sensitive substring match against fullName, the same text each row
                    // shows, using the trimmed query.
                    val newList = list.filter { it.fullName.contains(s.toString().trim()) }
                    mAdapter.setData(newList)
                } else {
                    // Whitespace-only input counts as empty after trim, so a query of three spaces
                    // shows all rows.
                    mAdapter.setData(list)
                }
            }
        })
    }

    fun addCallbackForResult(callback: CallbackForResult) {
        this.callback = callback
    }

    interface CallbackForResult {
        fun callback(data: FireSystem)
    }

    class FireSystemAdapter(val context: Context, val list: MutableList<FireSystem>) : RecyclerView.Adapter<BaseViewHolder>() {

        private var listener: OnItemClickListener? = null

        /**
         * Called by the query watcher; it adds data into the adapter's own list and triggers a
         * full redraw rather than per-row updates.
         */
        fun setData(data: List<FireSystem>) {
            list.clear()
            list.addAll(data)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_project, parent, false))
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            val project = list[position]
            val tv = holder.getView<TextView>(R.id.tvProjectName)
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            tv.text = project.fullName
            // Rebinding the click on every bind keeps recycled rows pointing at the item currently
            // at position.
            tv.setOnClickListener {
                listener?.onItemClick(project)
            }
        }

        fun setOnItemClickListener(listener: OnItemClickListener) {
            this.listener = listener
        }

        interface OnItemClickListener{
            fun onItemClick(data: FireSystem)
        }

    }
}
