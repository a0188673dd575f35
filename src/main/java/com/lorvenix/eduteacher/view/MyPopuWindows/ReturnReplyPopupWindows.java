/*
 * Shows a full-screen reply box with one send button. Show records the parent and user ids
 * together with the listener and opens the window at the bottom of the parent. The send button
 * passes the typed text and both stored ids to the listener. The ids stay set until the next Show
 * call.
 */
package com.lorvenix.eduteacher.view.MyPopuWindows;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.units.DialogUtils;

public class ReturnReplyPopupWindows extends AnimationPopupWindow {

    private Button sure;
    private View contentView;
    private EditText content;

    /**
     * Set only through Show. They are null if the window is displayed any other way, and those
     * nulls are passed to onSend.
     */
    private String parentGuid , userGuid;

    private OnSendClickListener onSendClickListener;

    public ReturnReplyPopupWindows(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.return_reply, null);
        content = (EditText) contentView.findViewById(R.id.content);
        sure = (Button) contentView.findViewById(R.id.sure);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucency_bg));
        setAnimationStyle(R.style.PopupFadeAnimation);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when there is no listener or the text is empty. In that case the
                // window stays open. DialogUtils.dialogDismiss runs before onSend, and this
                // handler never dismisses the popup itself.
                if (onSendClickListener !=null){
                    String cont = content.getEditableText().toString();
                    if (cont != null && cont.length() > 0){
                        DialogUtils.dialogDismiss();
                        onSendClickListener.onSend(cont , parentGuid , userGuid);
                    }
                }
            }
        });
    }

    /**
     * Replaces any listener set earlier through setOnSendClickListener. The last false argument is
     * passed to the base class show unchanged.
     */
    public void Show(View parent,String parentGuid, String userGuid , OnSendClickListener onSendClickListener){
        this.parentGuid = parentGuid;
        this.userGuid = userGuid;
        this.onSendClickListener = onSendClickListener;
        show(parent,Gravity.BOTTOM,0,0,false);
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener){
        this.onSendClickListener = onSendClickListener;
    }

    public interface OnSendClickListener{
        public void onSend(String content,String parentGuid,String userGuid);
    }



}
