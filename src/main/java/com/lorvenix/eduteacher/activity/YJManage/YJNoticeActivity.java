/*
 * Lists notices page by page in a pull-to-refresh list and opens a detail screen for a tapped
 * notice. The first load and pull-down fetch page 1, while pull-up fetches the following page and
 * appends it; setList uses the mode to decide whether to clear first. Tapping a row sends a read
 * update without waiting for the reply, marks the row read locally, and passes the notice to
 * YJNoticeDetailActivity as a serializable extra under that activity's key.
 */
package com.lorvenix.eduteacher.activity.YJManage;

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
import com.lorvenix.eduteacher.adapter.YJNotesAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.YJNotes;
import com.lorvenix.eduteacher.bean.YJNotesBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class YJNoticeActivity extends BaseActivity {
    private TitleBar titleBar;
    private PullToRefreshListView listView;
    private YJNotesAdapter adapter;

    private ImageView noneView;

    private List<YJNotes> notesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        initBar();
        initView();
        getNoticeList(1, ListViewUnits.Mode.NORMAL);
    }

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Click positions are one ahead of notesList, so position 1 is index 0. The size
                // check keeps position - 1 within the list.
                if (notesList != null && notesList.size() >= position) {
                    updateReadState(notesList.get(position - 1).getNewsGuid());
                    // Marked read locally at once so the row redraws as read before the server
                    // call returns.
                    notesList.get(position - 1).setIsRead(true);
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(YJNoticeActivity.this, YJNoticeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(YJNoticeDetailActivity.key, (Serializable) notesList.get(position - 1));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Hides the empty image while a pull runs; setList decides its visibility again
                // after the reply.
                noneView.setVisibility(View.GONE);
                getNoticeList(1, ListViewUnits.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                noneView.setVisibility(View.GONE);
                // The page after the rows already shown, appended below them (PULL_FROM_END).
                getNoticeList(ListViewUnits.getPage(adapter.getCount()),  ListViewUnits.Mode.PULL_FROM_END);
            }
        });
        noneView = (ImageView) findViewById(R.id.noneview);

        notesList = new ArrayList<>();
        adapter = new YJNotesAdapter(this);
        adapter.setList(notesList);
        listView.setAdapter(adapter);
    }

    /**
     * The reply is ignored, so a failed update does not undo the local read flag.
     */
    private void updateReadState(String newsGuid) {
        SchoolTeacher.getInstance().getYJManageAction().UpdateNewRead(this, newsGuid, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {

            }
        });
    }


    private void getNoticeList(int pageIndex, final ListViewUnits.Mode mode) {
        // Only the first load shows the blocking dialog; pulls use the list's own refresh
        // indicator.
        if (mode == ListViewUnits.Mode.NORMAL) {
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getYJManageAction().GetNewsList(this, pageIndex, new ObjectCallBack(YJNotesBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // setList(null) keeps the current rows and only recomputes the empty image.
                setList(null, mode);
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                listView.onRefreshComplete();
                // Every failure path calls setList(null) so the empty image is updated even when
                // no rows change.
                if (response != null) {
                    YJNotesBack yjNotesBack = (YJNotesBack) response;
                    if ((yjNotesBack != null && yjNotesBack.IsSuccess())) {
                        setList(yjNotesBack.getData(), mode);
                    } else {
                        if (yjNotesBack != null) {
                            SchoolTeacher.getInstance().showToast(yjNotesBack.getTips());
                        }
                        setList(null, mode);
                    }
                } else {
                    setList(null, mode);
                }

            }
        });
    }

    /**
     * PULL_FROM_START replaces the rows. NORMAL and PULL_FROM_END append; NORMAL works because
     * notesList starts empty. Null data leaves the rows as they are.
     */
    private void setList(List<YJNotes> data, ListViewUnits.Mode mode) {
        if (data != null) {
            if (mode == ListViewUnits.Mode.PULL_FROM_START) {
                notesList.clear();
            }
            notesList.addAll(data);
            adapter.notifyDataSetChanged();
        }
        // Uses the adapter count, not the new data, so a failed pull-up leaves the image hidden
        // while older rows exist.
        if (adapter.getCount() < 1) {
            noneView.setVisibility(View.VISIBLE);
        } else {
            noneView.setVisibility(View.GONE);
        }
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("通知公告");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
}
