package com.lorvenix.eduteacher.activity.other;

import android.support.v4.app.FragmentActivity;

/**
 * 使用 support Fragment（日期选择、ViewPager）的页面基类
 */
public class MyFragmentActivity extends FragmentActivity {
}
