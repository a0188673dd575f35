/*
 * Settings page that routes four buttons through one shared click listener: change password, send
 * feedback, check for a new version and log out. Password change and feedback are checked locally,
 * sent through the user and setting actions, and clear their inputs only on success. Version check
 * sends the current version string and compares the first returned version with the installed one.
 * If that version is newer, it offers a download through DownloadFile. Logout only sends
 * SettingAction.EXITTOLOGIN as a local broadcast and closes; this page does nothing else for it.
 */
package com.lorvenix.eduteacher.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.action.impl.SettingAction;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.LoginBack;
import com.lorvenix.eduteacher.bean.VersionInfo;
import com.lorvenix.eduteacher.comment.CommonHelper;
import com.lorvenix.eduteacher.comment.DownloadFile;
import com.lorvenix.eduteacher.units.CommonUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.FileUtils;
import com.lorvenix.eduteacher.units.SharePreferenceHelper;
import com.lorvenix.eduteacher.view.MyTipsDialog;
import com.lorvenix.eduteacher.view.TitleBar;

/**
 * 设置：修改密码、意见反馈、检查更新、退出登录
 */
public class SettingActivity extends BaseActivity {
    private EditText oldPassword, newPassword, feedback;
    private TextView version;

    /**
     * One listener shared by all four views and dispatched by view id; a view not matched here
     * does nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.update_password) {
                updatePassword();
            } else if (v.getId() == R.id.send_feedback) {
                sendFeedback();
            } else if (v.getId() == R.id.version_layout) {
                checkVersion();
            } else if (v.getId() == R.id.exit_login) {
                LocalBroadcastManager.getInstance(SettingActivity.this).sendBroadcast(new Intent(SettingAction.EXITTOLOGIN));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TitleBar titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("设置");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        oldPassword = (EditText) findViewById(R.id.old_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        feedback = (EditText) findViewById(R.id.feedback);
        version = (TextView) findViewById(R.id.version);
        // Shows the same version string that checkVersion later sends to the server.
        version.setText(CommonHelper.getversionStr());
        findViewById(R.id.update_password).setOnClickListener(listener);
        findViewById(R.id.send_feedback).setOnClickListener(listener);
        findViewById(R.id.version_layout).setOnClickListener(listener);
        findViewById(R.id.exit_login).setOnClickListener(listener);
    }

    private void updatePassword() {
        String oldPwd = oldPassword.getEditableText().toString().trim();
        // Final because the callback saves it with SharePreferenceHelper after the server accepts
        // the change.
        final String newPwd = newPassword.getEditableText().toString().trim();
        if (oldPwd.length() == 0) {
            SchoolTeacher.getInstance().showToast("请输入原密码");
        } else if (!CommonUtils.IsPswLegal(newPwd)) {
            SchoolTeacher.getInstance().showToast("密码为6-20位的字母和数字");
        } else {
            DialogUtils.dialogShow(this);
            SchoolTeacher.getInstance().getUserAction().UpdatePwd(this, oldPwd, newPwd, new ObjectCallBack(BaseResult.class) {
                @Override
                public void onResponse(Object response, int id) {
                    DialogUtils.dialogDismiss();
                    BaseResult result = (BaseResult) response;
                    // The stored password and the fields change only on success. On failure the
                    // inputs stay for correction and Tips explains why.
                    if (result.IsSuccess()) {
                        SharePreferenceHelper.setPassWord(SettingActivity.this, newPwd);
                        oldPassword.setText("");
                        newPassword.setText("");
                    }
                    SchoolTeacher.getInstance().showToast(result.getTips());
                }
            });
        }
    }

    private void sendFeedback() {
        String content = feedback.getEditableText().toString().trim();
        if (content.length() == 0) {
            SchoolTeacher.getInstance().showToast("请输入反馈内容");
            return;
        }
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getSettingAction().AddFeedBack(this, content, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result = (BaseResult) response;
                // The text is cleared only when the server accepts it, so a failed send keeps it
                // for another try.
                if (result.IsSuccess()) {
                    feedback.setText("");
                }
                SchoolTeacher.getInstance().showToast(result.getTips());
            }
        });
    }

    /**
     * 有新版本时与登录时一样提示更新
     */
    private void checkVersion() {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getSettingAction().UpdateVersion(this, CommonHelper.getversionStr(), new ObjectCallBack(LoginBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                LoginBack result = (LoginBack) response;
                // There are three outcomes. A newer first entry prompts an update, success without
                // a newer entry says already current, and failure shows Tips. Only the first
                // returned version is checked. Dots are stripped before parsing, so a VersionCode
                // of 1.2.3 becomes 123, which is compared with the int from
                // CommonHelper.getVersion().
                if (result.IsSuccess() && result.getVersion() != null && result.getVersion().size() > 0
                        && Integer.parseInt(result.getVersion().get(0).getVersionCode().replace(".", "")) > CommonHelper.getVersion()) {
                    tipsToUpdate(result.getVersion().get(0));
                } else if (result.IsSuccess()) {
                    SchoolTeacher.getInstance().showToast("已是最新版本");
                } else {
                    SchoolTeacher.getInstance().showToast(result.getTips());
                }
            }
        });
    }

    private void tipsToUpdate(final VersionInfo info) {
        MyTipsDialog myTipsDialog = new MyTipsDialog(this);
        myTipsDialog.setTitle("更新版本");
        myTipsDialog.setContent("更新至最新版本：" + info.getVersionCode());
        myTipsDialog.setDialogListener(new MyTipsDialog.DialogListener() {
            @Override
            public void dialogSure(String string) {
                // Downloads the update URL into the app cache directory and hands the reply's md5
                // to DownloadFile. The version code is recorded through
                // CommonHelper.setUpdateVersion right after the download is started.
                new DownloadFile(SettingActivity.this, info.getMd5(), FileUtils.getAppCacheDir(SettingActivity.this)).execute(info.getUpdateUrl());
                CommonHelper.setUpdateVersion(info.getVersionCode());
            }

            @Override
            public void dialogCancle(String string) {
            }
        });
        myTipsDialog.show(version);
    }
}
