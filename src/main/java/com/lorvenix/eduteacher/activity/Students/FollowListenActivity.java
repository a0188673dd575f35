/*
 * Shows a pull-to-refresh, pageable list of follow records in category 2 (the trial-lesson type)
 * for one chosen date, and opens a detail screen for a tapped row. Data flows from getData through
 * the network callback into addList, which replaces or appends to followDateList, the one list the
 * adapter also reads, and then shows or hides the empty-state image. Picking a date in the title
 * bar changes currentDate and reloads page 1. A local broadcast receiver, registered in onCreate
 * and unregistered in onDestroy, updates or removes a loaded record when its confirmation changes.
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
import com.lorvenix.eduteacher.adapter.FollowListenAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.FollowListen;
import com.lorvenix.eduteacher.bean.FollowListenBack;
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

/**
 *  类描述：跟进record
 */
public class FollowListenActivity extends BaseFragmentActivity {
    /**
     * Sent as the category argument of every request this screen makes, so only records of this
     * category are listed.
     */
    public static final int  FOLLOW_EXPERIENCE = 2;  //跟跟进类别 ：体验课
    /**
     * Held as a millisecond time, as the date picker returns it; getData turns it into a date
     * string for each request.
     */
    private long currentDate;  //当前选中时间

    private TitleBar titleBar;
    private PullToRefreshListView mListView;
    private ImageView noneView;
    private List<FollowListen>  followDateList;
    private FollowListenAdapter adapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_detail);
        IntentFilter filter = new IntentFilter();
        // Must match the action tested in the receiver and the action the sender broadcasts, or
        // confirmation updates never arrive.
        filter.addAction("com.lorvenix.teacher.ConfirmListen");
        // Paired with unregisterReceiver in onDestroy so the manager stops holding this activity
        // once it is destroyed.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        initBar();
        initView();

        // Set before the first getData call because every request reads currentDate.
        currentDate = DateUtils.getCurrentTime();
        getData(1, ListViewUnits.Mode.NORMAL);
    }

    private void initView () {
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneview) ;
        mListView.setOnItemClickListener(onItemClickListener);
        followDateList = new ArrayList<>();
        adapter = new FollowListenAdapter(this);
        // The adapter is given followDateList itself, so later clear, addAll and remove calls only
        // need notifyDataSetChanged to reach the screen.
        adapter.setList(followDateList);
        mListView.setAdapter(adapter);
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page.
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
                // The next page number is derived from how many rows are already loaded.
                getData(ListViewUnits.getPage(adapter.getCount()) , ListViewUnits.Mode.PULL_FROM_END);
            }
        });
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("体验试听");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setRightRightBt(R.string.writeimg);
        titleBar.setOnRightRightClickListener(new TitleBar.OnRightRightClickListener() {
            @Override
            public void onClick() {
                MyDateTimePickerDialog.mDialogDataShow(FollowListenActivity.this, getSupportFragmentManager(),
                        currentDate, new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                currentDate = millseconds;
                                // Clearing before the request keeps rows from the previous date
                                // off screen while the new date loads.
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

    private void getData(int page, final ListViewUnits.Mode mode){
        // Only a NORMAL load shows the blocking dialog; pull loads rely on the list's own refresh
        // indicator.
        if (mode == ListViewUnits.Mode.NORMAL){
            DialogUtils.dialogShow(FollowListenActivity.this);
        }
        SchoolTeacher.getInstance().getMenuAction().GetMemberFollowData(FollowListenActivity.this,
                FOLLOW_EXPERIENCE , page , DateUtils.getCurrentDate(currentDate), new ObjectCallBack(FollowListenBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Ends the pull indicator and passes null, so a failed NORMAL or pull-down load
                // empties the list, while a failed pull-up keeps the rows already shown.
                mListView.onRefreshComplete();
                addList(null, mode);
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                mListView.onRefreshComplete();
                FollowListenBack result = (FollowListenBack) response;
                // A null or unsuccessful result is handled like an empty page, after a toast.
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
     * NORMAL and PULL_FROM_START replace the list and PULL_FROM_END appends. For example, with 10
     * rows shown, a pull-up returning 5 gives 15 rows, while a pull-down returning 5 gives 5.
     */
    private void addList(List<FollowListen> list, ListViewUnits.Mode mode) {
        if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START){
            followDateList.clear();
        }
        if (list != null && list.size() > 0){
            followDateList.addAll(list);
        }
        adapter.notifyDataSetChanged();

        // The empty image depends on the whole list, not the last page, so a pull-up that returns
        // nothing leaves it hidden when rows already exist.
        if (followDateList == null || followDateList.size() == 0){
            noneView.setVisibility(View.VISIBLE);
        }else {
            noneView.setVisibility(View.GONE);
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // position 0 is the pull-to-refresh header, so list items are offset by one
            if (followDateList == null || followDateList.size() <= position - 1){
                return;
            }
            Intent intent = new Intent(FollowListenActivity.this , FollowListenDetailActivity.class);
            Bundle bundle = new Bundle();
            // The record is passed to the detail screen as a Serializable under the "FollowListen"
            // key.
            bundle.putSerializable("FollowListen" , (Serializable) followDateList.get(position - 1));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.lorvenix.teacher.ConfirmListen".equals(action)) {
                // The extras carry the record's guid and its new confirmation state and time, all
                // as strings.
                String ListenGuid = intent.getStringExtra("ListenGuid");
                String comfirmState = intent.getStringExtra("comfirmState");
                String comfirmTime = intent.getStringExtra("comfirmTime");
                ChangeFollowState(ListenGuid , comfirmState , comfirmTime);
            }
        }
    };

    /**
     * Finds loaded records whose member follow guid equals ListenGuid. Under isPeiXun the record
     * is removed; under isZaoJiao its confirm status and visit time are replaced. Otherwise
     * nothing changes.
     */
    private void ChangeFollowState(String ListenGuid , String comfirmState , String comfirmTime){
        // A null guid could not match anything, so the method returns without touching the list.
        if (followDateList == null || ListenGuid == null){
            return;
        }

        for (int i = 0 ;i < followDateList.size() ;i++){
            if (ListenGuid.equals(followDateList.get(i).getMemberFollowGuid())){
                if (SchoolTeacher.getInstance().isPeiXun()){
                    followDateList.remove(i);
                }else if(SchoolTeacher.getInstance().isZaoJiao()){
                    followDateList.get(i).setConfirmStatus(comfirmState);
                    followDateList.get(i).setConfirmVisitTime(comfirmTime);
                }
            }
        }
        // Refreshes the list once after the loop, whichever branch ran.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after the activity is torn down ends the updates that ChangeFollowState
        // applies to this list.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
