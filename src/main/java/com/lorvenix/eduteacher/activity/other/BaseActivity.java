package com.lorvenix.eduteacher.activity.other;

import android.app.Activity;

/**
 * 普通页面的基类（各页面自带标题栏）
 */
public class BaseActivity extends Activity {
}
