/*
 * Lets the user type a comment on one topic, whose id comes from the launching intent's topicGuid
 * extra, and send it with the title bar's right text button. Sending trims the text, shows a
 * progress dialog and posts through the topic action, and isSenting blocks a second send until the
 * reply or error arrives. On success it broadcasts the topic id locally and closes with a
 * slide-out animation. The server's tip, or a fallback message when there is no result, is shown
 * as a toast either way.
 */
package com.lorvenix.eduteacher.activity.Topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.view.TitleBar;

import okhttp3.Call;

public class TopicAddCom extends BaseActivity {
    private String topicId;
    private TitleBar titleBar;
    private EditText commenttx;
    private int position;
    /**
     * True while a request is in flight: set just before the call and cleared in both callbacks.
     */
    boolean isSenting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topicaddcom);
        topicId = getIntent().getStringExtra("topicGuid");
        initView();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setBarTitle("添加评论");
        titleBar.setRightRightTextBt("发送");
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        titleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                Sent();
            }
        });

        commenttx = (EditText) findViewById(R.id.commenttx);

    }

    private void Sent() {
        String content = commenttx.getEditableText().toString().trim();
        // Blank text or a send already in flight starts no request; for example, input "   " trims
        // to length 0.
        if (content.length() > 0 && !isSenting) {
            isSenting = true;
            DialogUtils.dialogShow(this);
            SchoolTeacher.getInstance().getTopicAction().AddBBSNoteReturn(this, topicId, content, new ObjectCallBack(BaseResult.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    // Clearing the flag here lets the user retry after a network error.
                    isSenting = false;
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUtils.dialogDismiss();
                    // Cleared on every reply: after a failure the comment can be sent again.
                    isSenting = false;
                    BaseResult result = (BaseResult) response;
                    if (result != null) {
                        if (result.IsSuccess()) {
                            // Local broadcast carrying the topic id, delivered only to receivers
                            // registered in this app process.
                            Intent intent = new Intent("com.lorvenix.teacher.AddReturn");
                            intent.putExtra("topicGuid", topicId);
                            LocalBroadcastManager.getInstance(TopicAddCom.this).sendBroadcast(intent);
                            finish();
                        }
                        // Shown on success and failure alike, since the tip comes from the
                        // server's result.
                        SchoolTeacher.getInstance().showToast(result.getTips());

                    } else {
                        SchoolTeacher.getInstance().showToast("评论失败");
                    }
                }
            });
        } else {
            // While a send is pending, pressing again does nothing; only empty text gets a prompt.
            if (!isSenting)
                SchoolTeacher.getInstance().showToast("请输入评论");
        }
    }


    @Override
    public void finish() {
        super.finish();
        // No enter animation for the screen beneath, while this one leaves with the bottom
        // slide-out animation.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }
}
