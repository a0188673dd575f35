/*
 * Records a leave for one student in one class session. The member and course arrive as intent
 * extras, and the screen shows the student, the session and the hours the server says remain. The
 * teacher picks an hour deduction from 0 to 10 and types a reason, then submits. On success it
 * broadcasts the member-course guid so the student list can mark the row, and closes. onCreate
 * must bind the views in initView before setText writes to them, and it finishes early if either
 * extra is missing.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.Course;
import com.lorvenix.eduteacher.bean.CourseMember;
import com.lorvenix.eduteacher.bean.StringResult;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.TitleBar;

import okhttp3.Call;

public class LeaveActivity extends BaseActivity {

    TitleBar myTitleBar;
    PullToRefreshScrollView scrollView;

    TextView name;
    TextView lesson;
    TextView account;
    TextView reduce;
    EditText reason;

    /**
     * Both come only from the intent extras. onCreate finishes before anything uses them if either
     * is null, so the later methods assume they are set.
     */
    private CourseMember member;
    private Course course;
    /**
     * Hours to deduct, changed only by the minus and plus buttons and kept within 0..10. It starts
     * at 0, so submitting without pressing either button deducts 0 hours.
     */
    private int reduceAccount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        Bundle bundle = getIntent().getExtras();
        member = (CourseMember) bundle.get("member");
        course = (Course) bundle.get("course");
        // The member-course guid is required as well, because LeaveOperate submits it and
        // sendBroadcast sends it as the row key.
        if (member == null || member.getMemberCourseGuid() == null || course == null) {
            finish();
            return;
        }
        // The order matters: setText writes into the TextViews that initView binds, so initView
        // has to come first.
        initBar();
        initView();
        setText();
        // Type 0 is the first load and shows the blocking dialog.
        GetClassHourByMemberGuid(0);
    }

    private void setText() {
        // The leave count and room name go through StringUtil.getText, with "0" and "" passed as
        // the second argument for each.
        name.setText("学员：" + member.getRealName() + "(已累计请假" + StringUtil.getText(member.getLeaveNum(), "0") + "次)");
        lesson.setText("班级：" + course.getCourseName() + "(" + StringUtil.TimeToTime(course.getCourseDate(), "yyyy年MM月dd日") + " " + course.getClassSectionName() + " " + StringUtil.getText(course.getRoomName(), "") + ")应扣" + member.getReduceHours() + "课时");
    }

    private void initBar() {
        myTitleBar = (TitleBar) findViewById(R.id.my_title_bar);
        myTitleBar.setLeftBt(R.string.backimg);
        myTitleBar.setBarTitle(member.getRealName());
        myTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void initView() {
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        name = (TextView) findViewById(R.id.name);
        lesson = (TextView) findViewById(R.id.leason);
        account = (TextView) findViewById(R.id.account);
        reduce = (TextView) findViewById(R.id.reduce);
        reason = (EditText) findViewById(R.id.reason);

        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Checkleave();
            }
        });

        findViewById(R.id.cout).setOnClickListener(listener);
        findViewById(R.id.add).setOnClickListener(listener);

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                GetClassHourByMemberGuid(1);
            }
        });
    }

    /**
     * One listener serves both buttons and branches on the view id. At 10 a plus press changes
     * nothing, and at 0 a minus press changes nothing. The label is rewritten only when the value
     * actually moves, for example from 3 to 4.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (R.id.cout == view.getId()) {
                if(reduceAccount>0) {
                    reduceAccount--;
                    reduce.setText(""+reduceAccount);
                }
            } else if (R.id.add == view.getId()){
                if(reduceAccount<10) {
                    reduceAccount++;
                    reduce.setText(""+reduceAccount);
                }
            }
        }
    };


    /**
     * The reason is trimmed, so input of only spaces has length 0 and gets the prompt toast
     * instead of a request.
     */
    private void Checkleave() {
        String reasons = reason.getEditableText().toString().trim();
        if(reasons != null && reasons.length()>0) {
            LeaveOperate(reasons);
        } else {
            SchoolTeacher.getInstance().showToast("请输入请假理由");
        }
    }


    /**
     * type 0 shows the progress dialog, and type 1 comes from pull-to-refresh, which already shows
     * its own indicator. Hours are looked up by member guid, not member-course guid, so the figure
     * is for the student rather than this one session.
     */
    private void GetClassHourByMemberGuid(int type) {
        if (type == 0)
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getTeacherAction().GetClassHourByMemberGuid(this, member.getMemberGuid(), new ObjectCallBack(StringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Ends the pull indicator on failure as well, otherwise it would stay spinning.
                scrollView.onRefreshComplete();
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                scrollView.onRefreshComplete();
                StringResult result = (StringResult)response;
                if(result !=null){
                    // The server's result string is shown as it comes, with no formatting.
                    account.setText("剩余课时：" + result.getResult());
                }
            }
        });
    }

    private void LeaveOperate(String reason) {
        DialogUtils.dialogShow(this);
        // The deduction goes as a decimal string, for example 2 becomes "2", together with the
        // trimmed reason and the member-course guid.
        SchoolTeacher.getInstance().getTeacherAction().LeaveOperate(this, member.getMemberCourseGuid(), reason, ""+reduceAccount,new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult baseResult = (BaseResult)response;
                if(baseResult != null){
                    if(baseResult.IsSuccess()){
                        SchoolTeacher.getInstance().showToast("请假成功");
                        // The broadcast is sent before finish, so the list screen's receiver can
                        // update the row while this screen closes.
                        sendBroadcast();
                        finish();
                    }else{
                        // On an unsuccessful result the screen stays open and shows the server's
                        // tip, so the teacher can change the input and retry.
                        SchoolTeacher.getInstance().showToast(baseResult.getTips());
                    }
                }else{
                    SchoolTeacher.getInstance().showToast("请假失败");
                }
            }
        });
    }

    /**
     * This is a global broadcast, not a local one. LeaveCourseStudentActivity registers for this
     * same action string and reads the "membercourseguid" extra.
     */
    private void sendBroadcast() {
        Intent intent = new Intent("com.lorvenix.teacher.LeaveSure");
        intent.putExtra("membercourseguid",member.getMemberCourseGuid());
        sendBroadcast(intent);
    }
}
