/*
 * Serves a fixed list of fragments to a pager: a page position indexes straight into the list, and
 * the page count is the list's size.
 */
package com.zenlerio.reliancesmartfire.ui.work

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class WorkAdapter(fm:FragmentManager,
                  private val fragments: List<Fragment>): FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int  = fragments.size
}
