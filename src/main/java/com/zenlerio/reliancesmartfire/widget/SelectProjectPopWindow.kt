/*
 * A focusable popup lists ProjectInfo entries in a RecyclerView and narrows them as the user types
 * into a query field. The constructor keeps the full list for itself and gives the nested adapter
 * a separate copy. The text watcher pushes either a filtered subset or the full list into that
 * copy. Tapping a row hands its ProjectInfo to the callback set through addCallbackForResult and
 * then closes the popup.
 */
package com.zenlerio.reliancesmartfire.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseTextWatcher
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDivider
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDividerBuilder
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDividerItemDecoration
import com.zenlerio.reliancesmartfire.model.ProjectInfo

class SelectProjectPopWindow(val context: Context, width: Int, val data: List<ProjectInfo>) : PopupWindow(context) {
    /**
     * Unfiltered source for the query filter. It is never handed to the adapter as its backing
     * list, so the clear inside setData cannot empty it.
     */
    private var list: MutableList<ProjectInfo> = ArrayList()
    /**
     * Stays null until addCallbackForResult runs; a row tapped before that only dismisses the
     * popup.
     */
    private var callback: CallbackForResult? = null
    private lateinit var mAdapter: ProjectAdapter

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.spiner_select_project_layout, null)
        contentView = view

        setWidth(width)
        // Height wraps the content, so the popup grows or shrinks with the number of rows the
        // filter leaves.
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        /** PopupWindow是否获取焦点，当前面有弹窗的时候，该页面的一切功能都被暂停  */
        isFocusable = true

        // A fully transparent background drawable, so only the inflated layout is visible.
        val dw = ColorDrawable(0x00000000)
        setBackgroundDrawable(dw)

        val rv: RecyclerView = contentView.findViewById(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)

        list.clear()
        list.addAll(data)
        // The adapter gets its own copy because setData clears and refills whatever list it was
        // constructed with; passing list here would wipe the source before refilling it from
        // itself.
        var datau: MutableList<ProjectInfo> = ArrayList()
        datau.addAll(data)
        mAdapter = ProjectAdapter(context, datau)
        rv.adapter = mAdapter
        //设置分割线
        rv.addItemDecoration(object : XDividerItemDecoration(context) {
            override fun getDivider(itemPosition: Int): XDivider? {
                return XDividerBuilder().setBottomSideLine(false, 0xEF7145, 30f, 0f, 0f).create()
            }
        })
        mAdapter.setOnItemClickListener(object :ProjectAdapter.OnItemClickListener{
            override fun onItemClick(projectInfo: ProjectInfo) {
                // The callback runs before dismiss, so the receiver gets the choice while the
                // popup is still showing.
                callback?.callback(projectInfo)
                dismiss()
            }
        })

        val et_query: EditText = contentView.findViewById(R.id.et_query)
        et_query.addTextChangedListener(object : BaseTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                s?.let {
                    // A blank or whitespace-only query restores the full list. Otherwise a
                    // case-sensitive substring match on projectName is used, e.g. "Tower" keeps
                    // "North Tower B" but drops "tower 3".
                    if (s.toString().trim().length > 0) {
                        var tlist: MutableList<ProjectInfo> = ArrayList()
                        for (temp in list) {
                            if (temp.projectName.contains(s.toString().trim())) {
                                tlist.add(temp)
                            }
                        }
                        mAdapter.setData(tlist)
                    } else {
                        mAdapter.setData(list)
                    }
                }
            }
        })
    }

    class ProjectAdapter(val context: Context, val list: MutableList<ProjectInfo>) :
        RecyclerView.Adapter<BaseViewHolder>() {
        private var listener: OnItemClickListener? = null

        /**
         * Replaces the backing list's contents in place and redraws every row. It receives either
         * a freshly built filtered list or the popup's unfiltered list.
         */
        fun setData(data: List<ProjectInfo>) {
            list.clear()
            list.addAll(data)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_select_project, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: BaseViewHolder, pos: Int) {
            val temp = list.get(pos)
            val textView: TextView = holder.getView(R.id.tvProjectName)
            // Clears any compound drawables on the recycled view, so the row shows only the
            // project name.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            textView.text = temp.projectName
            // The listener captures the ProjectInfo bound now, so a tap reports exactly the entry
            // this row displays.
            textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onItemClick(temp)
                }
            })
        }

        fun setOnItemClickListener(listener: OnItemClickListener) {
            this.listener = listener
        }

        interface OnItemClickListener {
            fun onItemClick(projectInfo: ProjectInfo)
        }
    }

    fun addCallbackForResult(callback: CallbackForResult) {
        this.callback = callback
    }

    interface CallbackForResult {
        fun callback(projectInfo: ProjectInfo)
    }
}
