package com.lorvenix.eduteacher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorvenix.eduteacher.fragment.MyBaseFragment;

import java.util.List;

/**
 * 标签页列表的页面：每个标签一个 MyBaseFragment
 */
public class MyBaseFragmentAdapter extends FragmentPagerAdapter {
    private List<MyBaseFragment> fragmentList;

    public MyBaseFragmentAdapter(FragmentManager fm, List<MyBaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
