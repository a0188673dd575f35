/*
 * Shows a paged, pull-to-refresh list of follow-up visit records for one chosen date, loaded
 * through the app's menu action with type FOLLOW_VISIT. onCreate registers a local broadcast
 * receiver, builds the title bar and list, sets the date to now and loads page 1 behind a loading
 * dialog. Pull-down reloads page 1, pull-up asks for the next page, and picking a date from the
 * title bar clears the list and reloads it. Every fetch result, good or failed, goes through
 * addList, which replaces or appends rows and toggles the empty-state image. Confirm-visit
 * broadcasts update or remove matching rows until onDestroy unregisters the receiver.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseFragmentActivity;
import com.lorvenix.eduteacher.adapter.FollowVisitAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.FollowVisit;
import com.lorvenix.eduteacher.bean.FollowVisitBack;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.units.MyDateTimePickerDialog;
import com.lorvenix.eduteacher.view.TitleBar;
import com.lorvenix.eduteacher.view.pickerview.TimePickerDialog;
import com.lorvenix.eduteacher.view.pickerview.listener.OnDateSetListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FollowVisitActivity extends BaseFragmentActivity {
    /**
     * Sent as the record type argument of every GetMemberFollowData request made here.
     */
    public static final int FOLLOW_VISIT = 1;
    private TitleBar titleBar;
    private PullToRefreshListView mListView;
    private FollowVisitAdapter adapter;
    private ImageView noneView;
    /**
     * The same instance handed to the adapter in initView; each change to it is followed by
     * notifyDataSetChanged.
     */
    private List<FollowVisit> followDateList;
    /**
     * Millisecond timestamp of the day being shown, formatted by DateUtils.getCurrentDate for each
     * request and used as the picker's starting value.
     */
    private long currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_detail);
        // The action string must match the one checked in the receiver's onReceive.
        IntentFilter filter = new IntentFilter("com.lorvenix.teacher.ConfirmVisit");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        initBar();
        initView();
        // Must be set before the first getData, because the request reads currentDate.
        currentDate = DateUtils.getCurrentTime();
        getData(1, ListViewUnits.Mode.NORMAL);
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneview);
        mListView.setOnItemClickListener(onItemClickListener);
        followDateList = new ArrayList<>();
        adapter = new FollowVisitAdapter(this);
        adapter.setList(followDateList);
        mListView.setAdapter(adapter);
        // BOTH turns on pull-down for reloading and pull-up for the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                noneView.setVisibility(View.GONE);
                getData(1, ListViewUnits.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                noneView.setVisibility(View.GONE);
                // The page number is worked out from how many rows are loaded; the rule lives in
                // ListViewUnits.getPage.
                getData(ListViewUnits.getPage(adapter.getCount()), ListViewUnits.Mode.PULL_FROM_END);
            }
        });
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("到访参观");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                FollowVisitActivity.this.finish();
            }
        });
        titleBar.setRightRightBt(R.string.writeimg);
        titleBar.setOnRightRightClickListener(new TitleBar.OnRightRightClickListener() {
            @Override
            public void onClick() {
                MyDateTimePickerDialog.mDialogDataShow(FollowVisitActivity.this, getSupportFragmentManager(), currentDate, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        currentDate = millseconds;
                        // Old rows are cleared at once, so the previous day's records vanish even
                        // if the new request fails.
                        followDateList.clear();
                        adapter.notifyDataSetChanged();
                        getData(1, ListViewUnits.Mode.NORMAL);
                    }

                    @Override
                    public void onCancle(TimePickerDialog timePickerView) {
                    }
                });
            }
        });
    }


    /**
     * Only NORMAL mode shows the modal dialog, since pulls have their own indicator. Both
     * callbacks call onRefreshComplete and then addList, so the pull indicator stops and the empty
     * view is updated on failure too.
     */
    private void getData(int page, final ListViewUnits.Mode mode) {
        if (mode == ListViewUnits.Mode.NORMAL) {
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getMenuAction().GetMemberFollowData(this, FOLLOW_VISIT, page, DateUtils.getCurrentDate(currentDate), new ObjectCallBack(FollowVisitBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mListView.onRefreshComplete();
                addList(null, mode);
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                mListView.onRefreshComplete();
                FollowVisitBack result = (FollowVisitBack) response;
                // A null or unsuccessful result is shown as a toast and handled like an empty
                // page.
                if (result != null && result.IsSuccess()) {
                    addList(result.getData(), mode);
                } else {
                    SchoolTeacher.getInstance().showToast("获取跟进记录失败");
                    addList(null, mode);
                }
            }
        });
    }


    /**
     * NORMAL and PULL_FROM_START replace the rows, PULL_FROM_END appends them. Example: with 10
     * rows shown, a pull-up that returns nothing keeps the 10 rows and hides the empty image,
     * while a failed pull-down clears them and shows it.
     */
    private void addList(List<FollowVisit> list, ListViewUnits.Mode mode) {
        if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START) {
            followDateList.clear();
        }
        // A null or empty page adds nothing but still refreshes the adapter below.
        if (list != null && list.size() > 0) {
            followDateList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (followDateList == null || followDateList.size() == 0) {
            noneView.setVisibility(View.VISIBLE);
        } else {
            noneView.setVisibility(View.GONE);
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicked positions are one ahead of list indices, so position 3 opens the record at
            // index 2.
            if (followDateList != null && followDateList.size() > position - 1) {
                Intent followDetail = new Intent(FollowVisitActivity.this, FollowVisitDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen reads the record from the "FollowVisit" extra.
                bundle.putSerializable("FollowVisit", (Serializable) followDateList.get(position - 1));
                followDetail.putExtras(bundle);
                startActivity(followDetail);
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.lorvenix.teacher.ConfirmVisit".equals(intent.getAction())) {
                // The extra keys are read exactly as spelled, so the sender must use the same
                // keys.
                String guid = intent.getStringExtra("visitGuid");
                String state = intent.getStringExtra("comfirmState");
                String time = intent.getStringExtra("comfirmTime");
                ChangeFollowState(guid, state, time);
            }
        }
    };

    /**
     * Finds rows whose member-follow guid matches the broadcast. In PeiXun mode the row is
     * removed; in ZaoJiao mode its confirm status and time are overwritten; in any other mode
     * nothing changes. A null guid or list returns early.
     */
    private void ChangeFollowState(String guid, String state, String time) {
        if (followDateList == null || guid == null) {
            return;
        }
        for (int i = 0; i < followDateList.size(); i++) {
            if (guid.equals(followDateList.get(i).getMemberFollowGuid())) {
                if (SchoolTeacher.getInstance().isPeiXun()) {   //如果是培训则删除这个人的随访
                    followDateList.remove(i);
                } else if (SchoolTeacher.getInstance().isZaoJiao()) { //如果是早教，则在随访上改变改变确认状态和确认时间
                    followDateList.get(i).setConfirmStatus(state);
                    followDateList.get(i).setConfirmVisitTime(time);
                }
            }
        }
        // The adapter is refreshed once after the loop, whether or not any row matched.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so broadcasts stop reaching this closed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
