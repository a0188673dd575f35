/*
 * Shows one student's feedback for a single lesson and lets the teacher post replies to it. The
 * feedback covers the course details, the teacher's comment, per-item scores laid out in two
 * columns, and a thread of replies. onCreate resolves memberCourseGuid from the launching intent,
 * registers a local broadcast receiver, builds the title bar and views, and then calls
 * GetFeedBackInfo. That call's response fills the course fields, the replies and the scores.
 * Pull-to-refresh, a successful reply and a matching broadcast all rerun the same fetch, and
 * SchoolTeacher's PeiXun or ZaoJiao mode decides which score source is drawn.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.CommentReplayAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.CommentReply;
import com.lorvenix.eduteacher.bean.CommetInfoScore;
import com.lorvenix.eduteacher.bean.FeedBackInfo;
import com.lorvenix.eduteacher.bean.FeedBackInfoBack;
import com.lorvenix.eduteacher.bean.MemberCourse;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.CommentPoint;
import com.lorvenix.eduteacher.view.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CommentDetailActivity extends BaseActivity {

    private TitleBar titleBar;
    private PullToRefreshScrollView scrollView;
    private TextView courseName, teacher, address, time, student, teacherComment;
    private ListView listView;
    private List<CommentReply> commentReplyList;
    private CommentReplayAdapter adapter;
    private EditText replayEditText;
    private TextView replayBtn;
    private LinearLayout leftLayout, rightLayout;

    /**
     * Identifies the lesson record for every fetch and reply. It is set once in onCreate and
     * compared against incoming broadcasts.
     */
    private String memberCourseGuid;
    /**
     * First row of dtmember from the latest successful response; it stays null until one arrives,
     * and initCourse does nothing while it is null.
     */
    private FeedBackInfo feedBackInfo;
    /**
     * Extra key for a Serializable List<MemberCourse>. Only the first element's guid is read, both
     * on launch and in the receiver, and the same key is used when opening CommentInfoActivity.
     */
    public final static String MEMBERLIST = "membercourselist";
    /**
     * Plain string extra, read only when the MEMBERLIST extra is absent or empty.
     */
    public final static String MEMBERCOURSEGUID = "memberCourseGuid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        // Unchecked cast. A non-empty list takes priority over the MEMBERCOURSEGUID extra.
        List<MemberCourse> memberCourseList = (List<MemberCourse>) getIntent().getExtras().getSerializable(MEMBERLIST);
        if (memberCourseList != null && memberCourseList.size() > 0) {
            memberCourseGuid = memberCourseList.get(0).getMemberCourseGuid();
        } else {
            memberCourseGuid = getIntent().getStringExtra(MEMBERCOURSEGUID);
        }
        // Without a guid there is nothing to load, so a toast is shown and the activity is closed.
        if (memberCourseGuid == null) {
            SchoolTeacher.getInstance().showToast("找不到学员信息");
            finish();
        }
        // The action string must match the sender's exactly. The receiver is unregistered in
        // onDestroy so it does not outlive the activity.
        IntentFilter intentFilter = new IntentFilter("com.lorvenix.eduteacher.AddComemntList");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        initBar();
        initView();
        // NORMAL mode shows a blocking dialog. The refresh paths pass PULL_FROM_START and rely on
        // the pull indicator instead.
        GetFeedBackInfo(memberCourseGuid, ListViewUnits.Mode.NORMAL);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initView() {
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        courseName = (TextView) findViewById(R.id.course_name);
        teacher = (TextView) findViewById(R.id.teacher);
        address = (TextView) findViewById(R.id.room);
        time = (TextView) findViewById(R.id.time);
        student = (TextView) findViewById(R.id.student);
        leftLayout = (LinearLayout) findViewById(R.id.left_layout);
        rightLayout = (LinearLayout) findViewById(R.id.right_layout);
        teacherComment = (TextView) findViewById(R.id.teacher_comment);
        listView = (ListView) findViewById(R.id.listview);
        // The adapter keeps this same list instance, so initReplay mutates it in place instead of
        // replacing it.
        commentReplyList = new ArrayList<CommentReply>();
        adapter = new CommentReplayAdapter(this);
        adapter.setList(commentReplyList);
        listView.setAdapter(adapter);
        // The ListView sits inside a scroll view, so its height is set explicitly from its
        // children. This is repeated after every data change in initReplay.
        ListViewUnits.setListViewHeightBasedOnChildren(listView);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                GetFeedBackInfo(memberCourseGuid, ListViewUnits.Mode.PULL_FROM_START);
            }
        });
        replayEditText = (EditText) findViewById(R.id.replay_edittext);
        replayBtn = (TextView) findViewById(R.id.replay);
        replayBtn.setOnClickListener(onClickListener);

    }

    /**
     * Fills the header texts from feedBackInfo. The course time is formatted to hours and minutes,
     * and the feedback text is passed to StringUtil.getText together with a fixed fallback string.
     */
    public void initCourse() {
        if (feedBackInfo != null) {
            courseName.setText(feedBackInfo.getLessonName());
            teacher.setText("上课老师：" + feedBackInfo.getTeachers());
            address.setText("上课地点：" + feedBackInfo.getRoomName());
            time.setText("上课时间：" + StringUtil.TimeToTime(feedBackInfo.getCourseTime(), "HH:mm"));
            student.setText("上课学生：" + feedBackInfo.getMemberName());
            teacherComment.setText(StringUtil.getText(feedBackInfo.getFeedBackInfo(), "无"));

        }

    }

    /**
     * Splits the scores across two columns: the first size/2 items go left and the rest go right.
     * For example, 5 items give halfCount 2, so indices 0–1 go left and 2–4 go right, and the
     * right column holds the extra item when the count is odd. A null or empty list leaves the
     * existing column views untouched.
     */
    public void initPointPeixun(List<CommetInfoScore> list) {
        if (list != null && list.size() > 0) {
            if (list != null && list.size() > 0) {
                int halfCount = list.size() / 2;
                leftLayout.removeAllViews();
                rightLayout.removeAllViews();
                for (int i = 0; i < halfCount; i++) {
                    View barview = LayoutInflater.from(this).inflate(R.layout.com_detail_preschool_item_item, null);
                    TextView textView = (TextView) barview.findViewById(R.id.typename);
                    CommentPoint commentPoint = (CommentPoint) barview.findViewById(R.id.point);
                    textView.setText(list.get(i).getFeedBackName());
                    commentPoint.setCanSelect(true);
                    // Colours cycle through the three entries of colorList by row. The right-hand
                    // loop restarts i at 0, so row n in both columns gets the same colour.
                    commentPoint.setSelectColor(colorList[i % 3]);
                    if (list.get(i).getMaxPoint() != 0) {
                        // Scales the grade to five points and truncates: grade 7 of max 10 gives
                        // 0.7 × 5 = 3.5, which becomes 3. The float cast avoids integer division,
                        // which would give 0 for any grade below the maximum.
                        commentPoint.setPoint((int) (((float) list.get(i).getGrade() / list.get(i).getMaxPoint()) * 5));
                    } else {
                        // A zero maximum would divide by zero, so full marks are shown instead.
                        commentPoint.setPoint(5);
                    }
                    leftLayout.addView(barview);

                }
                // Runs list.size() − halfCount times, reading index i + halfCount, so every item
                // after the left half is placed.
                for (int i = 0; i < list.size() - halfCount; i++) {
                    View barview = LayoutInflater.from(this).inflate(R.layout.com_detail_preschool_item_item, null);
                    TextView textView = (TextView) barview.findViewById(R.id.typename);
                    CommentPoint commentPoint = (CommentPoint) barview.findViewById(R.id.point);
                    commentPoint.setCanSelect(true);
                    textView.setText(list.get(i + halfCount).getFeedBackName());
                    commentPoint.setSelectColor(colorList[i % 3]);
                    if (list.get(i + halfCount).getMaxPoint() != 0) {
                        commentPoint.setPoint((int) (((float) list.get(i + halfCount).getGrade() / list.get(i + halfCount).getMaxPoint()) * 5));
                    } else {
                        commentPoint.setPoint(5);
                    }
                    rightLayout.addView(barview);
                }
            }
        }

    }

    /**
     * A null or empty list returns early, so replies from an earlier load stay on screen.
     */
    public void initReplay(List<CommentReply> list) {
        if (list != null && list.size() > 0) {
            commentReplyList.clear();
            commentReplyList.addAll(list);
            adapter.notifyDataSetChanged();
            ListViewUnits.setListViewHeightBasedOnChildren(listView);
        }
    }

    /**
     * Fetches the feedback for Guid and redraws every section from the first dtmember row. mode
     * only controls whether the loading dialog is shown.
     */
    public void GetFeedBackInfo(String Guid, final ListViewUnits.Mode mode) {
        if (mode == ListViewUnits.Mode.NORMAL) {
            DialogUtils.dialogShow(this);
        }
        // ObjectCallBack is constructed with FeedBackInfoBack.class, and onResponse casts the
        // response to that type.
        SchoolTeacher.getInstance().getTeacherAction().GetFeedBackInfo(this, Guid, new ObjectCallBack(FeedBackInfoBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Stops the pull-to-refresh indicator so the scroll view can be pulled again.
                scrollView.onRefreshComplete();
            }

            @Override
            public void onResponse(Object response, int id) {
                // Dismissing the dialog and completing the refresh happen before any check, so
                // both clear even when the result is unsuccessful or empty.
                DialogUtils.dialogDismiss();
                scrollView.onRefreshComplete();
                FeedBackInfoBack result = (FeedBackInfoBack) response;
                // Only a successful result with at least one dtmember row updates the screen;
                // otherwise the previous data stays.
                if (result != null && result.IsSuccess() && result.getDtmember() != null && result.getDtmember().size() > 0) {
                    feedBackInfo = result.getDtmember().get(0);
                    initCourse();
                    initReplay(result.getDtrc());
                    if (SchoolTeacher.getInstance().isPeiXun()) {
                        List<CommetInfoScore> list = new ArrayList<CommetInfoScore>();
                        try {
                            // The first row's feedbackGrade is a JSON array string. On
                            // JSONException the empty list created above is kept, and
                            // initPointPeixun then draws nothing.
                            list = JSON.parseArray(result.getDtmember().get(0).getFeedbackGrade(), CommetInfoScore.class);
                        } catch (JSONException e) {
                            // malformed grade data leaves the score list empty
                        }
                        initPointPeixun(list);
                    } else if (SchoolTeacher.getInstance().isZaoJiao()) {
                        // In this mode every dtmember row is one scored item, so the whole list is
                        // passed rather than just the first row.
                        initPointZaoJiao(result.getDtmember());
                    }
                }
            }
        });
    }

    /**
     * Uses the same two-column split, colour cycling and five-point scaling as initPointPeixun,
     * but reads itemName and score from each FeedBackInfo row.
     */
    private void initPointZaoJiao(List<FeedBackInfo> list) {

        if (list != null && list.size() > 0) {
            int halfCount = list.size() / 2;
            leftLayout.removeAllViews();
            rightLayout.removeAllViews();
            for (int i = 0; i < halfCount; i++) {
                View barview = LayoutInflater.from(this).inflate(R.layout.com_detail_preschool_item_item, null);
                TextView textView = (TextView) barview.findViewById(R.id.typename);
                CommentPoint commentPoint = (CommentPoint) barview.findViewById(R.id.point);
                textView.setText(list.get(i).getItemName());
                commentPoint.setCanSelect(true);
                commentPoint.setSelectColor(colorList[i % 3]);
                if (list.get(i).getMaxPoint() != 0) {
                    commentPoint.setPoint((int) (((float) list.get(i).getScore() / list.get(i).getMaxPoint()) * 5));
                } else {
                    commentPoint.setPoint(5);
                }
                leftLayout.addView(barview);

            }
            for (int i = 0; i < list.size() - halfCount; i++) {
                View barview = LayoutInflater.from(this).inflate(R.layout.com_detail_preschool_item_item, null);
                TextView textView = (TextView) barview.findViewById(R.id.typename);
                CommentPoint commentPoint = (CommentPoint) barview.findViewById(R.id.point);
                commentPoint.setCanSelect(true);
                textView.setText(list.get(i + halfCount).getItemName());
                commentPoint.setSelectColor(colorList[i % 3]);
                if (list.get(i + halfCount).getMaxPoint() != 0) {
                    commentPoint.setPoint((int) (((float) list.get(i + halfCount).getScore() / list.get(i + halfCount).getMaxPoint()) * 5));
                } else {
                    commentPoint.setPoint(5);
                }
                rightLayout.addView(barview);
            }
        }
    }

    private void ReplyComment() {
        String comment = replayEditText.getEditableText().toString();
        // Empty input sends nothing. The field is cleared before the request, so the typed text is
        // not restored if the request fails.
        if (comment != null && comment.length() > 0) {
            replayEditText.setText("");
            DialogUtils.dialogShow(this);
            SchoolTeacher.getInstance().getTeacherAction().AddCommentReply(this, memberCourseGuid, comment, new ObjectCallBack(BaseResult.class) {
                @Override
                public void onResponse(Object response, int id) {
                    DialogUtils.dialogDismiss();
                    BaseResult result = (BaseResult) response;
                    if (result != null) {
                        if (result.IsSuccess()) {
                            // On success the feedback is fetched again in NORMAL mode so the new
                            // reply appears. The server's tip is shown as a toast whether or not
                            // the reply succeeded.
                            GetFeedBackInfo(memberCourseGuid, ListViewUnits.Mode.NORMAL);
                        }
                        SchoolTeacher.getInstance().showToast(result.getTips());
                    }
                }
            });
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ReplyComment();
        }
    };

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
        // The right text button opens CommentInfoActivity for the same lesson.
        titleBar.setRightRightTextBt("修改");
        titleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                if (memberCourseGuid != null) {
                    // Builds a one-element MemberCourse list carrying only the guid, the same
                    // shape onCreate accepts under MEMBERLIST.
                    List<MemberCourse> list = new ArrayList<MemberCourse>();
                    MemberCourse mc = new MemberCourse();
                    mc.setMemberCourseGuid(memberCourseGuid);
                    list.add(mc);
                    Intent intent = new Intent(CommentDetailActivity.this, CommentInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(MEMBERLIST, (Serializable) list);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Three opaque colours (orange, light blue and green) used to tint the score rows in turn.
     */
    private int[] colorList = {Color.argb(255, 255, 102, 0), Color.argb(255, 5, 184, 224), Color.argb(255, 102, 153, 0)};

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the action with the string registered in onCreate.
            if (intent.getAction() == "com.lorvenix.eduteacher.AddComemntList") {
                Bundle bundle = intent.getExtras();
                List<MemberCourse> list = (List<MemberCourse>) bundle.getSerializable(MEMBERLIST);
                if (list != null && list.size() > 0) {
                    // Only a broadcast whose first guid equals this activity's guid triggers a
                    // reload, so broadcasts for other lessons are ignored. The reload uses
                    // PULL_FROM_START, so no dialog appears.
                    if (memberCourseGuid != null && memberCourseGuid.equals(list.get(0).getMemberCourseGuid())) {
                        GetFeedBackInfo(memberCourseGuid, ListViewUnits.Mode.PULL_FROM_START);
                    }
                }
            }
        }
    };
}
