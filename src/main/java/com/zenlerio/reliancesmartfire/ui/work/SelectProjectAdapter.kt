/*
 * RecyclerView adapter that shows each `ProjectInfo`'s name. The view's selected state mirrors the
 * item's `checked` flag, and a tap toggles the highlight and writes the new state back onto the
 * item in the shared list. That write-back is how the owning screen learns what was ticked.
 */
package com.zenlerio.reliancesmartfire.ui.work

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.ProjectInfo

class SelectProjectAdapter(
    val context: Context,
    val list: List<ProjectInfo>
) : RecyclerView.Adapter<BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_select_project, parent, false)
        );
    }

    override fun getItemCount() = list.size


    /**
     * The row's position is stored in the view's tag, and the click handler writes `checked` only
     * when the tag equals the position captured at binding.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val project = list[position]
        holder.getView<TextView>(R.id.tvProjectName).apply {
            text = project.projectName
            isSelected = project.checked
            tag = position
        }.setOnClickListener {
            it.isSelected = !it.isSelected
            val index = it.tag as Int
            if (index == position) {
                list[index].checked = it.isSelected
            }
        }
    }
}
