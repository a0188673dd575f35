/*
 * Shows the details of one activity chosen elsewhere, then replaces the passed-in summary with the
 * full record fetched from the server by its doGuid. The same fetch fills two member lists, the
 * counted members and the applicants, which the member row hands to ActivityMemberListActivity on
 * click. While the screen is open, a local broadcast receiver applies state changes to the
 * applicant list in place, moving entries with state "1" into the counted list and bumping the
 * shown count without a new fetch. info and both lists are shared by the fetch callback, the click
 * handler and the receiver.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.action.impl.YJManageActioin;
import com.lorvenix.eduteacher.activity.other.ActivityMemberListActivity;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.ActivityInfoBack;
import com.lorvenix.eduteacher.bean.ActivityList;
import com.lorvenix.eduteacher.bean.MessageInfo;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.MyPhotoPageView;
import com.lorvenix.eduteacher.view.TitleBar;

import java.io.Serializable;
import java.util.List;

public class ActivityInfoActivity extends BaseActivity {
    private TitleBar titleBar;
    private MyPhotoPageView photoPageView;
    private LinearLayout memberLayout;
    private TextView memberTx, startTimeTx, endTimeTx, addressTx, stateTx, contentTx, teacherTx;
    private ActivityList info;
    private ImageView image,costView;
    private List<MessageInfo> havenMemberList, doneMemberList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_info);

        // Registered before the extras check, so even the early-finish path is paired with the
        // unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(YJManageActioin.ACTION_APPLY_DOMAKE));

        // Needs an extras bundle with a serialised ActivityList under "activity", as
        // CheckActivitesActivity supplies; a missing value closes the screen with a toast.
        info = (ActivityList) getIntent().getExtras().getSerializable("activity");
        if (info == null) {
            this.finish();
            SchoolTeacher.getInstance().showToast("无法获取活动详情");
            return;
        }
        // Views and title bar must be bound before the fetch, since its callback writes into them.
        initBar();
        initView();
        getActivityInfo_2();
    }

    private void initView() {
        photoPageView = (MyPhotoPageView) findViewById(R.id.photo_page_view);
        memberLayout = (LinearLayout) findViewById(R.id.member_layout);
        memberTx = (TextView) findViewById(R.id.member_tx);
        startTimeTx = (TextView) findViewById(R.id.start_time_tx);
        endTimeTx = (TextView) findViewById(R.id.end_time_tx);
        addressTx = (TextView) findViewById(R.id.address_tx);
        stateTx = (TextView) findViewById(R.id.state_tx);
        contentTx = (TextView) findViewById(R.id.content_tx);
        image = (ImageView) findViewById(R.id.image);
        teacherTx = (TextView) findViewById(R.id.teacher_tx);
        costView= (ImageView) findViewById(R.id.cost_view);
    }


    private void getActivityInfo_2() {
        DialogUtils.dialogShow(ActivityInfoActivity.this);
        // Queries by the current doGuid together with the class guids held by the app singleton.
        SchoolTeacher.getInstance().getTeacherAction().GetDoMemberInfoData(this, info.getDoGuid(), SchoolTeacher.getInstance().getClassGuids(), new ObjectCallBack(ActivityInfoBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                ActivityInfoBack result = (ActivityInfoBack) response;
                // Only the first DtDoInfo row is used and it replaces info, so the click handler
                // and later refreshes work on server data. A failed or empty result keeps the
                // passed summary and leaves both lists null.
                if (result != null && result.IsSuccess() && result.getDtDoInfo() != null && result.getDtDoInfo().size() > 0) {
                    info = result.getDtDoInfo().get(0);
                    setActivityInfo(result.getDtDoInfo().get(0));
                    doneMemberList = result.getDtMemberGuidData();
                    havenMemberList = result.getDtapplyData();
                } else {
                    SchoolTeacher.getInstance().showToast("获取活动详情失败");
                }
            }
        });
    }

    private void setActivityInfo(ActivityList info) {
        if (info != null) {
            titleBar.setBarTitle(info.getDoTitle());
            // A limit of 0 means no cap; e.g. limit 30 with 12 signed up shows 限报名30人，已报名12人,
            // while limit 0 shows only the signed-up count.
            if (info.getMemberCount() == 0)
                memberTx.setText("活动人数无上限，已报名" + info.getDoMemberCount() + "人");
            else
                memberTx.setText("限报名" + info.getMemberCount() + "人，已报名" + info.getDoMemberCount() + "人");
            startTimeTx.setText(info.getStartTime());
            endTimeTx.setText(info.getEndTime());
            addressTx.setText(info.getAddress());
            // DoProperties 0 shows 免费 and the free icon; any other value shows the server's
            // DoPropertiesInfo text and the cost icon.
            if (info.getDoProperties() == 0) {
                stateTx.setText("免费");
                costView.setImageDrawable(getResources().getDrawable(R.drawable.free));
            } else {
                stateTx.setText(info.getDoPropertiesInfo());
                costView.setImageDrawable(getResources().getDrawable(R.drawable.cost));
            }
            // Content is rendered as HTML, with 暂无简介 as the fallback passed to StringUtil.getText.
            contentTx.setText(Html.fromHtml(StringUtil.getText(info.getDoContent(), "暂无简介")));

            // The lists are read at click time, not when the listener is set, so entries added
            // later by RefreshData are passed on. The casts need the runtime lists to be
            // Serializable.
            memberLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityInfoActivity.this, ActivityMemberListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("doneMemberList", (Serializable) doneMemberList);
                    bundle.putSerializable("havenMemberList", (Serializable) havenMemberList);
                    bundle.putString("doGuid", info.getDoGuid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // With one or more pictures the placeholder is hidden and the same list goes to the
            // pager in both arguments; with none the placeholder stays visible.
            if (info.getPictureList() != null && info.getPictureList().size() >= 1) {
                image.setVisibility(View.GONE);
                photoPageView.setList(false, info.getPictureList(), info.getPictureList());
            } else {
                image.setVisibility(View.VISIBLE);
            }
            teacherTx.setText(StringUtil.getText(info.getManagerNames(), "无"));
        }
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("活动中心");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so the receiver can update views and
     * lists directly.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (YJManageActioin.ACTION_APPLY_DOMAKE.equals(intent.getAction())) {
                String applyGuid = intent.getStringExtra(YJManageActioin.DO_APPLYGUID);
                String state = intent.getStringExtra(YJManageActioin.DO_STATE);
                RefreshData(applyGuid, state);
            }
        }
    };

    /**
     * Does nothing until the fetch has filled havenMemberList. Each applicant whose ApplyDoGuid
     * matches gets the new state; for "1" a copy with guid, name and create time joins
     * doneMemberList and the count rises by one, e.g. 12 becomes 13, before the views are redrawn
     * from info. The loop does not stop at the first match, so repeated guids each add a member.
     */
    private void RefreshData(String applyGuid, String state) {
        if (applyGuid != null && havenMemberList != null) {
            for (int i = 0; i < havenMemberList.size(); i++) {
                if (applyGuid.equals(havenMemberList.get(i).getApplyDoGuid())) {
                    havenMemberList.get(i).setDoStatus(state);
                    if (state.equals("1")) {
                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.setMemberGuid(havenMemberList.get(i).getMemberGuid());
                        messageInfo.setMemberName(havenMemberList.get(i).getMemberName());
                        messageInfo.setCreateTime(havenMemberList.get(i).getCreateTime());
                        doneMemberList.add(messageInfo);

                        info.setDoMemberCount(info.getDoMemberCount() + 1);
                        setActivityInfo(info);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
