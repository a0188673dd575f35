/*
 * Shows a pull-to-refresh, paged list of students fetched with a fixed type filter of "2". From it
 * the teacher can open a student's details, call or text them from a swipe menu, or add a new
 * student. onCreate wires up the title bar, the list and the call dialog, then loads page 1. Every
 * load goes through getMemberData, whose callback hands the rows and the load mode to
 * addMenberList. The mode decides whether the shared memberInfoList is replaced or extended before
 * the adapter, list height and empty-state image are refreshed.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.activity.other.MessageSendActivity;
import com.lorvenix.eduteacher.adapter.MemberAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.MemberData;
import com.lorvenix.eduteacher.bean.MemberDataBack;
import com.lorvenix.eduteacher.bean.MessageInfo;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.CallDialog;
import com.lorvenix.eduteacher.view.TitleBar;
import com.lorvenix.eduteacher.view.swipemenulistview.MySwipeMenuListView;
import com.lorvenix.eduteacher.view.swipemenulistview.PhoneSwipeMenuCreator;
import com.lorvenix.eduteacher.view.swipemenulistview.SwipeMenu;
import com.lorvenix.eduteacher.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LeaveMemberActivity extends BaseActivity{
    private TitleBar titleBar;
    private MySwipeMenuListView listView;
    /**
     * Backing list shared with memberAdapter by reference. addMenberList changes it in place so
     * the adapter sees the new rows, and the click listeners read rows from it by position.
     */
    private List<MemberData> memberInfoList;
    private MemberAdapter memberAdapter;
    private ImageView noneView;
    private CallDialog callDialog;
    private PullToRefreshScrollView scrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_member);
        initBar();
        initView();
        initDialog();
        // NORMAL mode makes the first load show the blocking progress dialog and replace any
        // existing rows.
        getMemberData(1, ListViewUnits.Mode.NORMAL);
    }

    private void initDialog() {
        callDialog = new CallDialog(this);
    }

    private void initView() {
        listView = (MySwipeMenuListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneview);
        memberInfoList = new ArrayList<>();
        memberAdapter = new MemberAdapter(this, 1);
        memberAdapter.setList(memberInfoList);
        listView.setAdapter(memberAdapter);
        listView.setOnItemSelectListener(new SwipeMenuListView.OnItemSelectListener() {

            @Override
            public void onItemSelect(int position) {
                // The size check ignores a position that is no longer in the list, for example
                // after a refresh has cleared or shortened it.
                if (memberInfoList != null && memberInfoList.size() > position){
                    StudentInfoActivity.goToStudentInfoActivity(memberInfoList.get(position).getMemberGuid(),memberInfoList.get(position).getMemberName(),0,LeaveMemberActivity.this);
                }
            }
        });
        listView.setMenuCreator(new PhoneSwipeMenuCreator());
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Swipe-menu index 1 opens the message screen with a single recipient built from
                // this row, and index 0 opens the call dialog. Both need a mobile number; without
                // one only the no-phone toast is shown.
                if (index == 1){
                    if (memberInfoList != null && memberInfoList.size() > position && memberInfoList.get(position).getMobile() != null) {
                        List<MessageInfo> list = new ArrayList<>();
                        MessageInfo info = new MessageInfo();
                        info.setMemberName(memberInfoList.get(position).getMemberName());
                        info.setPhone(memberInfoList.get(position).getMobile());
                        info.setParentName("");
                        info.setMemberGuid(memberInfoList.get(position).getMemberGuid());
                        list.add(info);
                        MessageSendActivity.goToMessageActivity(list,LeaveMemberActivity.this);
                    }else {
                        SchoolTeacher.getInstance().showToast(R.string.tips_no_phone);
                    }
                }else if (index == 0){
                    if (memberInfoList != null && memberInfoList.size() > position && memberInfoList.get(position).getMobile() != null) {
                        callDialog.show(listView, memberInfoList.get(position).getMobile());
                    }else {
                        SchoolTeacher.getInstance().showToast(R.string.tips_no_phone);
                    }
                }
            }
        });
        // Recomputes the list's height from its rows because the list sits inside the scroll view;
        // addMenberList repeats this after every data change.
        ListViewUnits.setListViewHeightBasedOnChildren(listView);
        scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        // BOTH enables pull-down, which reloads page 1 and replaces the rows, and pull-up, which
        // loads a further page and appends it.
        scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getMemberData(1, ListViewUnits.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // ListViewUnits.getPage derives the page to request from how many rows the adapter
                // already holds, so the page follows the current list length.
                getMemberData(ListViewUnits.getPage(memberAdapter.getCount()), ListViewUnits.Mode.PULL_FROM_END);
            }
        });
    }
    public void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("离校学员");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setRightRightBt(R.string.addimg);
        // The add button opens a different add-student screen depending on which SchoolTeacher
        // mode is active. If neither isPeiXun nor isZaoJiao holds, the tap does nothing.
        titleBar.setOnRightRightClickListener(new TitleBar.OnRightRightClickListener() {
            @Override
            public void onClick() {
                if (SchoolTeacher.getInstance().isPeiXun()){
                    Intent intent = new Intent(LeaveMemberActivity.this,AddStudentActivity.class);
                    startActivity(intent);
                }else if (SchoolTeacher.getInstance().isZaoJiao()){
                    Intent intent = new Intent(LeaveMemberActivity.this,AddStudentZJActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Requests one page of members with an empty search code, type "2" and an empty last argument.
     * Only NORMAL mode shows the progress dialog; pull modes rely on the pull-to-refresh
     * indicator, which both callbacks stop with onRefreshComplete.
     */
    private void getMemberData(int pageIndex, final ListViewUnits.Mode mode){
        if (mode == ListViewUnits.Mode.NORMAL){
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getMenuAction()
                .getMemberData(this, pageIndex, "", "2", "",
                        new ObjectCallBack(MemberDataBack.class) {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                super.onError(call, e, id);
                                scrollview.onRefreshComplete();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                DialogUtils.dialogDismiss();
                                scrollview.onRefreshComplete();
                                MemberDataBack menberListBack = (MemberDataBack) response;
                                // A null or unsuccessful response leaves the current rows
                                // untouched and only shows a failure toast.
                                if (menberListBack != null && menberListBack.IsSuccess()){
                                    addMenberList(menberListBack.getData(),mode);
                                }
                                else{
                                    SchoolTeacher.getInstance().showToast("获取学生列表失败");
                                }
                            }
                        });
    }

    /**
     * Merges a fetched page into memberInfoList. NORMAL and PULL_FROM_START clear the list first,
     * while PULL_FROM_END appends. With 20 rows shown, a pull-up returning 20 gives 40 rows, but a
     * pull-down returning 20 leaves exactly those 20. A reload that returns a null or empty page
     * therefore leaves the list empty.
     */
    private void addMenberList(List<MemberData> date, ListViewUnits.Mode mode){
        if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START){
            memberInfoList.clear();
        }
        if (date != null && date.size() > 0){
            memberInfoList.addAll(date);
        }
        // The list rebuilds its rows from the adapter, and the height is then recalculated so the
        // scroll view fits the new row count.
        memberAdapter.notifyDataSetInvalidated();
        ListViewUnits.setListViewHeightBasedOnChildren(listView);
        // The placeholder image shows only when no rows remain.
        if (memberInfoList != null && memberInfoList.size() > 0){
            noneView.setVisibility(View.GONE);
        }else {
            noneView.setVisibility(View.VISIBLE);
        }
    }
}
