package com.zenlerio.reliancesmartfire.common.expandgroup

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of a group (header) row of an [ExpandableAdapter].
 */
open class GroupVH(itemView: View) : RecyclerView.ViewHolder(itemView)
