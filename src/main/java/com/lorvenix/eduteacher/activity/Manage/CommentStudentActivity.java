/*
 * Shows the students enrolled in one course, passed in as the courseGuid extra, and opens the
 * comment screens for them. A row tap opens CommentInfoActivity for a student with status 0, or
 * CommentDetailActivity for status 1. The title bar's right button toggles a select mode in which
 * several students can be picked and sent to CommentInfoActivity together. A local broadcast,
 * registered in onCreate and removed in onDestroy, reports the students just commented on, and
 * their rows are switched to status 1 without a reload.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.MemberCourseAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.MemberCourse;
import com.lorvenix.eduteacher.bean.MemberCourseBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 课程评论  选人界面
 */
public class CommentStudentActivity extends BaseActivity {

    private PullToRefreshListView mListView;
    private ImageView noneView;
    private MemberCourseAdapter memberCourseAdapter;

    private List<MemberCourse> memberCourseList;
    private TitleBar titleBar;

    /**
     * Row taps are ignored while select mode is on. The code indexes memberCourseList with
     * position-1, treating row positions as starting at 1.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if ( !memberCourseAdapter.getSelecting() &&  (memberCourseList != null && memberCourseList.size()>position-1)) {

                List<MemberCourse> list = new ArrayList<MemberCourse>();
                list.add(memberCourseList.get(position-1));
                // Either screen receives a one-element list under MEMBERLIST. Any status other
                // than 0 or 1 does nothing.
                if(memberCourseList.get(position-1).getStatus() == 0) {
                    Intent intent = new Intent(CommentStudentActivity.this,CommentInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(CommentInfoActivity.MEMBERLIST,(Serializable) list);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(memberCourseList.get(position-1).getStatus() == 1){
                    Intent intent = new Intent(CommentStudentActivity.this,CommentDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(CommentInfoActivity.MEMBERLIST,(Serializable) list);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        }
    };

    /**
     * Toggles select mode. Leaving it collects every selected student and clears their select
     * flags, so the next round starts empty. It opens CommentInfoActivity only if at least one
     * student was picked, and the label is reset to "选择" either way.
     */
    private TitleBar.OnRightRightTextClickListener onRightRightTextClickListener = new TitleBar.OnRightRightTextClickListener() {
        @Override
        public void onClick() {
            if (memberCourseAdapter != null){
                if(memberCourseAdapter.getSelecting()){
                    memberCourseAdapter.setSelecting(false);

                    if(memberCourseList !=null) {
                        List<MemberCourse> temp = new ArrayList<MemberCourse>();
                        for (int i = 0; i < memberCourseList.size(); i++) {
                            if (memberCourseList.get(i).isSelect()) {
                                temp.add(memberCourseList.get(i));
                                memberCourseList.get(i).setSelect(false);
                            }
                        }

                        if (temp.size() > 0) {
                            Intent intent = new Intent(CommentStudentActivity.this, CommentInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(CommentInfoActivity.MEMBERLIST, (Serializable) temp);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    titleBar.setRightRightTextBt("选择");
                } else {
                    memberCourseAdapter.setSelecting(true);
                    titleBar.setRightRightTextBt("完成");
                }
            }
        }
    };

    /**
     * Course key taken from the intent and sent with every student list request.
     */
    private String courseGuid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_student);

        courseGuid = getIntent().getStringExtra("courseGuid");

        if (courseGuid==null){
            finish();
            SchoolTeacher.getInstance().showToast("无法获取课程详情");
        }

        //注册广播
        IntentFilter filter = new IntentFilter("com.lorvenix.eduteacher.AddComemntList");
        // The receiver stays registered for the activity's whole life, so a submit in
        // CommentInfoActivity updates this list while it waits in the back stack.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        initBar();
        initView();
        getStudentList(ListViewUnits.Mode.NORMAL);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 广播刷新list消息
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries the students just submitted, under
            // CommentInfoActivity.MEMBERLIST.
            if(intent.getAction()== "com.lorvenix.eduteacher.AddComemntList") {
                List<MemberCourse> temp = (List<MemberCourse>) intent.getExtras().getSerializable(CommentInfoActivity.MEMBERLIST);
                changeListState(temp);
            }
        }
    };



    private void initView() {

        mListView = (PullToRefreshListView)findViewById(R.id.listview);
        noneView = (ImageView)findViewById(R.id.noneview);

        mListView.setOnItemClickListener(onItemClickListener);

        memberCourseAdapter = new MemberCourseAdapter(this);
        // This list is handed to the adapter; setMemberCourseList and changeListState change it in
        // place so the adapter sees each update.
        memberCourseList =  new ArrayList<MemberCourse>();
        memberCourseAdapter.setList(memberCourseList);
        mListView.setAdapter(memberCourseAdapter);
    }

    private void initBar() {
        titleBar = (TitleBar)findViewById(R.id.my_title_bar);
        titleBar.setBarTitle(R.string.comment);
        titleBar.setLeftBt(R.string.backimg);

        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {finish();}
        });

        titleBar.setRightRightTextBt("选择");
        titleBar.setOnRightRightTextClickListener(onRightRightTextClickListener);
    }

    /**
     * 获取学员列表
     */
    public void getStudentList(final ListViewUnits.Mode mode) {
        // Only a NORMAL load shows the progress dialog. Both callbacks end the pull-to-refresh
        // indicator with onRefreshComplete.
        if (mode == ListViewUnits.Mode.NORMAL) DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getTeacherAction().GetMemberCourse(this, courseGuid, new ObjectCallBack(MemberCourseBack.class) {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mListView.onRefreshComplete();
                // Passing null keeps any rows already shown and only updates the empty
                // placeholder.
                setMemberCourseList(null);
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                mListView.onRefreshComplete();
                MemberCourseBack result = (MemberCourseBack) response;

                // A null or unsuccessful response is treated like an error, so the existing rows
                // stay.
                if (result != null && result.IsSuccess()) {
                    setMemberCourseList(result.getData());
                } else {
                    setMemberCourseList(null);
                }
            }
        });
    }

    /**
     * 显示学员列表
     *
     * @param memberCourseList 要显示的数据
     */
    public void setMemberCourseList(List<MemberCourse> memberCourseList) {
        // The parameter shadows the field. Null leaves the current rows in place, while a non-null
        // list, even an empty one, replaces them.
        if (memberCourseList != null) {
            this.memberCourseList.clear();
            this.memberCourseList.addAll(memberCourseList);
            memberCourseAdapter.notifyDataSetChanged();
        }

        // The empty placeholder follows the adapter's count, so it shows after a failed first load
        // and hides once rows exist.
        if (memberCourseAdapter.getCount() < 1) {
            noneView.setVisibility(View.VISIBLE);
        } else {
            noneView.setVisibility(View.GONE);
        }
    }



    /**
     * Sets status 1 on each row whose memberCourseGuid equals a submitted one. Example: submitting
     * [g2] over rows [g1, g2, g3] changes only the second row, so a later tap on it opens
     * CommentDetailActivity.
     */
    private void changeListState(List<MemberCourse> list){

        if(list !=null && memberCourseList!=null) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < memberCourseList.size(); j++) {
                    if (list.get(i).getMemberCourseGuid().equals(memberCourseList.get(j).getMemberCourseGuid())) {
                        memberCourseList.get(j).setStatus(1);
                    }
                }
            }
            memberCourseAdapter.notifyDataSetChanged();
        }
    }


}
