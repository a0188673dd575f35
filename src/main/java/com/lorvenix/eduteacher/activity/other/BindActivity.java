/*
 * Binds the account whose phone number came in the intent to a school, using the code the user
 * types. A successful reply stores login info, class list and school info in the SchoolTeacher
 * singleton. When hasLogin is false it also saves the phone and password, then opens
 * TeacherHomeActivity. When hasLogin is true it sends a local broadcast and closes. Failures show
 * the server's tips or a fixed message as a toast.
 */
package com.lorvenix.eduteacher.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BindCompanyBack;
import com.lorvenix.eduteacher.bean.SchoolInfo;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.SharePreferenceHelper;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.List;

public class BindActivity extends BaseActivity {

    private TitleBar myTitleBar;
    private EditText schoolCode;
    private Button bindBtn;
    private String phone, password;
    /**
     * This is read from the "haslogin" extra with a default of false, so a caller that omits it
     * gets the first-login path.
     */
    private boolean hasLogin = false;//表明是没有登陆状态的登陆，是auto，还是有密码的登录，手动登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        hasLogin = getIntent().getBooleanExtra("haslogin", false);
        initBar();
        initView();
    }

    /**
     * 初始化，组件
     */
    private void initView() {
        schoolCode = (EditText) findViewById(R.id.school_code);
        bindBtn = (Button) findViewById(R.id.bind);
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindSchool(hasLogin, phone);
            }
        });
    }

    /**
     * 绑定学校
     */
    private void BindSchool(final boolean hasLogin, final String phone) {
        // The code is trimmed, so input made only of spaces counts as empty.
        String schoolcode = schoolCode.getEditableText().toString().trim();
        // The request is sent only with a non-empty code and a non-null phone. If neither holds,
        // the missing phone is reported before the empty code.
        if (schoolcode != null && schoolcode.length() > 0 && phone != null) {
            DialogUtils.dialogShow(this);
            SchoolTeacher.getInstance().getUserAction().BindCompany(this, schoolcode, phone, new ObjectCallBack(BindCompanyBack.class) {
                @Override
                public void onResponse(Object response, int id) {
                    DialogUtils.dialogDismiss();
                    BindCompanyBack result = (BindCompanyBack) response;
                    if (result != null) {
                        if (result.IsSuccess()) {
                            SchoolTeacher.getInstance().setLoginInfo(result.getLoginInfo());
                            SchoolTeacher.getInstance().setClassList(result.getClassData());
                            if (!hasLogin) {//auto和第一次登录还是有些不相同的，第一次登录的话要保存store密码
                                SharePreferenceHelper.setMobile(BindActivity.this, phone);
                                // The phone and the password are stored for the next start's log-in.
                                SharePreferenceHelper.setPassWord(BindActivity.this, password);
                                SchoolTeacher.getInstance().setSchoolInfo(result.getData());
                                // The home screen is started before this screen finishes, so back
                                // does not return to the bind form.
                                startActivity(new Intent().setClass(BindActivity.this, TeacherHomeActivity.class));
                                BindActivity.this.finish();
                            } else {
                                SchoolTeacher.getInstance().setSchoolInfo(result.getData());
                                List<SchoolInfo> list = SchoolTeacher.getInstance().getSchoolInfo();
                                SchoolTeacher.getInstance().setSchoolInfo(list);
                                // Other screens listening for this action can refresh after the
                                // new school is bound. This screen then closes without starting
                                // another.
                                Intent intent = new Intent("com.lorvenix.teacher.BindSchool");
                                LocalBroadcastManager.getInstance(BindActivity.this).sendBroadcast(intent);
                                BindActivity.this.finish();
                            }
                        } else {
                            // A non-success reply shows the server's tips, and the typed code
                            // stays so the user can correct it.
                            SchoolTeacher.getInstance().showToast(result.getTips());
                        }
                    } else {
                        SchoolTeacher.getInstance().showToast("绑定失败");
                    }
                }
            });
        } else if (phone == null){
            SchoolTeacher.getInstance().showToast("账号为空，无法绑定学校");
        } else {
            SchoolTeacher.getInstance().showToast("学校编码不能为空");
        }
    }

    /**
     * 初始化通用标题
     */
    private void initBar() {
        myTitleBar = (TitleBar) findViewById(R.id.my_title_bar);
        myTitleBar.setBarTitle(R.string.bindschool);
        myTitleBar.setLeftBt(R.string.backimg);
        myTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                BindActivity.this.finish();
            }
        });
    }
}
