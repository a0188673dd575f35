/*
 * Shows the students of one course, passed in as the "course" extra, and records their sign status
 * one at a time from a row or in bulk from a selection mode toggled by the title button. Both
 * paths put member ids into memberGuidList and then open the SignSelectWindows popup. The type
 * picked there is sent with those ids by Sign. A successful sign shows the server's result text in
 * SignTipsWindows and reloads the members. getCourseList fetches members by course id, and
 * initListView copies them into memberList, the list instance given to the adapter.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.SignCourseStudentAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.Course;
import com.lorvenix.eduteacher.bean.CourseMember;
import com.lorvenix.eduteacher.bean.CourseMemberBack;
import com.lorvenix.eduteacher.bean.StringResult;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.view.MyPopuWindows.SignSelectWindows;
import com.lorvenix.eduteacher.view.MyPopuWindows.SignTipsWindows;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 课程学生签到界面
 */
public class SignCourseStudentActivity extends BaseActivity {


    //===========================数据=========================

    private Course course;
    private List<CourseMember> memberList;
    /**
     * Comma-separated member ids for the next sign request. The row listener sets it from one guid
     * string, and checkGuidList rebuilds it from the selected members. Popup listeners read this
     * field when a type is picked, not when the popup opens.
     */
    private String memberGuidList = "";

    //======================ui=========================

    private TitleBar myTitleBar;
    private PullToRefreshListView listView;
    private ImageView noneView;
    private SignCourseStudentAdapter adapter;
    private SignSelectWindows signSelectWindows;
    private SignTipsWindows signTipsWindows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_course);
        // Placed as a Serializable under "course" by the course list screen.
        course = (Course) getIntent().getExtras().get("course");
        // The finish and return stop initBar and initView from running, since loading and signing
        // both dereference course.getCourseGuid().
        if (course == null || course.getCourseGuid() == null) {
            SchoolTeacher.getInstance().showToast("无法获取课程信息");
            finish();
            return;
        }
        initBar();
        initView();
        initWindows();
    }

    private void initWindows() {
        signSelectWindows = new SignSelectWindows(this);
        signTipsWindows = new SignTipsWindows(this);
        // The code below replaces this listener each time it opens the popup, before any pick can
        // reach it.
        signSelectWindows.setListener(new SignSelectWindows.OnItemSelectListener() {
            @Override
            public void onItemSelect(int type) {

            }
        });

    }

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                noneView.setVisibility(View.GONE);
                getCourseList(1);
            }
        });
        adapter = new SignCourseStudentAdapter(this);
        memberList = new ArrayList<>();
        adapter.setList(memberList);
        adapter.setListener(new OnItemSelectListener() {
            @Override
            public void onItemSelect(String guid, int position) {//此处的guid是指memberguids
                // The adapter's string is used as is, without the trailing-comma trim the batch
                // path applies.
                memberGuidList = guid;
                signSelectWindows.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
                // A fresh listener is set on each open so the pick signs for this row; afterwards
                // the adapter leaves selection mode.
                signSelectWindows.setListener(new SignSelectWindows.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(int type) {
                        signSelectWindows.dismiss();
                        Sign(course.getCourseGuid(), memberGuidList, type);
                        adapter.setSelectState(false);
                    }
                });
            }
        });
        listView.setAdapter(adapter);
        // memberList is still empty here, so the empty image shows until the first reply fills it.
        initListView(null);
        getCourseList(0);
    }

    /**
     * 获取列表信息
     */
    private void getCourseList(int mode) {
        // Only mode 0 shows the blocking dialog; pull refresh and the reload after signing use
        // mode 1.
        if (mode == 0) {
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getTeacherAction().GetMemberListByCourseGuid(this, course.getCourseGuid(),
                new ObjectCallBack(CourseMemberBack.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Like onResponse, this path ends the refresh header; super.onError
                        // closes the dialog.
                        super.onError(call, e, id);
                        listView.onRefreshComplete();
                        initListView(null);
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        DialogUtils.dialogDismiss();
                        listView.onRefreshComplete();
                        // A failed reply shows no tips and leaves the earlier rows in place, as
                        // initListView is not called.
                        if (response != null) {
                            CourseMemberBack result = (CourseMemberBack) response;
                            if (result != null && result.IsSuccess()) {
                                initListView(result.getResult());
                            }
                        }
                    }
                });
    }


    /**
     * 初始化标题栏
     */
    private void initBar() {
        myTitleBar = (TitleBar) findViewById(R.id.my_title_bar);
        myTitleBar.setBarTitle("学员列表");
        myTitleBar.setLeftBt(R.string.backimg);
        myTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        myTitleBar.setRightRightTextBt("批量签到");
        myTitleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                // The button toggles. The first press enters selection mode and relabels the
                // button. The second press collects the checked members and asks for a sign type.
                if (adapter.getSelectState()) {
                    //如果为选中状态
                    checkGuidList();
                    // checkGuidList leaves a trailing comma, so the last character is cut: for ids
                    // a and b, "a,b," becomes "a,b". An empty string means nobody was checked.
                    if (memberGuidList != null && memberGuidList.length() > 0) {
                        memberGuidList = memberGuidList.substring(0, memberGuidList.length() - 1);
                        //批量操作
                        signSelectWindows.showAtLocation(myTitleBar, Gravity.BOTTOM, 0, 0);
                        signSelectWindows.setListener(new SignSelectWindows.OnItemSelectListener() {
                            @Override
                            public void onItemSelect(int type) {
                                // Selection mode ends with this pick, so the label goes back to
                                // its entry text.
                                myTitleBar.setRightRightTextBt("批量签到");
                                signSelectWindows.dismiss();
                                Sign(course.getCourseGuid(), memberGuidList, type);
                                adapter.setSelectState(false);
                            }
                        });
                    } else {
                        // With no member checked, the mode is left and the label reset, so the
                        // next press starts selection again.
                        myTitleBar.setRightRightTextBt("批量签到");
                        adapter.setSelectState(false);
                        SchoolTeacher.getInstance().showToast("请选择学员");
                    }
                } else {
                    // Selection mode is entered only when there are members to pick.
                    if (memberList != null && memberList.size() > 0) {
                        //如果为非选中状态
                        adapter.setSelectState(true);
                        myTitleBar.setRightRightTextBt("选择完成");
                    }
                }
            }
        });
    }

    /**
     * Rebuilds memberGuidList from scratch on each call, appending every selected member's id and
     * a comma, in list order.
     */
    private void checkGuidList() {
        memberGuidList = "";
        for (int i = 0; i < memberList.size(); i++) {
            if (memberList.get(i).isSelect()) {
                memberGuidList = memberGuidList + memberList.get(i).getMemberGuid() + ",";
            }
        }
    }


//=======================================数据初始化=====================================================


    /**
     * 列表数据初始化
     */
    private void initListView(List<CourseMember> list) {
        // Only a non-empty list replaces the rows. Null or empty input keeps the current members,
        // and the empty image then reflects whatever memberList still holds.
        if (list != null && list.size() > 0) {
            memberList.clear();
            memberList.addAll(list);
            adapter.notifyDataSetChanged();
        }
        if (memberList.size() > 0) {
            noneView.setVisibility(View.GONE);
        } else {
            noneView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 签到
     */
    private void Sign(String courseGuid, String memberguids, final int type) {
        // onResponse dismisses this dialog before the reload, and the reload uses mode 1, so no
        // second dialog opens.
        DialogUtils.dialogShow(this);
        // The sign type is sent as its decimal string, so 2 becomes "2".
        SchoolTeacher.getInstance().getTeacherAction().BatchSignIn(this, courseGuid, memberguids, type + "",
                new ObjectCallBack(StringResult.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        StringResult result = (StringResult) response;
                        DialogUtils.dialogDismiss();
                        if (result != null) {
                            if (result.IsSuccess()) {
                                // The server's result text becomes the tips popup body, shown over
                                // the list.
                                signTipsWindows.setTips(result.getResult());
                                signTipsWindows.show(listView);
                                //刷新列表
                                getCourseList(1);
                            } else {
                                SchoolTeacher.getInstance().showToast(result.getTips());
                            }
                        } else {
                            SchoolTeacher.getInstance().showToast("签到失败");
                        }
                    }
                });
    }

    /**
     * Callback the adapter uses to report a row's member guid string and its position; this
     * screen's handler ignores the position.
     */
    public interface OnItemSelectListener {
        void onItemSelect(String guid, int position);
    }
}
