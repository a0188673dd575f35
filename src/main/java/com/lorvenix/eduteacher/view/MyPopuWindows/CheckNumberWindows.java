/*
 * Full-screen popup where the morning-check count is typed in next to a shown in-school count.
 * Cancel closes the popup and then calls onCancel. Sure only reads the field and calls onSure, so
 * the caller decides when to close. Without a listener, Sure does nothing and Cancel only closes.
 */
package com.lorvenix.eduteacher.view.MyPopuWindows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;

/**
 * 晨检人数输入框。确定不关闭弹窗，由调用方在服务器回复后关闭。
 */
public class CheckNumberWindows extends AnimationPopupWindow {

    private View contentView;
    private TextView memberNum;
    private EditText checkNum;
    private OnClickListener listener;

    public CheckNumberWindows(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.popup_check_number, null);
        memberNum = (TextView) contentView.findViewById(R.id.member_num);
        checkNum = (EditText) contentView.findViewById(R.id.check_num);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the popup cover the screen, with the translucent
        // drawable behind the inflated layout.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucency_bg));
        setAnimationStyle(R.style.PopupFadeAnimation);
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closed before the callback, so onCancel runs with the popup already dismissing.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        contentView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // 没填按 0 交给调用方检查
                    String num = checkNum.getText().toString().trim();
                    // Surrounding spaces are trimmed before parsing, so " 12 " is reported as 12.
                    listener.onSure(num.length() > 0 ? Integer.parseInt(num) : 0);
                }
            }
        });
    }

    /**
     * 在园人数
     */
    public void setMemberNum(String num) {
        // The number is shown as given and is not parsed here.
        memberNum.setText("在园人数：" + num);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onCancel();

        void onSure(int checkCount);
    }
}
