/*
 * Shows the details of a single follow-up record passed in by the caller. The screen lets the
 * record's creator delete it and lets a user confirm a record that has a next follow-up time. The
 * passed record is displayed at once, then refreshed from the server. Delete and confirm each
 * report success through a local broadcast carrying the record's guid, so other screens can react.
 * Delete then closes this screen; confirm keeps it open and hides the button.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.FollowRecord;
import com.lorvenix.eduteacher.bean.FollowRecordListBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.CircleImageView;
import com.lorvenix.eduteacher.view.MyTipsDialog;
import com.lorvenix.eduteacher.view.TitleBar;

public class FollowListAllRecordActivity extends BaseActivity {
    /**
     * This extra key holds the whole serialized FollowRecord, not just its guid.
     */
    public static final String MemberFollowGuid = "MemberFollowGuid";
    private FollowRecord followRecord;

    private TitleBar titleBar;
    private PullToRefreshScrollView scrollView;

    private CircleImageView image;
    private Button sure;
    private TextView time,name,content,nextTime,type;

    private MyTipsDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list_all_record);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            followRecord = (FollowRecord) bundle.getSerializable(MemberFollowGuid);
        }

        if (followRecord == null){
            SchoolTeacher.getInstance().showToast("无法获取详细信息");
            finish();
            // Returning here matters because every init method below dereferences followRecord.
            return;
        }

        initBar();
        initView();
        initDialog();
        // The views are filled from the passed record first. getFollowInfo may then overwrite them
        // with server data.
        setText(followRecord);
        getFollowInfo();
    }

    private void initDialog() {
        deleteDialog = new MyTipsDialog(this);
        deleteDialog.setTitle("删除跟进记录");
        // The member name is taken from the passed record when the dialog is built.
        deleteDialog.setContent("删除'" +
                followRecord.getMemberName() +
                "'这条跟进记录？");
        deleteDialog.setDialogListener(new MyTipsDialog.DialogListener() {
            @Override
            public void dialogSure(String string) {
                // Deletion runs only after the user confirms this dialog; cancelling does nothing.
                Delete();
            }

            @Override
            public void dialogCancle(String string) {

            }
        });
    }

    private void initView() {
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);

        image = (CircleImageView) findViewById(R.id.image);
        time = (TextView) findViewById(R.id.time);
        name = (TextView) findViewById(R.id.name);
        content = (TextView) findViewById(R.id.content);
        nextTime = (TextView) findViewById(R.id.next_time);
        type = (TextView) findViewById(R.id.type);
        sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sure();
            }
        });
        // The confirm button is hidden for a record that is already confirmed or has no next
        // follow-up time. Sure also hides it after a successful confirmation.
        if (followRecord.hasConfirm() || followRecord.isNextFollowTimeNull()){
            sure.setVisibility(View.GONE);
        }
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("跟进详情");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        titleBar.setRightRightTextBt("删除");
        titleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                // Only the record's creator may delete it: the logged-in manager guid must equal
                // the record's creator guid, otherwise a permission toast is shown.
                if (SchoolTeacher.getInstance().getLoginInfo().getManagerGuid().equals(followRecord.getCreatorGuid())){
                    deleteDialog.show(titleBar);
                }else {
                    SchoolTeacher.getInstance().showToast("没有删除该记录的权限");
                }
            }
        });
    }

    /**
     * Fills every field from the given record. Missing content shows "无", a missing next time
     * shows "-", and a missing type shows "-".
     */
    private void setText(FollowRecord followRecord) {
        ImageLoader.getInstance().displayImage(followRecord.getMemberPic_thumb(),image, new MyHeadLoadingListener(image));
        time.setText(StringUtil.TimeToTime(followRecord.getCreateTime(),"yyyy-MM-dd"));
        name.setText(followRecord.getMemberName());
        content.setText(StringUtil.getText(followRecord.getFollowContent(), "无"));
        if (! followRecord.isNextFollowTimeNull()){
            nextTime.setText(StringUtil.getText(
                    StringUtil.TimeToTime(followRecord.getNextFollowTime(),"yyyy年MM月dd日 HH:mm"),
                    "无"));
        }else {
            nextTime.setText("-");
        }

        type.setText(StringUtil.getText(followRecord.getFollowType(),"-"));
    }

    /**
     * Shows the first record the server returns. If the response fails or the data is empty, the
     * passed values stay on screen. The followRecord field is never replaced, so the permission
     * check, Delete and Sure keep using the passed copy.
     */
    private void getFollowInfo() {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getMenuAction().GetFollowInfo(this,followRecord.getMemberFollowGuid(),
                new ObjectCallBack(FollowRecordListBack.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        DialogUtils.dialogDismiss();
                        FollowRecordListBack result = (FollowRecordListBack) response;
                        if (result != null && result.IsSuccess() && result.getData()!= null && result.getData().size()>0) {
                            setText(result.getData().get(0));
                        }
                    }
                });
    }

    private void Delete(){
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getMenuAction().deleteFollowData(this,followRecord.getMemberFollowGuid(),"001",new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result = (BaseResult) response;
                if (result != null && result.IsSuccess()){
                    // After a successful delete, receivers in this app get the action with the
                    // deleted record's guid under "followGuid" before the screen closes.
                    Intent intent = new Intent();
                    intent.setAction("com.lorvenix.teacher.DeleteFollow");
                    intent.putExtra("followGuid",followRecord.getMemberFollowGuid());
                    LocalBroadcastManager.getInstance(FollowListAllRecordActivity.this).sendBroadcast(intent);
                    FollowListAllRecordActivity.this.finish();
                }
            }
        });

    }

    private void Sure(){
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getMenuAction().ConfirmFollowData(this,followRecord.getMemberFollowGuid(),new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result = (BaseResult) response;
                // On success the confirm broadcast is sent with the same "followGuid" extra. The
                // button is hidden and the server's tip is shown, and the screen stays open.
                if (result != null && result.IsSuccess()){
                    Intent intent = new Intent();
                    intent.setAction("com.lorvenix.teacher.SureFollow");
                    intent.putExtra("followGuid",followRecord.getMemberFollowGuid());
                    LocalBroadcastManager.getInstance(FollowListAllRecordActivity.this).sendBroadcast(intent);
                    sure.setVisibility(View.GONE);
                    SchoolTeacher.getInstance().showToast(result.getTips());
                }
            }
        });
    }

}
