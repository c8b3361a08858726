package com.zenlerio.reliancesmartfire.common.expandgroup

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of a child row of an [ExpandableAdapter].
 */
open class ChildVH(itemView: View) : RecyclerView.ViewHolder(itemView)
