/*
 * Centered confirm dialog built on a full-screen PopupWindow. The setters change the title,
 * content and sure-button text, and show centers the dialog on the anchor's window. The sure and
 * cancel buttons each call the matching DialogListener method with the button's current text, then
 * always close.
 */
package com.lorvenix.eduteacher.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;

/**
 * 居中的提示框（标题、内容、取消 / 确定），盖一层半透明背景
 */
public class MyTipsDialog extends PopupWindow {

    private TextView title, content, cancel, sure;
    private DialogListener dialogListener;
    private LayoutListener layoutListener;

    public MyTipsDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A zero color gives a fully transparent background drawable, so only the inflated layout
        // is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.PopupFadeAnimation);

        title = (TextView) view.findViewById(R.id.tips_title);
        content = (TextView) view.findViewById(R.id.tips_content);
        cancel = (TextView) view.findViewById(R.id.tips_cancel);
        sure = (TextView) view.findViewById(R.id.tips_sure);

        // 点半透明背景：设了 LayoutListener 就交给它（不关闭），否则关闭
        view.findViewById(R.id.tips_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutListener != null) {
                    layoutListener.onClick();
                } else {
                    dismiss();
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    // The button's current text is passed, so after setSure the listener receives
                    // the new label rather than the layout default.
                    dialogListener.dialogSure(sure.getText().toString());
                }
                // Runs even without a listener, so the button always closes the dialog.
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    // Same for cancel: its current label goes to dialogCancle before the dialog
                    // closes.
                    dialogListener.dialogCancle(cancel.getText().toString());
                }
                dismiss();
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    /**
     * 确定按钮的文字，如“删除”
     */
    public void setSure(String text) {
        sure.setText(text);
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void show(View anchor) {
        // The anchor only provides the window to attach to; with the full-screen size,
        // Gravity.CENTER and 0 offsets fill the screen.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public interface DialogListener {
        void dialogSure(String string);

        void dialogCancle(String string);
    }

    public interface LayoutListener {
        void onClick();
    }
}
