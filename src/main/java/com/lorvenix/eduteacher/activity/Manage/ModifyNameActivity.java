/*
 * Edits the signed-in user's nickname. The stored login info fills the text box. The tick button
 * trims the input and, if it is not empty, sends it with the NAME field code. On success it
 * updates the cached login info, sends a local user-info-changed broadcast and closes. Otherwise
 * it shows the server's tip or a generic message.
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
import com.lorvenix.eduteacher.view.TitleBar;

public class ModifyNameActivity extends BaseActivity {

    private EditText nameEdittext;
    private TitleBar titleBar;
    private LoginInfo info;
    /**
     * Field selector passed to SetUserInfo. The birth and mail screens pass 2 and 5 through the
     * same call.
     */
    private static final int NAME = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        initBar();
        // Loaded before initView, which puts the stored user name into the box.
        info = SharePreferenceHelper.getLoginInfo(this);
        initView();
    }

    private void initView() {
        nameEdittext = (EditText) findViewById(R.id.user_name);
        nameEdittext.setText(info.getUserName());
    }

    /**
     * The parameter is the trimmed, non-empty name, and it is saved as sent once the server
     * confirms.
     */
    private void changeName(final String userDate) {
        SchoolTeacher.getInstance().getTeacherAction().SetUserInfo(this, userDate, NAME, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                BaseResult result = (BaseResult) response;
                if (result != null) {
                    if (result.IsSuccess()) {
                        // The cached login info changes only after success. It is stored on the
                        // app object, then the local broadcast tells listeners to re-read it.
                        info.setUserName(userDate);
                        SchoolTeacher.getInstance().setLoginInfo(info);
                        SchoolTeacher.getInstance().showToast("修改成功");
                        LocalBroadcastManager.getInstance(ModifyNameActivity.this).sendBroadcast(new Intent("com.lorvenix.change.userInfo"));
                        finish();
                    } else {
                        // An unsuccessful reply shows the server's tip and the screen stays open.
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
        titleBar.setBarTitle("昵称");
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
                // Trimmed, so a name of only spaces has length 0 and gets the empty-name toast
                // instead of a request.
                String name = nameEdittext.getEditableText().toString().trim();
                if (name != null && name.length() > 0) {
                    changeName(name);
                } else {
                    SchoolTeacher.getInstance().showToast("昵称不能为空");
                }
            }
        });
    }
}
