/*
 * Shows the students that need follow-up on a chosen date as a swipeable list with pull-to-refresh
 * at both ends. onCreate sets up the views and then loads page 1 in NORMAL mode, which shows a
 * blocking dialog. Pulling down reloads page 1, and pulling up fetches the next page. Every fetch
 * ends in addList, which edits followDateList, the list the adapter shows. The date button in the
 * title bar replaces currentDate and reloads from page 1. Swiping a row opens the call dialog.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseFragmentActivity;
import com.lorvenix.eduteacher.adapter.NeedToFollowAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.FollowDate;
import com.lorvenix.eduteacher.bean.FollowListBack;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.units.ListViewUnits.Mode;
import com.lorvenix.eduteacher.units.MyDateTimePickerDialog;
import com.lorvenix.eduteacher.view.CallDialog;
import com.lorvenix.eduteacher.view.TitleBar;
import com.lorvenix.eduteacher.view.pickerview.TimePickerDialog;
import com.lorvenix.eduteacher.view.pickerview.listener.OnDateSetListener;
import com.lorvenix.eduteacher.view.swipemenulistview.PhoneSwipeMenuCreator;
import com.lorvenix.eduteacher.view.swipemenulistview.SwipeMenu;
import com.lorvenix.eduteacher.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 需要跟进页
 */
public class NeedToFollowActivity extends BaseFragmentActivity {

    private TitleBar titleBar;

    private SwipeMenuListView mListView;

    private PullToRefreshScrollView scrollView;

    private NeedToFollowAdapter adapter;

    private ImageView noneView;

    private CallDialog callDialog;

    /**
     * The adapter holds this same list object, so it is changed in place with clear and addAll and
     * never reassigned. It is created in initView, so it is never null once onCreate has run.
     */
    private List<FollowDate> followDateList;

    private PhoneSwipeMenuCreator menuCreator;


    /**
     * The day being viewed, in milliseconds. It starts from DateUtils.getCurrentTime(), is
     * replaced by the picker's value, and is formatted by DateUtils.getCurrentDate on every
     * request.
     */
    private long currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_to_follow);
        // The order matters: initView must create the list, adapter and scroll view before the
        // first fetch, because its callbacks use them.
        initBar();
        initView();
        initPopup();
        currentDate = DateUtils.getCurrentTime();
        GetMemberFollowData(1, Mode.NORMAL);
    }

    private void initPopup() {
        callDialog = new CallDialog(this);
    }

    private void initView() {
        mListView = (SwipeMenuListView) findViewById(R.id.listview);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        noneView = (ImageView) findViewById(R.id.noneview);
        followDateList = new ArrayList<>();
        adapter = new NeedToFollowAdapter(this);
        adapter.setList(followDateList);
        mListView.setAdapter(adapter);

        menuCreator = new PhoneSwipeMenuCreator();
        mListView.setMenuCreator(menuCreator);
        mListView.setOnMenuItemClickListener(onMenuItemClickListener);

        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The empty image is hidden while a refresh runs, and addList decides again
                // whether to show it.
                noneView.setVisibility(View.GONE);
                GetMemberFollowData(1, Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                noneView.setVisibility(View.GONE);
                // The next page number is worked out by ListViewUnits from how many rows are
                // already loaded, so appended pages follow on from the rows on screen.
                GetMemberFollowData(ListViewUnits.getPage(adapter.getCount()), Mode.PULL_FROM_END);
            }
        });

    }


    /**
     * 获取需要跟进的生源
     */
    public void GetMemberFollowData(int index, final Mode mode) {
        // Only the first load and date changes show the progress dialog. Pull refreshes rely on
        // the pull indicator instead.
        if (mode == Mode.NORMAL) {
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getMenuAction().GetMemberFollowData(this,
                0,
                index,
                DateUtils.getCurrentDate(currentDate),
                new ObjectCallBack<FollowListBack>(FollowListBack.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The pull indicator is stopped on failure too. Passing null with the same
                        // mode means a failed first load or pull-down empties the list and shows
                        // the empty image, while a failed pull-up keeps the rows already loaded.
                        scrollView.onRefreshComplete();
                        addList(null, mode);
                    }

                    @Override
                    public void onResponse(FollowListBack response, int id) {
                        scrollView.onRefreshComplete();
                        DialogUtils.dialogDismiss();
                        if (response != null && response.IsSuccess()) {
                            addList(response.getData(), mode);
                        } else {
                            SchoolTeacher.getInstance().showToast("获取跟进记录失败");
                            addList(null, mode);
                        }

                    }
                }

        );
    }

    /**
     * Merges one page of results. NORMAL and PULL_FROM_START replace the list, and PULL_FROM_END
     * appends to it. A null or empty page adds nothing. For example, with 20 rows loaded, a failed
     * pull-up still shows 20 rows and the empty image stays hidden, but a failed pull-down leaves
     * 0 rows and shows the image.
     */
    private void addList(List<FollowDate> list, final Mode mode) {
        if (mode == Mode.NORMAL || mode == Mode.PULL_FROM_START) {
            followDateList.clear();
        }
        if (list != null && list.size() > 0) {
            followDateList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // The list height is recomputed after every data change, so the helper works on the
        // current row count.
        ListViewUnits.setListViewHeightBasedOnChildren(mListView);
        if (followDateList == null || followDateList.size() == 0) {
            noneView.setVisibility(View.VISIBLE);
        } else {
            noneView.setVisibility(View.GONE);
        }
    }

    private SwipeMenuListView.OnItemSelectListener onItemClickListener = new SwipeMenuListView.OnItemSelectListener() {
        @Override
        public void onItemSelect(int position) {
            if (followDateList != null && followDateList.size() > position) {
                StudentInfoActivity.goToStudentInfoActivity(
                        followDateList.get(position).getMemberGuid(),
                        followDateList.get(position).getMemberName(), 0, NeedToFollowActivity.this
                );
            }
        }
    };

    private SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            // The bounds check stops a stale position from indexing past the list after a reload
            // has shrunk it. Menu index 0 is the only swipe action that is handled.
            if (followDateList != null && followDateList.size() > position) {
                switch (index) {
                    case 0:
                        callDialog.show(mListView, "");
                        break;
                }
            }
        }
    };

    /**
     * 初始化标题栏
     */
    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("需要跟进");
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
                MyDateTimePickerDialog.mDialogDataShow(NeedToFollowActivity.this, getSupportFragmentManager(), currentDate, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        currentDate = millseconds;
                        // The old date's rows are cleared at once, so they do not stay on screen
                        // while the new date loads.
                        followDateList.clear();
                        adapter.notifyDataSetChanged();
                        GetMemberFollowData(1, Mode.NORMAL);
                    }

                    @Override
                    public void onCancle(TimePickerDialog timePickerView) {
                    }
                });


            }
        });
    }

}
