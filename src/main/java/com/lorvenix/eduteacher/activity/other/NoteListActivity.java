/*
 * Shows a paged list of notices in a pull-to-refresh list. Pulling down reloads the first page,
 * and pulling up appends the next page worked out from the rows already loaded. Every load goes
 * through GetNotesData, and setNoteList decides whether to replace or add to the single noteList
 * that the adapter displays, showing an image instead when nothing is there. Tapping a notice
 * marks it read on the server and on screen, then opens its comment detail.
 */
package com.lorvenix.eduteacher.activity.other;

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
import com.lorvenix.eduteacher.activity.Manage.CommentDetailActivity;
import com.lorvenix.eduteacher.adapter.NotesAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.NotesDate;
import com.lorvenix.eduteacher.bean.NotesDateBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NoteListActivity extends BaseActivity {
    private TitleBar titleBar;
    private PullToRefreshListView listView;
    private ImageView noneView;
    private List<NotesDate> noteList;
    private NotesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_list);
        initBar();
        initView();

        // The first load uses NORMAL mode, the only mode that shows the blocking progress dialog;
        // refresh loads rely on the list's own indicator.
        GetNotesData(1, ListViewUnits.Mode.NORMAL);
    }

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneview);
        noteList = new ArrayList<NotesDate>();
        adapter = new NotesAdapter(this);
        adapter.setList(noteList);
        listView.setAdapter(adapter);
        // BOTH allows pull-down to reload page 1 and pull-up to fetch more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(listener);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                noneView.setVisibility(View.GONE);
                GetNotesData(1, ListViewUnits.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                noneView.setVisibility(View.GONE);
                // The page number is worked out from how many rows the adapter holds now, so it
                // must be read before any new rows are added.
                GetNotesData(ListViewUnits.getPage(adapter.getCount()), ListViewUnits.Mode.PULL_FROM_END);
            }
        });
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
        titleBar.setBarTitle("消息通知");
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // PullToRefreshListView puts a header row at position 0, so adapter row i maps to
            // noteList index i - 1. The size check keeps that index from going past the end of the
            // list.
            if (noteList != null && noteList.size() > i - 1) {
                // The read flag is set on the local item straight away, without waiting for the
                // server reply, so the list updates as soon as the row is tapped.
                UpdateRead(noteList.get(i - 1).getNotesGuid());
                noteList.get(i - 1).setIsRead(1);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(NoteListActivity.this, CommentDetailActivity.class);
                // The notice's source guid is what CommentDetailActivity receives as
                // "memberCourseGuid".
                intent.putExtra("memberCourseGuid", noteList.get(i - 1).getSourceGuid());
                startActivity(intent);
            }
        }
    };

    public void UpdateRead(String notesGuid) {
        // The result is checked but not acted on, so a failed update is invisible to the user and
        // the item still shows as read locally.
        SchoolTeacher.getInstance().getSettingAction().UpdateRead(this, notesGuid, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                BaseResult result = (BaseResult) response;
                if (result != null && result.IsSuccess()) {
                }
            }
        });
    }

    public void GetNotesData(int pageIndex, final ListViewUnits.Mode mode) {
        // The progress dialog is shown only for NORMAL loads. onResponse dismisses it in every
        // mode.
        if (mode == ListViewUnits.Mode.NORMAL)
            DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getSettingAction().GetNotesData(this, pageIndex, new ObjectCallBack(NotesDateBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failed request counts as an empty page, so a reload clears the list and shows
                // the empty image, while a pull-up leaves existing rows in place.
                setNoteList(null, mode);
                // The refresh indicator must be stopped on both error and response, or the pull
                // gesture stays stuck in its loading state.
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                listView.onRefreshComplete();
                NotesDateBack result = (NotesDateBack) response;
                if (result != null && result.IsSuccess()) {
                    setNoteList(result.getData(), mode);
                } else {
                    setNoteList(null, mode);
                }

            }
        });
    }

    private void setNoteList(List<NotesDate> list, ListViewUnits.Mode mode) {
        // Initial and pull-down loads replace the list. A pull-up load only appends, so an empty
        // or failed next page keeps what is already shown.
        if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START)
            noteList.clear();
        if (list != null && list.size() > 0) {
            noteList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // The empty image reflects the whole list after merging, not the page just received.
        if (noteList.size() < 1)
            noneView.setVisibility(View.VISIBLE);
        else
            noneView.setVisibility(View.GONE);
    }
}
