/*
 * One morning-check row built entirely in code: a label that takes the remaining width, followed
 * by a two-button radio group. The label text is read from the standard android:text attribute in
 * the layout XML. The selection is exposed as the NORMAL and ABNORMAL ints through setCheckInt and
 * getCheckInt.
 */
package com.lorvenix.eduteacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * 晨检的一项：名称（布局里的 android:text）加“正常 / 异常”两个选项。1 为正常，2 为异常
 */
public class CheckView extends LinearLayout {

    public static final int NORMAL = 1;
    public static final int ABNORMAL = 2;

    private RadioButton normal, abnormal;

    public CheckView(Context context) {
        super(context);
        init(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(context);
        if (attrs != null) {
            // Only android:text is requested, so index 0 of the array is that attribute; recycle
            // hands the array back for reuse.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            label.setText(array.getText(0));
            array.recycle();
        }
        // Width 0 with weight 1 gives the label all the space left over after the radio group.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        RadioGroup group = new RadioGroup(context);
        group.setOrientation(HORIZONTAL);
        normal = new RadioButton(context);
        normal.setText("正常");
        abnormal = new RadioButton(context);
        abnormal.setText("异常");
        group.addView(normal);
        group.addView(abnormal);
        addView(group, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Every new row starts as normal, so an untouched row reads back as NORMAL.
        normal.setChecked(true);
    }

    public void setCheckInt(int checkInt) {
        // Any value other than ABNORMAL, such as 0 or an unknown code, shows normal.
        if (checkInt == ABNORMAL) {
            abnormal.setChecked(true);
        } else {
            normal.setChecked(true);
        }
    }

    public int getCheckInt() {
        return abnormal.isChecked() ? ABNORMAL : NORMAL;
    }
}
