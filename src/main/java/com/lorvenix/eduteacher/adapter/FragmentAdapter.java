/*
 * Pager adapter over a ready-made list of fragments: page i is list element i, and the page count
 * is the list size.
 */
package com.lorvenix.eduteacher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页的页面：每页一个 Fragment
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragmentList;

    public FragmentAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the existing instance instead of creating one. FragmentPagerAdapter asks only
        // when it holds no fragment for that position yet.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
