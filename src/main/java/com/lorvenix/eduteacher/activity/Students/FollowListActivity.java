/*
 * Shows follow-up records in two tabs, all records and visits, inside one pull-to-refresh scroll
 * view. Each tab has its own list view, adapter and backing list. onCreate builds both lists and
 * loads page 1 of the all tab. The visit tab is loaded the first time it is selected and after
 * that only by pulling. Every fetch goes through getFollowList, whose callback passes the result
 * to setMyListData with the request code, which picks the target list, and a mode, which decides
 * between replacing and appending. currentTab picks the visible list and which list's size drives
 * the shared empty image.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.FollowRecordAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.FollowRecord;
import com.lorvenix.eduteacher.bean.FollowRecordListBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.TitleBar;
import com.lorvenix.eduteacher.view.swipemenulistview.DeleteSwipeMenu;
import com.lorvenix.eduteacher.view.swipemenulistview.MySwipeMenuListView;
import com.lorvenix.eduteacher.view.swipemenulistview.PhoneSwipeMenuCreator;
import com.lorvenix.eduteacher.view.swipemenulistview.SureDeleteSwipeMenu;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FollowListActivity extends BaseActivity {
    private PullToRefreshScrollView scrollView;
    private TitleBar titleBar;
    private TextView allRecord,visit;

    private MySwipeMenuListView allListView,visitListView;
    private ImageView noneView;

    private FollowRecordAdapter alladapter,visitadapter;


    private List<FollowRecord> allList,visitList;

    /**
     * Request codes are sent with each fetch and passed back to setMyListData so each result lands
     * in the matching list.
     */
    private static final String CODE_ALL = "001";
    private static final String CODE_VISIT = "002";

    private SureDeleteSwipeMenu menu;
    /**
     * Set only after a successful visit fetch. While it is false, each switch to tab 2 starts a
     * new load, so a failed first load is retried on the next switch.
     */
    private boolean hasVisit = false;// if look visitlist, set to "true".

    private DeleteSwipeMenu deletemenu;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.all_record) {
                setSelectTab(1);
            }else if (v.getId() == R.id.visit){
                setSelectTab(2);
            }
        }
    };

    /**
     * 1 is the all tab and 2 is the visit tab. The refresh listener and setMyListData read it, and
     * only setSelectTab writes it.
     */
    private int currentTab = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        initBar();
        initView();
        initAll();
        initVisit();
        // Only the all tab is fetched at start; visits wait for setSelectTab(2).
        getFollowList(1, CODE_ALL, ListViewUnits.Mode.NORMAL);
    }

    private void initVisit() {
        visitadapter = new FollowRecordAdapter(this,2);
        visitList = new ArrayList<>();
        visitadapter.setList(visitList);
        visitListView.setAdapter(visitadapter);
        ListViewUnits.setListViewHeightBasedOnChildren(visitListView);

        deletemenu = new DeleteSwipeMenu();
        // `menu` is assigned in initAll, so initAll must run before initVisit for this list to
        // receive a menu creator.
        visitListView.setMenuCreator(menu);
    }

    private void initAll() {
        alladapter = new FollowRecordAdapter(this,1);
        allList = new ArrayList<>();
        alladapter.setList(allList);
        allListView.setAdapter(alladapter);
        ListViewUnits.setListViewHeightBasedOnChildren(allListView);

        menu = new SureDeleteSwipeMenu();
        allListView.setMenuCreator(new PhoneSwipeMenuCreator());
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
        titleBar.setBarTitle("跟进记录");
    }

    private void initView() {
        allRecord = (TextView) findViewById(R.id.all_record);
        visit = (TextView) findViewById(R.id.visit);
        allRecord.setOnClickListener(listener);
        visit.setOnClickListener(listener);
        noneView = (ImageView) findViewById(R.id.noneview);
        allListView = (MySwipeMenuListView) findViewById(R.id.all_listview);
        visitListView = (MySwipeMenuListView) findViewById(R.id.visit_listview);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        // BOTH lets a pull down reload page 1 (replacing the list) and a pull up fetch the next
        // page (appending to it).
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (currentTab == 1) {
                    getFollowList(1, CODE_ALL, ListViewUnits.Mode.PULL_FROM_START);
                }else if (currentTab == 2) {
                    getFollowList(1, CODE_VISIT, ListViewUnits.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (currentTab == 1) {
                    // The next page index is derived from how many records the current tab's list
                    // already holds, and the result is appended because the mode is PULL_FROM_END.
                    getFollowList(ListViewUnits.getPage(allList.size()), CODE_ALL, ListViewUnits.Mode.PULL_FROM_END);
                }else if (currentTab == 2){
                    getFollowList(ListViewUnits.getPage(visitList.size()), CODE_VISIT, ListViewUnits.Mode.PULL_FROM_END);
                }

            }
        });
    }

    /**
     * Fetches one page for the given code. Only NORMAL mode shows the blocking dialog; pulls rely
     * on the pull indicator, which setMyListData stops in every outcome.
     */
    public void getFollowList(int pageIndex,final String code, final ListViewUnits.Mode mode) {
        if (mode== ListViewUnits.Mode.NORMAL) {
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getMenuAction().getFollowData(this,
                pageIndex, code, new ObjectCallBack(FollowRecordListBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failed request passes null, so the indicator still stops and the empty image
                // updates. In NORMAL or PULL_FROM_START mode the target list is also cleared.
                setMyListData(null, code, mode);
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                FollowRecordListBack result = (FollowRecordListBack) response;
                if (result != null && result.IsSuccess()) {
                    if (CODE_VISIT.equals(code)){
                        hasVisit = true;
                    }
                    setMyListData(result.getData(), code, mode);
                } else {
                    // A null or unsuccessful result is handled like an error: a reloaded list ends
                    // up empty, and a page append adds nothing.
                    setMyListData(null, code, mode);
                }
            }
        });
    }

    /**
     * Merges a fetched page into the list named by code. NORMAL and PULL_FROM_START clear it
     * first; PULL_FROM_END keeps it. For example, 20 held and 10 returned gives 30 after a pull
     * up, but 10 after a pull down.
     */
    public void setMyListData(List<FollowRecord> list, String code,  ListViewUnits.Mode mode) {
        scrollView.onRefreshComplete();
        if (CODE_ALL.equals(code)) {
            if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START) {
                allList.clear();
            }
            if (list != null) {
                allList.addAll(list);
            }
            alladapter.notifyDataSetChanged();
            ListViewUnits.setListViewHeightBasedOnChildren(allListView);
        }else if (CODE_VISIT.equals(code)){
            if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START) {
                visitList.clear();
            }
            if (list != null) {
                visitList.addAll(list);
            }
            visitadapter.notifyDataSetChanged();
            ListViewUnits.setListViewHeightBasedOnChildren(visitListView);
        }

        // The empty image follows currentTab, not the code of this result. A visit result arriving
        // while tab 1 is shown leaves the image matching allList.
        if (currentTab == 1){
            if (allList.size() < 1) {
                noneView.setVisibility(View.VISIBLE);
            } else {
                noneView.setVisibility(View.GONE);
            }
        }else if (currentTab == 2){
            if (visitList.size() < 1) {
                noneView.setVisibility(View.VISIBLE);
            } else {
                noneView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches the visible list and the tab colours, and recomputes the empty image from the newly
     * shown list. Values other than 1 or 2 only update currentTab.
     */
    private void setSelectTab(int i) {
        currentTab = i;
        setButton(i);
        if (i == 1){
            allListView.setVisibility(View.VISIBLE);
            visitListView.setVisibility(View.GONE);
            noneView.setVisibility(allList.size() < 1 ? View.VISIBLE : View.GONE);
        }else if (i == 2){
            allListView.setVisibility(View.GONE);
            visitListView.setVisibility(View.VISIBLE);
            noneView.setVisibility(visitList.size() < 1 ? View.VISIBLE : View.GONE);
            // The first switch to the visit tab loads page 1 in NORMAL mode, so the loading dialog
            // appears.
            if (!hasVisit){
                getFollowList(1,CODE_VISIT, ListViewUnits.Mode.NORMAL);
            }
        }
    }

    /**
     * Colours the selected tab with the theme colour and the other tab grey. Any other value
     * leaves both unchanged.
     */
    private void setButton(int tab) {
        switch (tab) {
            case 1:
                allRecord.setTextColor(getResources().getColor(R.color.theme_bg));
                visit.setTextColor(getResources().getColor(R.color.text_grey));
                break;

            case 2:
                allRecord.setTextColor(getResources().getColor(R.color.text_grey));
                visit.setTextColor(getResources().getColor(R.color.theme_bg));
                break;

            default:break;
        }
    }




}
