/*
 * Narrows FragmentAdapter to MyBaseFragment pages; paging works exactly as in the parent.
 */
package com.lorvenix.eduteacher.adapter;

import android.support.v4.app.FragmentManager;

import com.lorvenix.eduteacher.fragment.MyBaseFragment;

import java.util.List;

/**
 * 标签页列表的页面：每个标签一个 MyBaseFragment
 */
public class MyBaseFragmentAdapter extends FragmentAdapter {

    public MyBaseFragmentAdapter(FragmentManager fm, List<MyBaseFragment> fragmentList) {
        super(fm, fragmentList);
    }
}
