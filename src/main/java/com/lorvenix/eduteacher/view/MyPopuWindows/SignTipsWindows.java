/*
 * Shows a full-screen tip whose text comes from setTips. The only way out wired here is the sure
 * button, which dismisses the window. Unlike the other popups, it sets no focus, outside-touch,
 * background or animation style, and it does not override the animation hooks.
 */
package com.lorvenix.eduteacher.view.MyPopuWindows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;

public class SignTipsWindows extends AnimationPopupWindow {


    private TextView content, sure;
    private View contentView;


    public SignTipsWindows(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.popup_sign_tips, null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        content = (TextView) contentView.findViewById(R.id.content);
        sure = (TextView) contentView.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the tip text. It can be called before or after the window is shown.
     */
    public void setTips(String con){
        content.setText(con);
    }
}
