/*
 * Hands scanning to an external app through SCAN_ACTION and reads the scanned text back in
 * onActivityResult. With the isSign extra true, the text goes to cardSign. cardSign posts a card
 * sign-in through the teacher action and shows the outcome in a SignInInfoDialog. Otherwise the
 * text goes back to the caller as the memberGuid extra with RESULT_OK. A cancelled scan, a missing
 * result or a missing scanner app finishes the page without setting a result, so the caller sees
 * RESULT_CANCELED.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.SignInBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.view.SignInInfoDialog;

import okhttp3.Call;

/**
 * 扫码：交给扫码应用扫，读回扫到的文字。
 * 带 isSign=true（我的-扫一扫）时用它刷卡签到并弹出签到结果；
 * 否则（晨检页 forResult）把它作为 memberGuid 交回。取消扫码直接关闭
 */
public class SignInActivity extends BaseActivity {

    /**
     * Intent action and result extra key of the scanning app. The page sets no layout of its own
     * and only relays between the caller and the scanner.
     */
    public static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
    public static final String SCAN_RESULT = "SCAN_RESULT";
    private static final int SCAN_CODE = 1;

    private boolean isSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSign = getIntent().getBooleanExtra("isSign", false);
        // Launch only on first creation. After the page is recreated, the scanner started earlier
        // still delivers its result, so launching again would start a second scan.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(SCAN_ACTION), SCAN_CODE);
            } catch (ActivityNotFoundException e) {
                // No app handles SCAN_ACTION, so the page closes at once with no result set.
                SchoolTeacher.getInstance().showToast("请先安装扫码应用");
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SCAN_CODE) {
            return;
        }
        // data can be null, for example when the scan is cancelled, so the code is read before the
        // result code decides the branch.
        String code = data == null ? null : data.getStringExtra(SCAN_RESULT);
        if (resultCode != Activity.RESULT_OK || code == null) {
            finish();
        } else if (isSign) {
            cardSign(code);
        } else {
            Intent intent = new Intent();
            intent.putExtra("memberGuid", code);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /*
     *刷卡签到，结果在签到弹框里显示，确定后关闭
     * */
    private void cardSign(String code) {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getTeacherAction().CardSign(this, code, new ObjectCallBack(SignInBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The page closes after ObjectCallBack's own error handling has run.
                super.onError(call, e, id);
                finish();
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                SignInBack signInBack = (SignInBack) response;
                // Only the first data entry is shown, together with the reply's success flag and
                // Tips. A null reply or an empty list falls through to the toast branch.
                if (signInBack != null && signInBack.getData() != null && signInBack.getData().size() > 0) {
                    final SignInInfoDialog dialog = new SignInInfoDialog(SignInActivity.this);
                    dialog.setListener(new SignInInfoDialog.onSureClickListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    });
                    // Finishing on dismiss rather than in the sure click means any way the dialog
                    // closes also closes the page.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                        }
                    });
                    dialog.setSignInInfo(signInBack.getData().get(0), signInBack.IsSuccess(), signInBack.getTips());
                } else {
                    // A null reply shows the fixed failure text; otherwise the server's Tips are
                    // shown.
                    SchoolTeacher.getInstance().showToast(signInBack != null ? signInBack.getTips() : "签到失败");
                    finish();
                }
            }
        });
    }
}
