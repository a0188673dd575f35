/*
 * Lists the students of one course, fetched from the server by course guid, with pull-to-refresh
 * and an empty-state image. A receiver registered in onCreate and unregistered in onDestroy
 * listens for the leave-confirmed action. When it fires, the matching row is marked as on leave
 * locally, without reloading. memberList is the single list object the adapter holds, so every
 * update changes its contents in place and then notifies the adapter.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.LeaveCourseStudentAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.Course;
import com.lorvenix.eduteacher.bean.CourseMember;
import com.lorvenix.eduteacher.bean.CourseMemberBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LeaveCourseStudentActivity extends BaseActivity {

    private TitleBar myTitleBar;
    private PullToRefreshListView listView;
    private ImageView noneView;
    private LeaveCourseStudentAdapter adapter;
    /**
     * Never reassigned after initView. It is only cleared and refilled, so the adapter always
     * reads this same instance.
     */
    private List<CourseMember> memberList;
    private Course course;


    /**
     * Fires after LeaveActivity succeeds. The extra holds the member-course guid of the student
     * who was given leave.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.lorvenix.teacher.LeaveSure".equals(intent.getAction())){
                String memberguid = intent.getStringExtra("membercourseguid");
                refreshList(memberguid);
            }
        }
    };

    /**
     * Matches rows on the member-course guid and sets that row's status code and sign label. A
     * null guid or an empty list makes no change.
     */
    private void refreshList(String guid){
        if(memberList != null && memberList.size()>0 && guid != null){
            for(int i = 0;i < memberList.size();i++){
                if(guid.equals(memberList.get(i).getMemberCourseGuid())){
                    memberList.get(i).setDoStatus(42);
                    memberList.get(i).setSignStatus("请假");
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_course);
        // The receiver is registered before the course check, so the early finish below still
        // pairs with the unregister in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lorvenix.teacher.LeaveSure");
        registerReceiver(receiver, intentFilter);

        // The course extra is required. A missing course or course guid shows a toast and closes
        // the screen.
        course = (Course) getIntent().getExtras().get("course");
        if (course == null || course.getCourseGuid() == null) {
            SchoolTeacher.getInstance().showToast("无法获取课程信息");
            finish();
            return;
        }
        initBar();
        initView();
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
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getCourseList(1);
                noneView.setVisibility(View.GONE);
            }
        });

        // The adapter gets the course and the same list object that memberList keeps.
        adapter = new LeaveCourseStudentAdapter(this,course);
        memberList = new ArrayList<>();
        adapter.setList(memberList);
        listView.setAdapter(adapter);
        // Called with null while the list is still empty, so the empty image shows until the first
        // response arrives.
        initListView(null);
        getCourseList(0);
    }

    /**
     * type 0 is the first load, shown with the blocking dialog. Type 1 is a pull refresh, which
     * relies on the list's own indicator.
     */
    private void getCourseList(int type) {
        if (type == 0)
            DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getTeacherAction().GetMemberListByCourseGuid(this,course.getCourseGuid(), new ObjectCallBack(CourseMemberBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                listView.onRefreshComplete();
                // With null the rows already shown stay, and the empty image appears only if there
                // were none.
                initListView(null);
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                listView.onRefreshComplete();
                if (response != null) {
                    CourseMemberBack result = (CourseMemberBack) response;
                    // An unsuccessful result leaves the current rows and the empty-state image
                    // unchanged.
                    if(result != null && result.IsSuccess()){
                        initListView(result.getResult());
                    }
                }
            }
        });
    }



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
    }

    /**
     * A null or empty list does not clear the rows. If a refresh returns 0 members after 5 were
     * shown, the 5 stay and the image stays hidden. Visibility always follows what memberList
     * holds after the update.
     */
    private void initListView(List<CourseMember> list) {
        if (list != null && list.size()>0){
            memberList.clear();
            memberList.addAll(list);
            adapter.notifyDataSetChanged();
        }
        if(memberList.size()>0){
            noneView.setVisibility(View.GONE);
        }else{
            noneView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here to match the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }
}
