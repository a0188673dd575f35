/*
 * Runs the sign-up screen: a tap on the code button checks the typed mobile number, generates a
 * verification code, sends it through the user action with that number, and starts a one-minute
 * countdown on success. A tap on register checks the typed code and password against the number
 * and code kept from that request. If every check passes, it sends the registration request. A
 * successful reply opens BindActivity with the number and password and closes this screen. One
 * shared click listener routes every tap, and the network callbacks dismiss the loading dialog
 * that each request opens.
 */
package com.lorvenix.eduteacher.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.units.CommonUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.MyTextView;

public class RegisterActivity extends BaseActivity {
    private EditText phone;
    private EditText code, password;
    private TextView getCode, login, registerTreaty;
    private Button register;
    private LinearLayout registerLayout;
    /**
     * Set by getCode from StringUtil.getCode and sent with the request; Register accepts the typed
     * code only if it equals this value exactly. It stays null until the code button is first
     * tapped.
     */
    private String currentCode;
    /**
     * The number captured when the code was requested; Register submits this value, so editing the
     * phone field afterwards changes nothing until the code is requested again.
     */
    private String currentMobile;
    private CountDownTimer timer;
    /**
     * Shared by every clickable view; the password_see case has no break and falls into default,
     * which only breaks.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.getcode:
                    getCode();
                    break;
                case R.id.login:
                    finish();
                    break;
                case R.id.register:
                    Register();
                    break;
                case R.id.register_treaty:
                    Intent intent = new Intent(RegisterActivity.this, TreatyActivity.class);
                    // 通过Intent对象开启另一个Activity
                    startActivity(intent);
                    break;
                case R.id.registerlayout:
                    CommonUtils.HideKeyBoard(RegisterActivity.this, registerLayout);
                    break;
                case R.id.password_see:
                    changePassward();
                default:
                    break;
            }
        }
    };
    private MyTextView passwordSee;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        phone = (EditText) findViewById(R.id.mobile);
        code = (EditText) findViewById(R.id.code);
        password = (EditText) findViewById(R.id.password);
        passwordSee = (MyTextView) findViewById(R.id.password_see);
        getCode = (TextView) findViewById(R.id.getcode);
        register = (Button) findViewById(R.id.register);
        registerTreaty = (TextView) findViewById(R.id.register_treaty);
        registerLayout = (LinearLayout) findViewById(R.id.registerlayout);
        login = (TextView) findViewById(R.id.login);
        login.setOnClickListener(onClickListener);
        register.setOnClickListener(onClickListener);
        registerTreaty.setOnClickListener(onClickListener);
        getCode.setOnClickListener(onClickListener);
        registerLayout.setOnClickListener(onClickListener);
        passwordSee.setOnClickListener(onClickListener);
        // Runs 60000 ms with a tick every 1000 ms; it is started only after a successful send,
        // while the code button's listener is detached.
        timer = new CountDownTimer(1 * 60 * 1000, 1000) {

            @Override
            public void onTick(long arg0) {
                // Integer division of the remaining milliseconds, e.g. 59999 / 1000 gives "59秒".
                getCode.setText(arg0 / 1000 + "秒");
                getCode.setTextColor(getResources().getColor(R.color.text_grey_light));
            }

            @Override
            public void onFinish() {
                getCode.setText("重新获取");
                // Reattaches the listener that the successful send removed, so the button works
                // again only after the full countdown.
                getCode.setOnClickListener(onClickListener);
                getCode.setTextColor(getResources().getColor(R.color.theme_bg));
            }
        };
    }

    private void getCode() {
        currentMobile = phone.getEditableText().toString();
        // The code is regenerated before the number is checked, so even a tap with an invalid
        // number leaves currentCode non-null; Register's error branch then reports the number, not
        // a missing code.
        currentCode = StringUtil.getCode();
        if (CommonUtils.IsMobile(currentMobile)) {
            // The dialog is dismissed first in the callback, whatever the reply.
            DialogUtils.dialogShow(this);
            //发送验证码给用户
            SchoolTeacher.getInstance().getUserAction().getCode(this, currentCode, currentMobile,
                    new ObjectCallBack(BaseResult.class) {
                        @Override
                        public void onResponse(Object response, int id) {
                            BaseResult result = (BaseResult) response;
                            DialogUtils.dialogDismiss();
                            if (result != null && result.IsSuccess()) {
                                SchoolTeacher.getInstance().showToast("发送成功");
                                // Removing the listener is what blocks repeated requests during
                                // the countdown; onFinish restores it.
                                getCode.setOnClickListener(null);
                                timer.start();
                            } else if (result != null) {
                                SchoolTeacher.getInstance().showToast(result.getTips());
                            } else {
                                SchoolTeacher.getInstance().showToast("发送失败");
                            }
                        }
                    });
        } else {
            SchoolTeacher.getInstance().showToast("电话号码格式不正确");
        }

    }

    private void Register() {
        final String codetx = code.getEditableText().toString().trim();
        final String pswtx = password.getEditableText().toString().trim();
        if (CommonUtils.IsPswLegal(pswtx)) ;
        // All conditions must hold. The number kept from the code request must still pass
        // IsMobile, the trimmed code must be non-empty and equal currentCode (case-sensitive), and
        // the password must pass IsPswLegal.
        if (currentMobile != null && CommonUtils.IsMobile(currentMobile) && codetx.length() > 0
                && codetx.equals(currentCode) && CommonUtils.IsPswLegal(pswtx)) {
            DialogUtils.dialogShow(this);
            //发送注册请求
            SchoolTeacher.getInstance().getUserAction().Register(this, currentMobile, pswtx,
                    new ObjectCallBack(BaseResult.class) {
                        @Override
                        public void onResponse(Object response, int id) {
                            DialogUtils.dialogDismiss();
                            BaseResult result = (BaseResult) response;
                            if (result != null) {
                                //注册成功
                                if (result.IsSuccess()) {
                                    Intent intent = new Intent(RegisterActivity.this, BindActivity.class);
                                    intent.putExtra("phone", currentMobile);
                                    // The trimmed password and the kept number are handed to
                                    // BindActivity; finish removes this screen so back does not
                                    // return to it.
                                    intent.putExtra("password", pswtx);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    //注册失败
                                    SchoolTeacher.getInstance().showToast(result.getTips());
                                }
                            } else {
                                SchoolTeacher.getInstance().showToast("注册失败");
                            }
                        }
                    });

        } else {
            // Exactly one toast is shown, for the first failing check in this order: no code
            // requested, bad number, wrong code, illegal password.
            if (currentCode == null || currentCode.length() < 1) {
                SchoolTeacher.getInstance().showToast("请先获取验证码");
            } else if(currentMobile==null|| !CommonUtils.IsMobile(currentMobile)) {
                SchoolTeacher.getInstance().showToast("电话号码格式不正确");
            }else if (codetx.length() < 1 || !codetx.equals(currentCode)) {
                SchoolTeacher.getInstance().showToast("验证码不正确");
            } else if (!CommonUtils.IsPswLegal(pswtx)) {
                SchoolTeacher.getInstance().showToast("密码为6-20位的字母和数字");
            }
        }
    }
    /**
     * Switches the password field between visible-text and masked input types and swaps the icon
     * string to match, based on see, then flips see.
     */
    public void changePassward(){
        if(see){
            passwordSee.setText(R.string.seepressimg);
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
            passwordSee.setText(R.string.seeimg);
            password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        }
        see=!see;
    }
    /**
     * Starts false; read and flipped only by changePassward.
     */
    private boolean see=false;
}
