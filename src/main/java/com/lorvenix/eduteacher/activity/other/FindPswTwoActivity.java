/*
 * Second step of password recovery. It shows the mobile number passed from FindPswActivity and
 * creates a verification code on the device with StringUtil.getCode, which the getCode action
 * sends to that number. The typed code is compared with the stored one before FindPwd is called as
 * step 2. A successful reply must carry a new check token, which is forwarded to
 * FindPswThreeActivity along with the mobile and the typed code. After each successful send, a
 * 60-second CountDownTimer disables the send button, and the button works again when the countdown
 * ends.
 */
package com.lorvenix.eduteacher.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.FindPwdOneBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.TitleBar;

public class FindPswTwoActivity extends BaseActivity {
    private TitleBar titleBar;
    private TextView phone;
    private Button next;
    private Button getCode;
    private EditText code;
    private String currentMobile;
    private String checkToken;
    /**
     * Set by the last getCode call. It stays null until a code is requested, and since equals with
     * null is false, checkCode cannot pass before a send. Each new request replaces it, so only
     * the most recent code is accepted.
     */
    private String currentCode;
    private static final int setp=2;
    /**
     * Created once in initView and started after each successful send. getCode relies on it
     * already existing.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_psw_two);
        checkToken=getIntent().getStringExtra("accesstoken");
        currentMobile=getIntent().getStringExtra("mobile");
        initBar();
        initView();
    }

    private void initView() {
        phone=(TextView)findViewById(R.id.phone);
        next=(Button)findViewById(R.id.next);
        getCode=(Button)findViewById(R.id.getcode);
        code=(EditText)findViewById(R.id.code);
        getCode.setOnClickListener(listener);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCode();
            }
        });
        // 60000 ms in total with 1000 ms ticks. onTick gets the remaining milliseconds, and
        // integer division drops the fraction, so 45300 ms remaining shows as 45 followed by the
        // seconds suffix.
        timer= new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long arg0) {
                getCode.setText(arg0 / 1000 + "秒");
                getCode.setTextColor(getResources().getColor(R.color.text_grey_light));
            }
            @Override
            public void onFinish() {
                getCode.setText("重新获取");
                // Re-attaching the shared listener undoes the setOnClickListener(null) done after
                // a successful send. The button therefore accepts clicks only while no countdown
                // is running.
                getCode.setOnClickListener(listener);
                getCode.setTextColor(getResources().getColor(R.color.theme_bg));
            }
        };
        phone.setText("验证手机号："+currentMobile);
    }

    private void checkCode(){
        final String codetx=code.getEditableText().toString().trim();
        // The trimmed input must equal currentCode exactly. A mismatch, or no earlier send, does
        // nothing and shows no toast.
        if(codetx!=null&&codetx.equals(currentCode)){
            DialogUtils.dialogShow(this);
            // Step 2 sends the typed code and the token from step 1, and leaves the password slot
            // empty.
            SchoolTeacher.getInstance().getUserAction().FindPwd(this,currentMobile,codetx,"",checkToken,setp, new ObjectCallBack(FindPwdOneBack.class) {
                @Override
                public void onResponse(Object response, int id) {
                    DialogUtils.dialogDismiss();
                    FindPwdOneBack result=(FindPwdOneBack)response;
                    if(result!=null) {
                        if(result.IsSuccess()&&result.getCheckToken()!=null){
                            Intent intent=new Intent(FindPswTwoActivity.this,FindPswThreeActivity.class);
                            intent.putExtra("mobile",currentMobile);
                            intent.putExtra("accesstoken", result.getCheckToken());
                            // The typed code goes on to step 3 together with the token from this
                            // reply, not the one from step 1.
                            intent.putExtra("code",codetx);
                            startActivity(intent);
                            FindPswTwoActivity.this.finish();
                        }else{
                            SchoolTeacher.getInstance().showToast(result.getTips());
                        }
                    }else{
                        SchoolTeacher.getInstance().showToast("验证失败");
                    }
                }
            });
        }
    }

    /**
     * One shared handler, used by initView and by onFinish, so it can be detached and re-attached
     * around each countdown.
     */
    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getCode();
        }
    };

    /**
     * 生成验证码并发送到手机
     */
    private void getCode(){
        // The new code is stored before the request is sent, so it replaces the previous one even
        // if sending then fails.
        currentCode= StringUtil.getCode();
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getUserAction().getCode(this,currentCode,currentMobile,new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                BaseResult result = (BaseResult) response;
                DialogUtils.dialogDismiss();
                if (result != null&&result.IsSuccess()) {
                    SchoolTeacher.getInstance().showToast("发送成功");
                    // The listener is removed before the timer starts, which blocks a second send
                    // while the countdown is shown.
                    getCode.setOnClickListener(null);
                    timer.start();
                } else {
                    if(result!=null)
                        SchoolTeacher.getInstance().showToast(result.getTips());
                    else
                        SchoolTeacher.getInstance().showToast("发送失败");
                }
            }
        });
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle(R.string.findpw);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                FindPswTwoActivity.this.finish();
            }
        });
    }
}
