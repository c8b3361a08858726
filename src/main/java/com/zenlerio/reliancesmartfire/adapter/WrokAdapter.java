/*
 * Serves a fixed list of fragments to a pager. Both the count and the lookup read fragementList,
 * which the base class keeps, so page n is the fragment at index n.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenlerio.reliancesmartfire.base.BaseAdapter;

import java.util.List;

/**
 * Pages of a pager: the given fragments in their order.
 */
public class WrokAdapter extends BaseAdapter {

    public WrokAdapter(FragmentManager fm, List<Fragment> fragementList) {
        super(fm, fragementList);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws, as List.get does.
        return fragementList.get(position);
    }

    @Override
    public int getCount() {
        return fragementList.size();
    }
}
