/*
 * Signs a teacher in with a mobile number and password, or with a demo flag, through the app-wide
 * user action. It opens an update prompt when the server reports a newer version, and otherwise
 * stores the returned login, school and class data on the SchoolTeacher singleton before opening
 * the home screen. Credentials that signed in successfully are saved to preferences, and the next
 * launch fills them back in and logs in on its own. A local broadcast on the exit action finishes
 * this screen, which stays on the back stack after the home screen opens.
 */
package com.lorvenix.eduteacher.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.LoginBack;
import com.lorvenix.eduteacher.bean.VersionInfo;
import com.lorvenix.eduteacher.comment.CommonHelper;
import com.lorvenix.eduteacher.comment.DownloadFile;
import com.lorvenix.eduteacher.units.CommonUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.FileUtils;
import com.lorvenix.eduteacher.units.SharePreferenceHelper;
import com.lorvenix.eduteacher.view.MyTextView;
import com.lorvenix.eduteacher.view.MyTipsDialog;
import com.zhy.http.okhttp.OkHttpUtils;

public class LoginActivity extends BaseActivity {

    private LinearLayout loginLayout;
    private EditText mobileEtx, passwordEtx;
    private Button login;
    private MyTextView passwordSee;//查看密码控件
    private LinearLayout demoLayout;

    /**
     * Single click handler shared by every clickable view wired in initView, dispatched by view
     * id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.password_see:
                    changePassward();
                    break;
                case R.id.login_layout:
                    CommonUtils.HideKeyBoard(LoginActivity.this, loginLayout);
                    break;
                case R.id.login:
                    // Both fields are trimmed, so input made only of spaces counts as empty in
                    // Login's check.
                    String password = passwordEtx.getEditableText().toString().trim();
                    String mobile = mobileEtx.getEditableText().toString().trim();
                    Login(mobile, password, "false");
                    break;
                case R.id.find_password:
                    startActivity(new Intent().setClass(LoginActivity.this, FindPswActivity.class));
                    break;
                case R.id.register:
                    startActivity(new Intent().setClass(LoginActivity.this, RegisterActivity.class));
                    break;
                case R.id.demo_layout:
                    // Demo login sends empty credentials; the "true" flag lets it pass the
                    // non-empty check in Login.
                    Login("", "", "true");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Shows the progress dialog first, so every branch, including the validation failure, must
     * dismiss it. The demo flag is a string compared to "true", not a boolean.
     */
    private void Login(String mobile, String password, final String demo) {
        DialogUtils.dialogShow(this);
        // Demo logins skip validation entirely; normal logins need both trimmed fields to be
        // non-empty.
        if ((password.length() > 0 && mobile.length() > 0) || demo.equals("true"))
            SchoolTeacher.getInstance().getUserAction().Login(this, mobile, password, demo, new ObjectCallBack<LoginBack>(LoginBack.class) {
                @Override
                public void onResponse(LoginBack response, int id) {
                    DialogUtils.dialogDismiss();
                    if (response != null) {
                        if (response.getVersion() != null && response.getVersion().size() > 0) {
                            try {
                                // Only the first version entry is used and its dots are stripped
                                // before parsing, so "2.1.3" becomes 213 and is compared as a
                                // plain integer with CommonHelper.getVersion().
                                final int version = Integer.parseInt(response.getVersion().get(0).getVersionCode().replace(".", ""));
                                if (version > CommonHelper.getVersion()) {
                                    tipsToUpdate(response.getVersion().get(0));
                                } else {
                                    saveInfoAndGoToHomePage(response, mobile, password);
                                }
                            } catch (NumberFormatException e) {
                                saveInfoAndGoToHomePage(response, mobile, password);
                            }
                        } else {
                            saveInfoAndGoToHomePage(response, mobile, password);
                        }
                    } else {
                        // A null response means the body could not be turned into a LoginBack, so
                        // only a generic failure toast is shown.
                        SchoolTeacher.getInstance().showToast("登录失败");
                    }
                }
            });
        else {
            DialogUtils.dialogDismiss();
            // The mobile check runs first, so when both fields are empty only the account message
            // appears.
            if (mobile.length() < 1)
                SchoolTeacher.getInstance().showToast("账号不能为空");
            else
                SchoolTeacher.getInstance().showToast("密码不能为空");
        }
    }

    /**
     * Credentials are saved only on success, so a failed attempt never overwrites what was stored
     * before. Code 1004 sends the same mobile and password on to BindActivity. Any other failure
     * shows the server's tips text.
     */
    private void saveInfoAndGoToHomePage(LoginBack response, String mobile, String password) {
        if (response.IsSuccess()) {
            saveInfo(mobile, password);
            passwordEtx.setText("");
            SchoolTeacher.getInstance().setLoginInfo(response.getLoginInfo());
            SchoolTeacher.getInstance().setSchoolInfo(response.getData());
            SchoolTeacher.getInstance().setClassList(response.getClassData());
            gotoHomePage();
        } else if (response.getCode() == 1004) {
            Intent intent = new Intent(LoginActivity.this, BindActivity.class);
            intent.putExtra("phone", mobile);
            intent.putExtra("password", password);
            startActivity(intent);
        } else {
            SchoolTeacher.getInstance().showToast(response.getTips());
        }
    }

    /**
     * Builds the update prompt. Confirming starts the download and records the version; cancelling
     * finishes this activity, so the user cannot go on from here without updating.
     */
    private void tipsToUpdate(final VersionInfo info) {
        MyTipsDialog myTipsDialog = new MyTipsDialog(this);
        myTipsDialog.setTitle("更新版本");
        myTipsDialog.setContent("更新至最新版本：" + info.getVersionCode());
        myTipsDialog.setLayoutListener(new MyTipsDialog.LayoutListener() {
            @Override
            public void onClick() {

            }
        });
        myTipsDialog.setDialogListener(new MyTipsDialog.DialogListener() {
            @Override
            public void dialogSure(String string) {
                // The download is given the expected MD5 and the app cache directory and is run
                // with the update URL. Nothing waits for it to finish.
                new DownloadFile(LoginActivity.this, info.getMd5(), FileUtils.getAppCacheDir(LoginActivity.this)).execute(info.getUpdateUrl());
                // The version code is recorded when the download starts, not when it completes.
                CommonHelper.setUpdateVersion(info.getVersionCode());
            }

            @Override
            public void dialogCancle(String string) {
                finish();
            }
        });
        myTipsDialog.show(login);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The receiver is registered before the views are built and is removed in onDestroy.
        // Another screen can then close this one by sending the exit action through
        // LocalBroadcastManager.
        IntentFilter intentFilter = new IntentFilter(
                "com.lorvenix.eduteacher.exitapp");
        // 注册本地广播监听器
        LocalBroadcastManager.getInstance(LoginActivity.this)
                .registerReceiver(receiver, intentFilter);
        initView();
    }

    private void initView() {
        loginLayout = (LinearLayout) findViewById(R.id.login_layout);
        passwordEtx = (EditText) findViewById(R.id.password);
        mobileEtx = (EditText) findViewById(R.id.mobile);
        login = (Button) findViewById(R.id.login);
        passwordSee = (MyTextView) findViewById(R.id.password_see);
        demoLayout = (LinearLayout) findViewById(R.id.demo_layout);
        loginLayout.setOnClickListener(listener);
        login.setOnClickListener(listener);
        passwordSee.setOnClickListener(listener);
        demoLayout.setOnClickListener(listener);
        findViewById(R.id.register).setOnClickListener(listener);
        findViewById(R.id.find_password).setOnClickListener(listener);

        // Saved credentials are filled into the fields. When both are present a normal login
        // starts at once, so a user who logged in before goes straight through.
        String m = SharePreferenceHelper.getUserMobile(this);
        String p = SharePreferenceHelper.getPassWord(this);
        mobileEtx.setText(m);
        passwordEtx.setText(p);
        if (m != null && p != null && m.length() > 0 && p.length() > 0) {
            Login(m, p, "false");
        }


    }

    /**
     * The login activity is not finished here. It is closed later only by the exit broadcast or by
     * cancelling an update.
     */
    public void gotoHomePage() {
        passwordEtx.setText("");
        startActivity(new Intent().setClass(this, TeacherHomeActivity.class));
    }

    public void saveInfo(String mobile, String password) {
        SharePreferenceHelper.setMobile(this, mobile);
        SharePreferenceHelper.setPassWord(this, password);
    }

    /**
     * Toggled by changePassward. It starts false, so the first tap applies masked password input
     * and the second makes the text visible.
     */
    private boolean see = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkHttp requests tagged with this activity, so late login callbacks do
        // not reach views that are being destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
        LocalBroadcastManager.getInstance(LoginActivity.this).unregisterReceiver(receiver);
    }

    /**
     * Changes the icon text and input type to match the current flag, then flips the flag for the
     * next tap.
     */
    public void changePassward() {
        if (see) {
            passwordSee.setText(R.string.seepressimg);
            passwordEtx.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordSee.setText(R.string.seeimg);
            passwordEtx.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        see = !see;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the exit action is acted on, though the filter registered in onCreate already
            // limits delivery to it.
            if (action.equals("com.lorvenix.eduteacher.exitapp")) {
                LoginActivity.this.finish();
            }

        }
    };
}
