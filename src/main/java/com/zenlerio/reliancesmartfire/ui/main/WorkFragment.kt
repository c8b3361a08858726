/*
 * Shows three work pages in a ViewPager under a tab strip and keeps the two in step. Selecting a
 * tab moves the pager, and swiping the pager selects the matching tab. The titles are read from
 * resources in init, and the page fragments are made once per WorkFragment. Tab i and page i line
 * up only because mTitles and mFragments list the pages in the same order.
 */
package com.zenlerio.reliancesmartfire.ui.main

import android.view.View
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.ui.work.QueryFragment
import com.zenlerio.reliancesmartfire.ui.work.ReceiveFragment
import com.zenlerio.reliancesmartfire.ui.work.SelfBuildFragment
import com.zenlerio.reliancesmartfire.ui.work.WorkAdapter
import androidx.viewpager.widget.ViewPager
import com.widget.library.tablayout.entity.TabEntity
import com.widget.library.tablayout.listener.CustomTabEntity
import com.widget.library.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.fragment_work.*

class WorkFragment : BaseFragment() {
    // Set in init, and reading it earlier throws because it is lateinit.
    private lateinit var mTitles: Array<String>
    private val mTabEntities = ArrayList<CustomTabEntity>()
    // Built once when the fragment is constructed, so a recreated view hands the same page
    // instances to a new adapter.
    private val mFragments = arrayListOf<BaseFragment>(
        SelfBuildFragment.newInstance(),
        ReceiveFragment.newInstance(),
        QueryFragment.newInstance()
    )

    override fun getLayoutId(): Int = R.layout.fragment_work

    override fun init(view: View) {
        mTitles = arrayOf(
            getString(R.string.str_self_build),
            getString(R.string.str_receive),
            getString(R.string.str_query)
        )
        // init runs on every view creation, so the list is cleared first and a recreated view
        // does not repeat the tabs.
        mTabEntities.clear()
        // Each title becomes one tab, in array order, so the tab index equals the page index.
        for (i in mTitles) {
            mTabEntities.add(TabEntity(i))
        }
        workTabLayout.setTabData(mTabEntities)
        workTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Works directly because tab position and page index share the same order.
                viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {}
        })
        // Uses childFragmentManager so the pages are nested under this fragment rather than the
        // activity.
        viewPager.adapter = WorkAdapter(childFragmentManager, mFragments)
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only page selection is acted on, and scroll progress and scroll state are ignored.
            override fun onPageSelected(position: Int) {
                workTabLayout.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

    }

    companion object {
        fun newInstance(): WorkFragment {
            return WorkFragment()
        }
    }
}
