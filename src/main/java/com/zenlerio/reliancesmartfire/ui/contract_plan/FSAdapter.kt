package com.zenlerio.reliancesmartfire.ui.contract_plan

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Each createFragment call makes a fresh fragment of the page's class, as the pager asks, and puts
 * it in data in place of the one before, so data holds the fragment the page shows.
 */
class FSAdapter(fragment: Fragment, val data: MutableList<Fragment>) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return data.size
    }

    override fun createFragment(position: Int): Fragment {
        data[position] = data[position].javaClass.getDeclaredConstructor().newInstance()
        return data[position]
    }

}
