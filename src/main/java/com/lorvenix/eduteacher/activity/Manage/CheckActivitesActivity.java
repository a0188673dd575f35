/*
 * Lists activities page by page in a pull-to-refresh list and opens ActivityInfoActivity for the
 * tapped one. Each load goes through getActivityList, which calls the server and hands the result
 * to setList. The mode passed decides whether a blocking dialog is shown and whether the result
 * replaces or extends activityList, the one list read by both the adapter and the click handler.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.ActivityAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.ActivityList;
import com.lorvenix.eduteacher.bean.ActivityListBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CheckActivitesActivity extends BaseActivity {
    private TitleBar titleBar;
    private PullToRefreshListView mListView;
    private ImageView noneView;
    private List<ActivityList> activityList;
    private ActivityAdapter activityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheak_activites);
        initView();
        initBar();
        // The first load asks for page 1 in NORMAL mode, the only mode that shows the dialog.
        getActivityList(1, ListViewUnits.Mode.NORMAL);
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneview);
        mListView.setOnItemClickListener(onItemClickListener);
        activityList = new ArrayList<>();
        activityAdapter = new ActivityAdapter(CheckActivitesActivity.this);
        activityAdapter.setList(activityList);
        mListView.setAdapter(activityAdapter);
        // BOTH lets a pull down reload page 1 and a pull up load the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Image loading pauses while the list scrolls or flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                noneView.setVisibility(View.GONE);
                getActivityList(1, ListViewUnits.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                noneView.setVisibility(View.GONE);
                // The next page number is derived from the count of items already shown, through
                // ListViewUnits.getPage.
                getActivityList(ListViewUnits.getPage(activityAdapter.getCount()), ListViewUnits.Mode.PULL_FROM_END);
            }
        });

    }

    private void getActivityList(int pageIndex, final ListViewUnits.Mode mode) {
        if (mode == ListViewUnits.Mode.NORMAL)
            DialogUtils.dialogShow(CheckActivitesActivity.this);
        // Both callbacks call onRefreshComplete so the pull indicator is released whether the
        // request succeeds or fails.
        SchoolTeacher.getInstance().getTeacherAction().GetDoList(this, pageIndex, new ObjectCallBack(ActivityListBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mListView.onRefreshComplete();
                // A failure goes through setList with null, which keeps the loaded items and only
                // updates the empty image.
                setList(null, mode);
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                mListView.onRefreshComplete();
                ActivityListBack back = (ActivityListBack) response;
                if (back != null && back.IsSuccess()) {
                    setList(back.getDtDodata(), mode);
                } else {
                    setList(null, mode);
                }
            }
        });
    }

    /**
     * A null or empty result leaves the list unchanged. A non-empty one replaces the list for
     * NORMAL and PULL_FROM_START and is appended for PULL_FROM_END; e.g. with 10 loaded, a pull-up
     * returning 10 gives 20, a pull-down returning 10 gives 10. The empty image shows only when
     * nothing is loaded.
     */
    private void setList(List<ActivityList> list, ListViewUnits.Mode mode) {
        if (list != null && list.size() > 0) {
            if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START)
                activityList.clear();
            activityList.addAll(list);
            activityAdapter.notifyDataSetChanged();
        }
        if (activityList.size() < 1)
            noneView.setVisibility(View.VISIBLE);
        else
            noneView.setVisibility(View.GONE);
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("活动中心");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                CheckActivitesActivity.this.finish();
            }
        });
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list view counts one row ahead of activityList, so position 1 opens index 0; the
            // chosen item travels as a serialised extra under "activity", the key
            // ActivityInfoActivity reads.
            if (activityList != null && activityList.size() > position - 1) {
                Intent intent = new Intent(CheckActivitesActivity.this, ActivityInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("activity", (Serializable) activityList.get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };
}
