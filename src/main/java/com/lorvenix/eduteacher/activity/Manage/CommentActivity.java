/*
 * Lists feedback entries page by page, with pull-down refresh and pull-up paging, and opens
 * CommentStudentActivity for the tapped entry's course. getCommentList fetches a page through
 * GetFeedBackList and passes the result to setCommentList. setCommentList merges it into the list
 * shared with CommentAdapter and toggles the empty placeholder. The click listener reads that same
 * list, so a tap resolves to the entry currently shown.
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
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.CommentAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.CommentClass;
import com.lorvenix.eduteacher.bean.CommentClassBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CommentActivity extends BaseActivity {
    private TitleBar titleBar;
    private PullToRefreshListView mListView;
    private ImageView noneView;
    private CommentAdapter commentAdapter;
    private List<CommentClass> commentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        initBar();
        initView();

        // The initial load asks for page 1 in NORMAL mode, the only mode that shows the blocking
        // dialog.
        getCommentList(1, ListViewUnits.Mode.NORMAL);
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneview);
        mListView.setOnItemClickListener(onItemClickListener);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getCommentList(1, ListViewUnits.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page number comes from how many entries are already held, and that page
                // is appended.
                getCommentList(ListViewUnits.getPage(commentList.size()), ListViewUnits.Mode.PULL_FROM_END);
            }
        });
        commentAdapter = new CommentAdapter(this);
        // This list is given to the adapter before the adapter is attached, so changing
        // commentList and then calling notifyDataSetChanged updates the rows.
        commentList = new ArrayList<CommentClass>();
        commentAdapter.setList(commentList);
        mListView.setAdapter(commentAdapter);
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle(R.string.comment);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

    }

    /**
     * @param pageIndex 页码
     * @param mode      模式
     */
    private void getCommentList(int pageIndex, final ListViewUnits.Mode mode) {
        if (mode == ListViewUnits.Mode.NORMAL) {
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getTeacherAction().GetFeedBackList(this, pageIndex, new ObjectCallBack(CommentClassBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Stops the pull indicator so the gesture ends even on failure; the failure then
                // goes through setCommentList as an empty page.
                mListView.onRefreshComplete();
                setCommentList(null, mode);
            }

            @Override
            public void onResponse(Object response, int id) {
                mListView.onRefreshComplete();
                DialogUtils.dialogDismiss();
                CommentClassBack result = (CommentClassBack) response;
                if (result != null && result.IsSuccess()) {
                    setCommentList(result.getData(), mode);
                } else {
                    setCommentList(null, mode);
                }
            }
        });

    }

    /**
     *  将数据设置到 adapter
     * @param list
     * @param mode
     */
    private void setCommentList(List<CommentClass> list, ListViewUnits.Mode mode) {
        // An empty or failed page changes nothing here, because the list is cleared only when new
        // data has arrived. So a pull-down that returns no entries keeps the previous rows on
        // screen, even in NORMAL or PULL_FROM_START mode.
        if (list != null && list.size() > 0) {
            if (mode == ListViewUnits.Mode.NORMAL || ListViewUnits.Mode.PULL_FROM_START == mode) {
                commentList.clear();
            }
            commentList.addAll(list);
            commentAdapter.notifyDataSetChanged();
        }
        // The placeholder follows the adapter's count rather than the response, so it shows only
        // when no rows are held at all.
        if (commentAdapter.getCount() > 0) {
            noneView.setVisibility(View.GONE);
        } else {
            noneView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The clicked position is read as one past the index in commentList, so position 1 opens the
     * first entry; the size check limits the upper end of that mapping.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (commentList.size() > i - 1) {
                Intent intent = new Intent(CommentActivity.this, CommentStudentActivity.class);
                // Only the course GUID is passed on, under the key "courseGuid".
                intent.putExtra("courseGuid", commentList.get(i - 1).getCourseGuid());
                startActivity(intent);
            }
        }
    };


}
