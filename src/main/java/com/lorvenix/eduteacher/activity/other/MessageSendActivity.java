/*
 * Composes a text message and sends it to several people at once, taking the recipients as a JSON
 * list of MessageInfo in the "info" extra, which goToMessageActivity writes. The activity finishes
 * at once if that extra is missing, fails to parse or holds an empty list. A popup opened from the
 * change control shows the recipients, and picking an entry removes it from the shared list. The
 * send button joins the phone numbers of whatever remains and passes them with the text to the
 * settings action, then shows a toast with the outcome.
 */
package com.lorvenix.eduteacher.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.MessageInfo;
import com.lorvenix.eduteacher.bean.MobileResult;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.view.MyPopuWindows.MessageInfoListWindow;
import com.lorvenix.eduteacher.view.MyTextView;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.List;

public class MessageSendActivity extends BaseActivity {
    private TitleBar titleBar;
    private MyTextView change;
    private TextView title;
    private EditText content;
    private List<MessageInfo> list;
    private MessageInfoListWindow phoneListPopup;
    private LinearLayout titleLayout;
    private String infoList;
    private View line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_send);
        // The recipient list arrives as a JSON string because the list is serialized into the
        // intent rather than passed as objects.
        infoList = getIntent().getStringExtra("info");

        if (infoList == null) {
            // finish() does not stop onCreate by itself; the return skips initBar and initView,
            // which would otherwise use the missing list.
            finish();
            SchoolTeacher.getInstance().showToast( "无法获取学员信息");
            return;
        }

        list = JSON.parseArray(infoList, MessageInfo.class);

        if(list==null||list.size()<1){
            finish();
            SchoolTeacher.getInstance().showToast( "无法获取学员信息");
            return;
        }

        initBar();
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        //加载popuwindow
        initFlowPopuWindows();
    }

    /**
     * 加载popuwindow
     */
    private void initFlowPopuWindows() {
        // titleLayout is set only in initView, so this check skips building the popup when
        // onCreate ended early.
        if (titleLayout != null) {
            int height = line.getBottom();
            // The listener given to the constructor does nothing; removal is handled by the
            // listener set just below.
            phoneListPopup = new MessageInfoListWindow(this, new MessageInfoListWindow.OnSelectListener() {
                @Override
                public void onSelect(int position) {
                }
            }, height);
            phoneListPopup.setList(list);

            phoneListPopup.setOnSelectListener(new MessageInfoListWindow.OnSelectListener() {
                @Override
                public void onSelect(int position) {
                    // Removes the chosen entry from the same list that getMobiles reads, so that
                    // recipient is left out of the next send.
                    if (list != null && list.size() > 0)
                        list.remove(position);
                }
            });

            phoneListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Hands the trimmed list back to the popup when it closes, so its contents
                    // match the list the next time it opens.
                    phoneListPopup.setList(list);
                }
            });
        }
    }

    private void initView() {
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.title);
        change = (MyTextView) findViewById(R.id.change);
        content = (EditText) findViewById(R.id.content);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneListPopup.showLocation(line);
            }
        });
        // line is looked up after the click listener is attached. That works because it is read
        // only when the click happens.
        line = findViewById(R.id.line);
        // The title shows only the first recipient's name, even when several are selected.
        if (list.get(0) != null)
            title.setText(list.get(0).getMemberName());
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("发送短信");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setRightRightTextBt("发送");
        titleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                sendMessage();
            }
        });
    }

    private void sendMessage() {
        String message = content.getEditableText().toString().trim();
        // An empty or whitespace-only message does nothing: no dialog, no request and no toast.
        if (message != null && message.length() > 0) {
            DialogUtils.dialogShow(this);
            String mobiles = getMobiles();
            SchoolTeacher.getInstance().getSettingAction().SendMore(this, mobiles, message, new ObjectCallBack(MobileResult.class) {
                @Override
                public void onResponse(Object response, int id) {
                    DialogUtils.dialogDismiss();
                    MobileResult result = (MobileResult) response;
                    if (result != null && result.IsSuccess()) {
                        // The server can report success while some numbers failed. Those are
                        // listed in a toast instead of the success message.
                        if (result.getErrorNumber() != null && result.getErrorNumber().length() >= 1) {
                            SchoolTeacher.getInstance().showToast("发送失败号码：" + result.getErrorNumber());
                        } else
                            SchoolTeacher.getInstance().showToast("发送成功");

                    } else if (result != null) {
                        SchoolTeacher.getInstance().showToast(result.getTips());
                    }
                }
            });
        }
    }

    /**
     * Every phone is followed by a comma, including the last, so phones p1 and p2 give "p1,p2,".
     * An empty list gives an empty string.
     */
    private String getMobiles() {
        String mobiles = "";
        if (list != null) {
            for (int i = 0; i < list.size(); i++)
                mobiles += list.get(i).getPhone() + ",";
        }
        return mobiles;
    }

    public static void goToMessageActivity(List<MessageInfo> infoList, Context context) {
        Intent intent = new Intent(context, MessageSendActivity.class);
        intent.putExtra("info", JSON.toJSONString(infoList));
        context.startActivity(intent);
    }
}
