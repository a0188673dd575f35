/*
 * Keeps at most one loading dialog in a static field. Showing a dialog first dismisses the old
 * one, then builds a titleless, see-through-backed dialog from dialog_loading. Dismissing clears
 * the field, then closes the dialog only if it is showing and its owner activity is still alive.
 */
package com.lorvenix.eduteacher.units;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;

/**
 * 全局共用的一个加载对话框
 */
public class DialogUtils {

    /**
     * Not synchronized, so every call must come from the UI thread that creates and shows the
     * dialogs. While a dialog is showing, this field keeps its Context alive.
     */
    private static Dialog dialog;

    public static void dialogShow(Context ctx) {
        dialogShow(ctx, null);
    }

    public static void dialogShow(Context ctx, String msg) {
        // 只保留一个：先关掉旧的
        dialogDismiss();
        // Showing a dialog over a finishing activity can fail with a bad window token. So nothing
        // is shown, and the field stays null after the dismiss above.
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
            return;
        }
        Dialog d = new Dialog(ctx);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_loading);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView text = (TextView) d.findViewById(R.id.dialog_loading_text);
        // A null or empty message hides the text view instead of showing blank text.
        if (msg != null && msg.length() > 0) {
            text.setText(msg);
        } else {
            text.setVisibility(View.GONE);
        }
        // Only touches outside the dialog are blocked; cancelable is left at its default, so the
        // back key can still close it.
        d.setCanceledOnTouchOutside(false);
        if (ctx instanceof Activity) {
            d.setOwnerActivity((Activity) ctx);
        }
        d.show();
        // Stored only after show() returns, so if show throws, no dialog is kept.
        dialog = d;
    }

    /**
     * 没有对话框或所属 Activity 已结束时什么也不做
     */
    public static void dialogDismiss() {
        Dialog d = dialog;
        // The field is cleared before any check, so a stale dialog is dropped even when dismiss is
        // skipped below.
        dialog = null;
        if (d == null || !d.isShowing()) {
            return;
        }
        Activity owner = d.getOwnerActivity();
        // Calling dismiss on the window of a finishing or destroyed activity can throw, so such a
        // dialog is left for the activity teardown. isDestroyed needs API 17.
        if (owner != null && (owner.isFinishing() || owner.isDestroyed())) {
            return;
        }
        d.dismiss();
    }
}
