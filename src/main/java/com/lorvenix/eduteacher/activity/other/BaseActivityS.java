/*
 * Makes the status bar translucent on KitKat and later so content draws under it. A
 * SystemBarTintManager adds a tint behind the bar, starting fully transparent. Subclasses change
 * that tint as their content scrolls through setTintManagerColor.
 */
package com.lorvenix.eduteacher.activity.other;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.lorvenix.eduteacher.units.SystemBarTintManager;

/**
 * 内容画到透明状态栏下的页面基类，状态栏颜色由子类随滚动设置
 */
public class BaseActivityS extends BaseActivity {
    private SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(Color.TRANSPARENT);
    }

    /**
     * tintManager is created in onCreate, so this must not be called before super.onCreate has
     * run.
     */
    public void setTintManagerColor(int color) {
        tintManager.setStatusBarTintColor(color);
    }
}
