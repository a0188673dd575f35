/*
 * Final step of password recovery. It receives the mobile number, verification code and check
 * token from FindPswTwoActivity as intent extras. The user types a new password, with a button
 * that switches the field between masked and visible, and all four values go to FindPwd as step 3.
 * The screen closes only when the server reports success. The server tips are shown as a toast
 * either way, and a fixed failure toast appears when the response is null.
 */
package com.lorvenix.eduteacher.activity.other;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.view.MyTextView;
import com.lorvenix.eduteacher.view.TitleBar;

public class FindPswThreeActivity extends BaseActivity {
    private TitleBar titleBar;
    private EditText password;
    /**
     * Chooses which mode the next click on passwordSee applies. changePassward inverts it after
     * every click.
     */
    private boolean see=false;
    private MyTextView passwordSee;
    private String currentMobile;
    private String currentToken;
    private Button next;
    private String currentCode;
    private static final int setp=3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_psw_three);
        // All three extras are set by FindPswTwoActivity. A missing extra leaves its field null,
        // and that null is passed to FindPwd unchanged.
        currentCode=getIntent().getStringExtra("code");
        currentMobile=getIntent().getStringExtra("mobile");
        currentToken=getIntent().getStringExtra("accesstoken");
        initBar();
        initView();
    }

    private void initView() {
        password=(EditText)findViewById(R.id.password);
        next=(Button)findViewById(R.id.sure);
        passwordSee=(MyTextView)findViewById(R.id.password_see);
        passwordSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassward();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    public void changePassward(){
        // With see true, the field switches to visible-password text and the label to seepressimg.
        // With see false, it goes back to masked password input and the seeimg label.
        if(see){
            passwordSee.setText(R.string.seepressimg);
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
            passwordSee.setText(R.string.seeimg);
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        see=!see;
    }

    public void changePassword(){
        // The password is trimmed, so leading and trailing spaces are never sent.
        String passwordtx=password.getEditableText().toString().trim();
        if(passwordtx!=null){
            DialogUtils.dialogShow(this);
            // Unlike steps 1 and 2, every slot is filled here: the mobile, the code typed in step
            // 2, the new password, and the token returned by step 2.
            SchoolTeacher.getInstance().getUserAction().FindPwd(this, currentMobile, currentCode, passwordtx, currentToken, setp,new ObjectCallBack(BaseResult.class) {
                @Override
                public void onResponse(Object response, int id) {
                    DialogUtils.dialogDismiss();
                    BaseResult result = (BaseResult) response;
                    if (result != null) {
                        // Only success closes the screen. result.getTips is shown as a toast in
                        // both the success and failure cases.
                        if(result.IsSuccess())
                            FindPswThreeActivity.this.finish();
                        SchoolTeacher.getInstance().showToast(result.getTips());
                    }else{
                        SchoolTeacher.getInstance().showToast("修改失败");
                    }
                }
            });
        }
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle(R.string.findpw);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                FindPswThreeActivity.this.finish();
            }
        });
    }
}
