/*
 * Shows two tabbed pages, plan progress and unfinished projects, in a ViewPager2 kept in step with
 * a CommonTabLayout. Picking a tab moves the pager, and a page change moves the tab. init builds
 * the tabs from two string resources in the same order as mFragments, so titles and pages are
 * paired by index. Pages come from FSAdapter, which writes fresh instances back into mFragments as
 * the pager creates them.
 */
package com.zenlerio.reliancesmartfire.ui.contract_plan

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.ui.contract_plan.planstatus.PlanProgressFragment
import com.zenlerio.reliancesmartfire.ui.contract_plan.unfinish.UnFinishFragment
import com.widget.library.tablayout.CommonTabLayout
import com.widget.library.tablayout.entity.TabEntity
import com.widget.library.tablayout.listener.CustomTabEntity
import com.widget.library.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.fragment_plan_detail.*

class PlanDetailFragment : BaseFragment() {
    private val layoutId = R.layout.fragment_plan_detail

    companion object {
        fun newInstance(): PlanDetailFragment = PlanDetailFragment()
    }

    override fun getLayoutId(): Int = layoutId

    // Order matters: index 1 must stay an UnFinishFragment, because onTabSelect casts that entry.
    // FSAdapter overwrites these entries with the instances it creates.
    private val mFragments: ArrayList<Fragment> = arrayListOf(
        PlanProgressFragment.newInstance(),
        UnFinishFragment.newInstance()
    )

    private lateinit var adapter: FSAdapter
    private lateinit var mTitles: Array<String>
    private val mTabEntities = ArrayList<CustomTabEntity>()
    override fun init(view: View) {
        println("init data $mFragments")
        mTitles = arrayOf(
            getString(R.string.str_completed_status),
            getString(R.string.str_un_complete_project)
        )
        // Clearing first keeps a repeated init from appending a second set of tabs.
        mTabEntities.clear()
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles.get(i)))
        }
        planTabLayout.setTabData(mTabEntities)
        planTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            // For tab 1, showTip goes to whatever mFragments holds at index 1, which is the
            // pager's instance once FSAdapter has created that page.
            override fun onTabSelect(position: Int) {
                viewPager2.setCurrentItem(position)
                // 第1页未完成工程，弹窗提醒
                if (position == 1) {
                    (mFragments.get(position) as UnFinishFragment).showTip()
                }
            }

            override fun onTabReselect(position: Int) {
                println(position)
            }
        })
        adapter = FSAdapter(this, mFragments)
        viewPager2.setAdapter(adapter)

        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // This keeps the tab highlight in step when the user swipes instead of tapping a
                // tab.
                planTabLayout.setCurrentTab(position)
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This relies on init having already assigned the lateinit adapter by the time this
        // callback runs.
        adapter.notifyDataSetChanged()
    }
}
