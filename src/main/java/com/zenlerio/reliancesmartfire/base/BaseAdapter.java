/*
 * Abstract FragmentPagerAdapter base that keeps the caller's fragment list, as given, in a public
 * field for subclasses to page through.
 */
package com.zenlerio.reliancesmartfire.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public abstract class BaseAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragementList;



    public BaseAdapter(FragmentManager fm,List<Fragment> fragementList) {
        super(fm);
        this.fragementList = fragementList;
    }
}
