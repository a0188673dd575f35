/*
 * Edits the signed-in user's birth date. It loads the stored login info, shows the current date on
 * a label and opens a date picker at once, and again on each tap of the label. A picked date is
 * formatted into the label. The tick button sends the label text to the server with the BIRTH
 * field code. On success it updates the cached login info, sends a local user-info-changed
 * broadcast and closes.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseFragmentActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.LoginInfo;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.units.MyDateTimePickerDialog;
import com.lorvenix.eduteacher.units.SharePreferenceHelper;
import com.lorvenix.eduteacher.view.TitleBar;
import com.lorvenix.eduteacher.view.pickerview.TimePickerDialog;
import com.lorvenix.eduteacher.view.pickerview.listener.OnDateSetListener;

public class ModifyBirthActivity extends BaseFragmentActivity {

    private TextView birthText;
    private TitleBar titleBar;
    private LoginInfo info;
    /**
     * Field selector passed to SetUserInfo. The name and mail screens pass 4 and 5 through the
     * same call.
     */
    private static final int BIRTH = 2;
    /**
     * Starts at the current time and is overwritten by each picked date. It is used only to format
     * the label.
     */
    private long currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_birth);
        initBar();
        currentTime = DateUtils.getCurrentTime();
        // Must be loaded before initView, which reads the stored birth date from it.
        info = SharePreferenceHelper.getLoginInfo(this);
        initView();
        // Opens the picker as soon as the screen appears, so the user does not have to tap the
        // label first.
        showBirth();
    }

    private void showBirth() {
        MyDateTimePickerDialog.mDialogDataBirthShow(ModifyBirthActivity.this, getSupportFragmentManager(), new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                // The picker reports milliseconds, and DateUtils.getCurrentDate turns that value
                // into the label text.
                currentTime = millseconds;
                birthText.setText(DateUtils.getCurrentDate(currentTime));
            }

            @Override
            public void onCancle(TimePickerDialog timePickerView) {
                // Cancelling puts the stored birth date back, so pressing the tick afterwards
                // leaves it as it was.
                birthText.setText(info.getBirthdate());
            }
        });
    }

    private void initView() {
        birthText = (TextView) findViewById(R.id.birth_text);
        birthText.setText(info.getBirthdate());
        birthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirth();
            }
        });
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("生日");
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
                // The label text is sent unchecked.
                String date = birthText.getText().toString();
                changeBirth(date);
            }
        });
    }

    /**
     * userDate is final so the callback can save the same string that was sent.
     */
    private void changeBirth(final String userDate) {
        SchoolTeacher.getInstance().getTeacherAction().SetUserInfo(this, userDate, BIRTH, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                BaseResult result = (BaseResult) response;
                if (result != null) {
                    if (result.IsSuccess()) {
                        // The cached copy is changed only after the server confirms. It is then
                        // stored on the app object, and the broadcast lets listeners re-read it.
                        info.setBirthdate(userDate);
                        SchoolTeacher.getInstance().setLoginInfo(info);
                        SchoolTeacher.getInstance().showToast("修改成功");
                        LocalBroadcastManager.getInstance(ModifyBirthActivity.this).sendBroadcast(new Intent("com.lorvenix.change.userInfo"));
                        finish();
                    } else {
                        SchoolTeacher.getInstance().showToast(result.getTips());
                    }
                } else {
                    // A null response gets a generic failure toast, and the screen stays open so
                    // the user can retry.
                    SchoolTeacher.getInstance().showToast("修改失败");
                }
            }
        });
    }
}
