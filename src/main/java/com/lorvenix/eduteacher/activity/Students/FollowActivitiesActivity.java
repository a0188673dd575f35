/*
 * Shows a paged, pull-to-refresh list of activity follow-up records for one chosen date. onCreate
 * registers a local broadcast receiver, builds the title bar and list, sets the date to now and
 * loads page 1 behind a progress dialog. Pulling down reloads page 1, and pulling up appends the
 * next page. Picking a date from the title bar's right button clears the list and reloads it.
 * Every load, whether it succeeds or fails, ends in addList, which replaces or appends rows and
 * toggles the empty-state image; confirmation broadcasts edit or drop matching rows in place.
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
import com.lorvenix.eduteacher.adapter.FollowActivitiesAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.FollowActivities;
import com.lorvenix.eduteacher.bean.FollowActivitiesBack;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.units.MyDateTimePickerDialog;
import com.lorvenix.eduteacher.view.TitleBar;
import com.lorvenix.eduteacher.view.pickerview.TimePickerDialog;
import com.lorvenix.eduteacher.view.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FollowActivitiesActivity extends BaseFragmentActivity {
    private TitleBar titleBar;
    private PullToRefreshListView mListView;
    private FollowActivitiesAdapter adapter;
    private List<FollowActivities> followDateList;
    /**
     * Record type code sent with every GetMemberFollowData request so that the server returns
     * activity records.
     */
    public static final int FOLLOW_ACTIVITY = 3;
    private ImageView noneView;
    /**
     * Selected day in milliseconds. It starts at the current time, is replaced by the date picker,
     * and is formatted by DateUtils.getCurrentDate for each request.
     */
    private long currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_detail);
        IntentFilter intentFilter = new IntentFilter("com.lorvenix.teacher.ConfirmActivity");
        // The receiver is registered before the first load and stays registered until onDestroy,
        // so confirmations sent while this screen exists update its rows.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        initBar();
        initView();
        currentDate = DateUtils.getCurrentTime();
        getData(1, ListViewUnits.Mode.NORMAL);
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneview);
        mListView.setOnItemClickListener(onItemClickListener);
        // The adapter holds this same list instance, so later clear and addAll calls only need
        // notifyDataSetChanged to refresh the view.
        followDateList = new ArrayList<>();
        adapter = new FollowActivitiesAdapter(this);
        adapter.setList(followDateList);
        mListView.setAdapter(adapter);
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
                // The page number comes from how many rows the adapter already holds, and
                // PULL_FROM_END makes addList append the results rather than replace them.
                getData(ListViewUnits.getPage(adapter.getCount()), ListViewUnits.Mode.PULL_FROM_END);
            }
        });
    }


    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("参加活动");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                FollowActivitiesActivity.this.finish();
            }
        });
        titleBar.setRightRightBt(R.string.writeimg);
        titleBar.setOnRightRightClickListener(new TitleBar.OnRightRightClickListener() {
            @Override
            public void onClick() {
                MyDateTimePickerDialog.mDialogDataShow(FollowActivitiesActivity.this, getSupportFragmentManager(), currentDate, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        currentDate = millseconds;
                        // Emptying the list right away keeps the previous date's rows from showing
                        // while the new date loads.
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
     * 按页获取所选日期的记录
     */
    private void getData(final int currentPage, final ListViewUnits.Mode mode) {
        // Only the first load and a date change show the blocking dialog; pull modes rely on the
        // list's own refresh indicator.
        if (mode == ListViewUnits.Mode.NORMAL) {
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getMenuAction().GetMemberFollowData(this, FOLLOW_ACTIVITY, currentPage, DateUtils.getCurrentDate(currentDate), new ObjectCallBack(FollowActivitiesBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Passing null still lets addList clear the list for NORMAL and PULL_FROM_START,
                // then show the empty image if nothing is left.
                mListView.onRefreshComplete();
                addList(null, mode);
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                mListView.onRefreshComplete();
                FollowActivitiesBack followDateBack = (FollowActivitiesBack) response;
                // A null response and a response that reports failure are handled alike: a toast,
                // then the same path as an empty result.
                if (followDateBack != null && followDateBack.IsSuccess()) {
                    addList(followDateBack.getData(), mode);
                } else {
                    SchoolTeacher.getInstance().showToast("获取跟进记录失败");
                    addList(null, mode);
                }
            }
        });
    }

    private void addList(List<FollowActivities> data, ListViewUnits.Mode mode) {
        // Only NORMAL and PULL_FROM_START replace rows; PULL_FROM_END keeps them. For example, if
        // 20 rows are held and a pull-up returns nothing, the list stays at 20 and the empty image
        // stays hidden.
        if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START) {
            followDateList.clear();
        }
        if (data != null && data.size() > 0) {
            followDateList.addAll(data);
        }
        adapter.notifyDataSetChanged();
        // The empty image depends on the merged list, not on this response alone.
        if (followDateList == null || followDateList.size() == 0) {
            noneView.setVisibility(View.VISIBLE);
        } else {
            noneView.setVisibility(View.GONE);
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list's index is position minus one, because PullToRefreshListView counts its
            // header row as position 0, so tapping position 1 opens the first record.
            if (followDateList != null && followDateList.size() > (position - 1)) {
                Intent intent = new Intent(FollowActivitiesActivity.this, FollowActivitiesDetailActivity.class);
                Bundle bundle = new Bundle();
                // The whole record is passed as a Serializable extra under the key that the detail
                // screen reads.
                bundle.putSerializable("FollowActivities", followDateList.get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras are read with their keys spelled exactly as given here; a missing guid
            // makes ChangeFollowState do nothing.
            if ("com.lorvenix.teacher.ConfirmActivity".equals(intent.getAction())) {
                String guid = intent.getStringExtra("activityGuid");
                String state = intent.getStringExtra("comfirmState");
                String time = intent.getStringExtra("comfirmTime");
                ChangeFollowState(guid, state, time);
            }
        }
    };

    /**
     * Each row whose MemberFollowGuid equals guid is removed when isPeiXun is true. Otherwise,
     * when isZaoJiao is true, its confirm status and visit time are overwritten. If neither is
     * true the row is left as it is, but the adapter is still notified.
     */
    private void ChangeFollowState(String guid, String state, String time) {
        if (followDateList != null && guid != null) {
            for (int i = 0; i < followDateList.size(); i++) {
                if (guid.equals(followDateList.get(i).getMemberFollowGuid())) {
                    if (SchoolTeacher.getInstance().isPeiXun()) {
                        followDateList.remove(i);
                    } else if (SchoolTeacher.getInstance().isZaoJiao()) {
                        followDateList.get(i).setConfirmStatus(state);
                        followDateList.get(i).setConfirmVisitTime(time);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the registration in onCreate, so the receiver no longer touches this
        // activity's list after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
