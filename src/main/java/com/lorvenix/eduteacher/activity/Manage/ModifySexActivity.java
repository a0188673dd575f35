/*
 * Lets the teacher pick one of two sex values. The value stored in the login info decides which
 * label is highlighted. Tapping a row sends that value to the server through the teacher action.
 * Only a successful reply writes it into the shared login info, sends the change broadcast and
 * closes the screen. The info object read in onCreate is the same one that is later updated and
 * handed back to SchoolTeacher.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.LoginInfo;
import com.lorvenix.eduteacher.units.SharePreferenceHelper;
import com.lorvenix.eduteacher.view.MyTextView;
import com.lorvenix.eduteacher.view.TitleBar;

/**
 * Screen for picking the teacher's sex; a successful change is saved to the login info and
 * announced with the "com.lorvenix.change.userInfo" local broadcast so the account screen can
 * refresh.
 */
public class ModifySexActivity extends BaseActivity {
    /**
     * Passed to SetUserInfo as the field selector next to the new value; the call itself gives it
     * meaning.
     */
    private static final int SEX = 3;
    private TitleBar titleBar;
    private RelativeLayout maleLayout, femaleLayout;
    private MyTextView female,male;
    private LoginInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_sex);
        // The bar and views are bound before info is read, so setText finds the labels ready. It
        // must run after info is assigned because it dereferences it.
        initBar();
        initView();
        info = SharePreferenceHelper.getLoginInfo(this);
        setText();
    }

    private void setText() {
        // The stored value is compared with the same two strings the click handler sends. The
        // matching label gets theme_bg and the other gets theme_white. Any other value leaves both
        // labels at their layout colors.
        if (info.getSex().equals("男")) {
            male.setTextColor(getResources().getColor(R.color.theme_bg));
            female.setTextColor(getResources().getColor(R.color.theme_white));
        }else if(info.getSex().equals("女")){
            male.setTextColor(getResources().getColor(R.color.theme_white));
            female.setTextColor(getResources().getColor(R.color.theme_bg));
        }


    }

   private View.OnClickListener onClickListener=new View.OnClickListener(){

       @Override
       public void onClick(View v) {
           // One listener serves both row layouts, so the clicked view id picks which value to
           // send.
           if (v.getId() == R.id.sex_male) {
               changeSex("男");
           } else if (v.getId() == R.id.sex_female) {
               changeSex( "女");
           }
       }
   };
    private void initView() {
        maleLayout=(RelativeLayout) findViewById(R.id.sex_male);
        femaleLayout=(RelativeLayout) findViewById(R.id.sex_female);
        female=(MyTextView) findViewById(R.id.female);
        male=(MyTextView) findViewById(R.id.male);
        maleLayout.setOnClickListener(onClickListener);
        femaleLayout.setOnClickListener(onClickListener);
    }

    private void changeSex(final String userDate) {
        SchoolTeacher.getInstance().getTeacherAction().SetUserInfo(this, userDate, SEX, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                BaseResult result = (BaseResult) response;
                // There are three outcomes: a null response, a failure reply whose tips are shown,
                // and success. Only success changes the local info, so a failed request leaves the
                // screen open with the old highlight.
                if (result != null) {
                    if (result.IsSuccess()) {
                        info.setSex(userDate);
                        SchoolTeacher.getInstance().setLoginInfo(info);
                        SchoolTeacher.getInstance().showToast("修改成功");
                        // MyInfoActivity reacts to this action by reading SchoolTeacher's login
                        // info. That is why setLoginInfo has to run before the broadcast.
                        LocalBroadcastManager.getInstance(ModifySexActivity.this).sendBroadcast(new Intent("com.lorvenix.change.userInfo"));
                        finish();
                    } else {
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
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setBarTitle("性别");
    }
}
