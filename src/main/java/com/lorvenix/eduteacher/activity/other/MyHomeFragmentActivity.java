package com.lorvenix.eduteacher.activity.other;

import android.support.v4.app.FragmentActivity;

/**
 * 首页（三个 Fragment 页）的基类
 */
public class MyHomeFragmentActivity extends FragmentActivity {
}
