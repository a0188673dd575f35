/*
 * Runs the first step of password recovery. checkMobile checks the number's format locally, then
 * sends it through the user action's FindPwd call as step 1, with empty code, password and token.
 * When the reply succeeds and carries a check token, it opens FindPswTwoActivity with the returned
 * mobile and token. It then closes itself, so going back skips this step.
 */
package com.lorvenix.eduteacher.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.FindPwdOneBack;
import com.lorvenix.eduteacher.units.CommonUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.view.TitleBar;

public class FindPswActivity extends BaseActivity {
    private TitleBar myTitleBar;
    private EditText mobile;
    private Button next;
    /**
     * Step number passed to FindPwd. FindPswTwoActivity and FindPswThreeActivity send 2 and 3 for
     * the later steps of the same call.
     */
    private static final int setp=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_psw);
        initBar();
        initView();
    }

    private void initView() {
        mobile=(EditText)findViewById(R.id.mobile);
        next=(Button)findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkMobile();
            }
        });
    }

    public void checkMobile(){
        String phone=mobile.getEditableText().toString().trim();
        // The request is sent only when CommonUtils.IsMobile accepts the trimmed input. Otherwise
        // a format-error toast is shown and no progress dialog opens.
        if(phone!=null&& CommonUtils.IsMobile(phone)){
            DialogUtils.dialogShow(this);
            SchoolTeacher.getInstance().getUserAction().FindPwd(this, phone, "", "", "", setp,new ObjectCallBack(FindPwdOneBack.class) {
                @Override
                public void onResponse(Object response, int id) {
                    // The progress dialog opened before the request is dismissed first on every
                    // response path, including a null response.
                    DialogUtils.dialogDismiss();
                    FindPwdOneBack result=(FindPwdOneBack)response;
                    if(result!=null) {
                        // Success alone is not enough: a non-null check token is also required,
                        // because the next screen sends that token back with step 2. A successful
                        // reply without a token shows the server tips instead.
                        if(result.IsSuccess()&&result.getCheckToken()!=null){
                            Intent intent=new Intent(FindPswActivity.this,FindPswTwoActivity.class);
                            intent.putExtra("mobile",result.getMobile());
                            intent.putExtra("accesstoken",result.getCheckToken());
                            startActivity(intent);
                            FindPswActivity.this.finish();
                        }else{
                            SchoolTeacher.getInstance().showToast(result.getTips());
                        }
                    }else{
                        SchoolTeacher.getInstance().showToast("验证失败");
                    }

                }
            });
        }else{
            SchoolTeacher.getInstance().showToast("手机号码格式不正确");
        }
    }

    private void initBar() {
        myTitleBar = (TitleBar) findViewById(R.id.my_title_bar);
        myTitleBar.setBarTitle(R.string.findpw);
        myTitleBar.setLeftBt(R.string.backimg);
        myTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                FindPswActivity.this.finish();
            }
        });
    }
}
