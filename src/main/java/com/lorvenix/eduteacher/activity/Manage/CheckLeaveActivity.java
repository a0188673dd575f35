/*
 * Shows a paged, pull-refreshable list of leave requests and lets the teacher approve or reject
 * either one request or every loaded request at once. A row's adapter callback or the title bar's
 * batch button stores comma-joined apply, member and course GUIDs in three fields, then opens a
 * two-item menu. The chosen item becomes a state code, which is sent with those fields through
 * ApplyLeaveMake. On success the stored apply GUIDs are split back out and their rows are dropped
 * from the local list, so showSelectPopu must fill the fields before comfirmLeave runs.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.LeaveAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.ApplyLeave;
import com.lorvenix.eduteacher.bean.ApplyLeaveListBack;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.MyPopuWindows.SelectPopuWindows;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * 审核请假
 */
public class CheckLeaveActivity extends BaseActivity {
    private TitleBar titleBar;
    private PullToRefreshListView listview;
    private ImageView noneView;
    private LeaveAdapter adapter;
    private List<ApplyLeave> list;

    private SelectPopuWindows selectPopuWindows;
    private List<String> selectList;

    /**
     * Fixed value passed as the type argument of every ApplyLeaveMake call from this screen.
     */
    private String TYPE = "2";

    /**
     * These three fields hold the selection between opening the menu and sending the decision:
     * showSelectPopu writes them, and comfirmLeave and removeList read them later.
     */
    private String applyGuidList = "";
    private String memberGuidList = "";
    private String courseGuidList = "";

    /**
     * Given to LeaveAdapter so that an action on one row reaches the same review menu that batch
     * review uses.
     */
    private OnSelectListener listener = new OnSelectListener() {
        @Override
        public void onSelect(String applyGuids,String memberGuids,String courseGuids) {
            showSelectPopu(applyGuids,memberGuids,courseGuids);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_leave);

        initBar();
        initView();
        initPopu();
        // The first load asks for page 1 in NORMAL mode, which shows the blocking dialog; later
        // pull gestures use the other modes.
        getLeaveList(1, ListViewUnits.Mode.NORMAL);
    }

    private void initPopu() {
        selectList = new ArrayList<>();
        selectList.add("通过请假审核");
        selectList.add("不通过请假申请");
        selectPopuWindows = new SelectPopuWindows(this);
        selectPopuWindows.setMenuItemList(selectList);
        selectPopuWindows.setMenuTitle("操作");
        selectPopuWindows.setOnMenuItemClickListener(new SelectPopuWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                selectPopuWindows.dismiss();
                // Position 0 approves and 1 rejects, but the numeric state depends on the school
                // type: PeiXun sends 0 or 1, ZaoJiao sends 1 or 2. For example, rejecting under
                // ZaoJiao sends "2"; if neither type matches, nothing is sent.
                if (position == 0) {
                    if (SchoolTeacher.getInstance().isPeiXun()) {
                        comfirmLeave(0);
                    } else if (SchoolTeacher.getInstance().isZaoJiao()) {
                        comfirmLeave(1);
                    }
                } else if (position == 1) {
                    if (SchoolTeacher.getInstance().isPeiXun()) {
                        comfirmLeave(1);
                    } else if (SchoolTeacher.getInstance().isZaoJiao()) {
                        comfirmLeave(2);
                    }
                }
            }
        });
    }

    /**
     * comfirmLeave takes no GUID arguments and reads these fields instead, so this must run before
     * the menu can act.
     */
    private void showSelectPopu(String guids,String memberGuids,String courseGuids) {
        applyGuidList = guids;
        memberGuidList = memberGuids;
        courseGuidList = courseGuids;
        selectPopuWindows.show(listview, false);
    }

    private void initView() {
        listview = (PullToRefreshListView) findViewById(R.id.explistviews);
        noneView = (ImageView) findViewById(R.id.noneview);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Hides the empty placeholder while loading; setList shows it again if the list
                // ends up empty.
                noneView.setVisibility(View.GONE);
                getLeaveList(1, ListViewUnits.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                noneView.setVisibility(View.GONE);
                // The next page number is derived from how many rows the adapter already holds,
                // and this page is appended rather than replacing the rows.
                getLeaveList(ListViewUnits.getPage(adapter.getCount()), ListViewUnits.Mode.PULL_FROM_END);
            }
        });
        list = new ArrayList<>();
        // The activity and the adapter share this one list instance, so changing list and then
        // calling notifyDataSetChanged is what updates the screen.
        adapter = new LeaveAdapter(this, listener);
        adapter.setList(list);
        listview.setAdapter(adapter);
    }

    public void getLeaveList(int pageIndex, final ListViewUnits.Mode mode) {
        if (ListViewUnits.Mode.NORMAL == mode) {
            // Only the initial load shows the modal dialog; pull refreshes rely on the list's own
            // indicator.
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getTeacherAction().GetApplyLeaveList(this, pageIndex, new ObjectCallBack(ApplyLeaveListBack.class) {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The refresh indicator is stopped on both error and success so that the pull
                // gesture is released either way.
                listview.onRefreshComplete();
                // A failure is treated as an empty page: NORMAL and PULL_FROM_START mode clear the
                // rows, while PULL_FROM_END leaves them untouched.
                setList(null, mode);
            }

            @Override
            public void onResponse(Object response, int id) {
                listview.onRefreshComplete();
                DialogUtils.dialogDismiss();
                ApplyLeaveListBack result = (ApplyLeaveListBack) response;
                if (result != null && result.IsSuccess()) {
                    setList(result.getDtApplyLeave(), mode);
                } else {
                    setList(null, mode);
                }
            }
        });
    }

    /**
     * doState is the menu's state code and is sent as a string; nothing is sent when no rows are
     * loaded.
     */
    public void comfirmLeave(int doState) {
        if (list != null && list.size() > 0) {
            DialogUtils.dialogShow(this);
            SchoolTeacher.getInstance().getTeacherAction().ApplyLeaveMake(this, applyGuidList, doState + "", TYPE,memberGuidList,courseGuidList, new ObjectCallBack(BaseResult.class) {
                @Override
                public void onResponse(Object response, int id) {
                    DialogUtils.dialogDismiss();
                    BaseResult result = (BaseResult) response;
                    if (result != null) {
                        if (result.IsSuccess()) {
                            // Rows are removed only on a successful result, and only those whose
                            // apply GUID is in the stored selection; the server tip is shown
                            // whether or not the call succeeded.
                            removeList(applyGuidList);
                        }
                        SchoolTeacher.getInstance().showToast(result.getTips());
                    }
                }
            });
        }
    }

    /**
     * Replaces the rows in NORMAL and PULL_FROM_START mode and appends them in PULL_FROM_END mode,
     * so a null or empty page still clears the list in the replacing modes. The placeholder then
     * follows the final row count.
     */
    public void setList(List<ApplyLeave> data, ListViewUnits.Mode mode) {
        if (mode == ListViewUnits.Mode.NORMAL || ListViewUnits.Mode.PULL_FROM_START == mode) {
            list.clear();
        }
        if (data != null && data.size() > 0) {
            list.addAll(data);
        }
        adapter.notifyDataSetChanged();
        if (list.size() > 0) {
            noneView.setVisibility(View.GONE);
        } else {
            noneView.setVisibility(View.VISIBLE);
        }
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("审核请假");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // Batch review builds its selection from every row loaded so far, not just the rows on
        // screen.
        titleBar.setRightRightTextBt("批量审核");
        titleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                // The menu does not open on an empty list.
                if (list != null && list.size() > 0) {
                    showSelectPopu(getStringList(),getMemberGuids(),getCourseGuids());
                }
            }
        });
    }

    /**
     * The three GUID builders walk the same list in the same order and skip null rows the same
     * way, so the nth entries of the apply, member and course strings belong to the same request.
     * Every entry is followed by a comma, so rows with course GUIDs c1 and c2 give "c1,c2,".
     */
    private String getCourseGuids() {
        String listContent = "";
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    listContent = listContent + list.get(i).getCourseGuid() + ",";
                }
            }
        }
        return listContent;
    }

    private String getMemberGuids() {
        String listContent = "";
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    listContent = listContent + list.get(i).getMemberGuid() + ",";
                }
            }
        }
        return listContent;
    }

    public String getStringList() {
        String listContent = "";
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    listContent = listContent + list.get(i).getApplyLeaveGuid() + ",";
                }
            }
        }
        return listContent;
    }

    /**
     * Splits the comma list, removes each matching row and refreshes the adapter once.
     * String.split drops trailing empty strings, so "a,b," yields only a and b; a null or empty
     * argument changes nothing.
     */
    public void removeList(String stringList) {
        if (stringList != null && stringList.length() > 0) {
            if (list == null) {
                return;
            }
            // This local list shadows the field, so removeListById still works on the adapter's
            // rows.
            List<String> list = Arrays.asList(stringList.split(","));
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    removeListById(list.get(i));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes rows whose apply GUID equals guid from the shared list without refreshing the
     * adapter, so callers must call notifyDataSetChanged afterwards, as removeList does.
     */
    public void removeListById(String guid) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getApplyLeaveGuid().equals(guid)) {
                    list.remove(i);
                }
            }
        }
    }

    /**
     * The adapter uses this callback to report one row's GUIDs; the activity stores them and opens
     * the review menu.
     */
    public interface OnSelectListener {
        void onSelect(String applyGuids,String memberGuids,String courseGuids);
    }
}
