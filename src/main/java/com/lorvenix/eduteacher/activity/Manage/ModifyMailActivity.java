/*
 * Edits the signed-in user's email address. The stored login info fills the text box. The tick
 * button trims the input and checks it with StringUtil.isMail before sending it with the MAIL
 * field code. On success it updates the cached login info, sends a local user-info-changed
 * broadcast and closes. On failure it shows the server's tip or a generic message.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.LoginInfo;
import com.lorvenix.eduteacher.units.SharePreferenceHelper;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.TitleBar;

public class ModifyMailActivity extends BaseActivity {

    private EditText mailEdittext;
    private TitleBar titleBar;
    private LoginInfo info;
    /**
     * Field selector passed to SetUserInfo. The birth and name screens pass 2 and 4.
     */
    private static final int MAIL = 5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mail);
        initBar();
        // Loaded after initBar but before initView, which fills the box from it.
        info = SharePreferenceHelper.getLoginInfo(this);
        initView();
    }

    private void initView() {
        mailEdittext = (EditText) findViewById(R.id.mail_text);
        mailEdittext.setText(info.getEmail());
    }

    /**
     * The parameter is the trimmed address that passed the format check, and it is saved as given
     * on success.
     */
    private void changeMail(final String userDate) {
        SchoolTeacher.getInstance().getTeacherAction().SetUserInfo(this, userDate, MAIL, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                BaseResult result = (BaseResult) response;
                if (result != null) {
                    if (result.IsSuccess()) {
                        // The cached copy is changed only after the server confirms, and the
                        // broadcast tells listeners to refresh.
                        info.setEmail(userDate);
                        SchoolTeacher.getInstance().setLoginInfo(info);
                        SchoolTeacher.getInstance().showToast("修改成功");
                        LocalBroadcastManager.getInstance(ModifyMailActivity.this).sendBroadcast(new Intent("com.lorvenix.change.userInfo"));
                        finish();
                    } else {
                        // An unsuccessful reply shows the server's tip and keeps the screen open
                        // for another try.
                        SchoolTeacher.getInstance().showToast(result.getTips());
                    }
                } else {
                    SchoolTeacher.getInstance().showToast("修改失败");
                }
            }
        });
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("邮箱");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setRightRightBt(R.string.tickimg);
        titleBar.setOnRightRightClickListener(new TitleBar.OnRightRightClickListener() {
            @Override
            public void onClick() {
                // Trimming means input of only spaces fails the length check and gets the
                // format-error toast, like a malformed address.
                String name = mailEdittext.getEditableText().toString().trim();
                if (name != null && name.length() > 0 && StringUtil.isMail(name)) {
                    changeMail(name);
                } else {
                    SchoolTeacher.getInstance().showToast("邮箱格式不正确");
                }
            }
        });
    }


}
