/*
 * Flattens groups and their children into one RecyclerView position space. The only state is the
 * set of expanded group indices. getItemCount, locate and getItemViewType all walk the groups with
 * it, and binding maps a position back to a group and child index. Expanding or collapsing
 * refreshes the whole list, because every later position shifts.
 */
package com.zenlerio.reliancesmartfire.common.expandgroup

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A two-level list on a RecyclerView: each group row is followed by its child rows while the group
 * is expanded. Subclasses give the counts and create/bind the holders by group and child index.
 */
abstract class ExpandableAdapter<G : GroupVH, C : ChildVH> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_GROUP = 0
        const val TYPE_CHILD = 1
    }

    /**
     * Holds indices, not group objects, so expansion follows a group's place in the group list.
     */
    private val expandedGroups = HashSet<Int>()

    abstract fun getGroupCount(): Int

    abstract fun getChildCount(groupIndex: Int): Int

    abstract fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): G

    abstract fun onBindGroupViewHolder(holder: G, groupIndex: Int)

    abstract fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): C

    abstract fun onBindChildViewHolder(holder: C, groupIndex: Int, childIndex: Int)

    fun isExpanded(groupIndex: Int): Boolean = groupIndex in expandedGroups

    fun expandGroup(groupIndex: Int) {
        // An out-of-range or already expanded index changes nothing and skips the refresh.
        if (groupIndex in 0 until getGroupCount() && expandedGroups.add(groupIndex)) {
            notifyDataSetChanged()
        }
    }

    fun collapseGroup(groupIndex: Int) {
        // Only an index that was expanded triggers a refresh, so no range check is needed here.
        if (expandedGroups.remove(groupIndex)) {
            notifyDataSetChanged()
        }
    }

    fun collapseAllGroup() {
        if (expandedGroups.isNotEmpty()) {
            expandedGroups.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * The group and child index of an adapter position; the child index is -1 for a group row.
     */
    fun locate(position: Int): IntArray {
        // Example: group 0 expanded with 2 children, group 1 collapsed. Then 0 gives [0,-1], 1
        // gives [0,0], 2 gives [0,1] and 3 gives [1,-1].
        var start = 0
        for (group in 0 until getGroupCount()) {
            if (position == start) return intArrayOf(group, -1)
            val children = if (isExpanded(group)) getChildCount(group) else 0
            // Children of a group take start+1 up to start+children. For a collapsed group
            // children is 0, so only its own row matches.
            if (position <= start + children) return intArrayOf(group, position - start - 1)
            // The next group row sits after this group row and its visible children.
            start += children + 1
        }
        // Reached for a negative position or for one at or past the item count, such as 4 in the
        // example above.
        throw IndexOutOfBoundsException("position $position, item count $itemCount")
    }

    fun isGroup(position: Int): Boolean = locate(position)[1] < 0

    override fun getItemCount(): Int {
        var count = 0
        for (group in 0 until getGroupCount()) {
            // Each group adds its own row, plus its children only while it is expanded.
            count += 1 + if (isExpanded(group)) getChildCount(group) else 0
        }
        return count
    }

    /**
     * Calls locate, so each call walks the groups up to the position.
     */
    override fun getItemViewType(position: Int): Int =
        if (isGroup(position)) TYPE_GROUP else TYPE_CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_GROUP) onCreateGroupViewHolder(parent, viewType)
        else onCreateChildViewHolder(parent, viewType)

    /**
     * The casts hold because onCreateViewHolder made a G for group rows and a C for child rows.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (group, child) = locate(position)
        if (child < 0) onBindGroupViewHolder(holder as G, group)
        else onBindChildViewHolder(holder as C, group, child)
    }
}
