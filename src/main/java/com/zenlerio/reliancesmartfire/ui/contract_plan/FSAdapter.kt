package com.zenlerio.reliancesmartfire.ui.contract_plan

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The fragments are built ahead and handed out as they are, so createFragment returns the same
 * instance for a given position.
 */
class FSAdapter(fragment: Fragment, val data: List<Fragment>) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return data.size
    }

    override fun createFragment(position: Int): Fragment {
        return data[position]
    }

}
