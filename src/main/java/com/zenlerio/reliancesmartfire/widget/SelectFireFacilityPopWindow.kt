/*
 * Shows a searchable drop-down of FireFacility entries and reports the one the user taps. inits
 * builds the content view, keeps the full data in list and gives the adapter its own copy. Typing
 * in the query box replaces the adapter's rows with the matching subset of list, and a tapped row
 * goes to the registered callback before the window closes. inits must run before the window is
 * shown, since the content view and mAdapter are only set there.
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
import com.zenlerio.reliancesmartfire.model.FireFacility

class SelectFireFacilityPopWindow(val context: Context) : PopupWindow(context) {

    /**
     * Optional receiver of the chosen facility; while it is null, a tap only closes the window.
     */
    private var callback: CallbackForResult? = null

    private lateinit var mAdapter: FireFacilityAdapter

    /**
     * Unfiltered copy of the data given to inits; every search filters this list, never the
     * adapter's rows.
     */
    private var list: MutableList<FireFacility> = mutableListOf()

    fun inits(width: Int, data: List<FireFacility>) {
        contentView = LayoutInflater.from(context).inflate(R.layout.spiner_select_project_layout, null)
        this.width = width
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable so the query EditText inside the popup can take keyboard input.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        val lv = contentView.findViewById<RecyclerView>(R.id.rv)
        lv.layoutManager = LinearLayoutManager(context)
        list.clear()
        list.addAll(data)
        // The adapter gets a separate list because its setData clears its own list before adding.
        // If it shared list, setData(list) would empty the source first and leave zero rows.
        val newList = mutableListOf<FireFacility>()
        newList.addAll(data)
        mAdapter = FireFacilityAdapter(context, newList)
        lv.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : FireFacilityAdapter.OnItemClickListener {
            override fun onItemClick(data: FireFacility) {
                callback?.callback(data)
                dismiss()
            }
        })

        val etQuery = contentView.findViewById<EditText>(R.id.et_query)
        etQuery.addTextChangedListener(object : BaseTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if (s == null) {
                    return
                }
                // Filter by name; an empty query shows the full list again
                if (s.toString().trim().isNotEmpty()) {
                    // Case-sensitive substring match on the trimmed query: " Pump " becomes
                    // "Pump", which matches "Fire Pump" but not "fire pump".
                    val newList = list.filter { it.name.contains(s.toString().trim()) }
                    mAdapter.setData(newList)
                } else {
                    mAdapter.setData(list)
                }
            }
        })
    }

    fun addCallbackForResult(callback: CallbackForResult) {
        this.callback = callback
    }

    interface CallbackForResult {
        fun callback(data: FireFacility)
    }

    class FireFacilityAdapter(val context: Context, val list: MutableList<FireFacility>) : RecyclerView.Adapter<BaseViewHolder>() {

        private var listener: OnItemClickListener? = null

        /**
         * Replaces every row with the elements of data and redraws the whole list; the elements
         * are added into the adapter's own list, so later changes to data do not show.
         */
        fun setData(data: List<FireFacility>) {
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
            // Clears any compound drawable the shared row layout may carry, leaving only the name.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            tv.text = project.name
            // The listener is set again on each bind, so a recycled row reports the item now bound
            // to it, not the one it showed before.
            tv.setOnClickListener {
                listener?.onItemClick(project)
            }
        }

        fun setOnItemClickListener(listener: OnItemClickListener) {
            this.listener = listener
        }

        interface OnItemClickListener{
            fun onItemClick( data: FireFacility)
        }
    }
}
