/*
 * Full-screen popup that shows a phone number and, on confirm, opens the dialer with it. The
 * constructor wires three click targets once. show stores the number in a field that the confirm
 * handler reads later, so each call to show replaces the number that will be dialed.
 */
package com.lorvenix.eduteacher.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;

/**
 * 拨号确认框：显示号码，“呼叫”打开拨号界面
 */
public class CallDialog extends PopupWindow {

    private Context mContext;
    private TextView phoneTv;
    private String phone;

    public CallDialog(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_call, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background is what lets PopupWindow handle the back key and outside taps on
        // older platforms; colour 0 keeps it fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.PopupFadeAnimation);

        phoneTv = (TextView) view.findViewById(R.id.call_phone);
        view.findViewById(R.id.call_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.call_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.call_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                mContext.startActivity(intent);
            }
        });
    }

    public void show(View anchor, String phone) {
        this.phone = phone;
        phoneTv.setText(phone);
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
