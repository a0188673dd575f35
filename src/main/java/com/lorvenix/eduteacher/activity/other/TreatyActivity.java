/*
 * Shows the user agreement. Nothing here loads content: the page is the activity_treaty layout
 * plus a title bar whose left button closes it.
 */
package com.lorvenix.eduteacher.activity.other;

import android.os.Bundle;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.view.TitleBar;

/**
 * 用户协议
 */
public class TreatyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treaty);
        TitleBar titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("用户协议");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
}
