/*
 * TextView whose every constructor applies the shared typeface held by the SchoolTeacher instance,
 * so its text draws in that icon font.
 */
package com.lorvenix.eduteacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvenix.eduteacher.app.SchoolTeacher;

/**
 * 图标字体 TextView：文字是 iconfont 里的图标
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
        init();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs after super, so it replaces any typeface set through XML attributes.
        setTypeface(SchoolTeacher.getInstance().getTypeface());
    }
}
