/*
 * Builds and submits a follow-up record for one member, whose guid and name come from the
 * launching intent. onCreate wires the title bar, views and a shared click handler, creates an
 * empty follow-type popup, then asks the server for follow types; on success they fill the popup
 * and the first becomes the default. The user sets a visit time and a next follow-up time with
 * date pickers, and picks a trial course and an activity in two child screens whose results arrive
 * in onActivityResult; each choice can be cleared through its icon. The title bar's right text
 * calls saveFollowDetail, which posts the record, broadcasts locally on success and closes.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseFragmentActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.DoData;
import com.lorvenix.eduteacher.bean.FollowType;
import com.lorvenix.eduteacher.bean.FollowTypeBack;
import com.lorvenix.eduteacher.bean.TeachCourse;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.MyDateTimePickerDialog;
import com.lorvenix.eduteacher.view.MyPopuWindows.SelectPopuWindows;
import com.lorvenix.eduteacher.view.MyTextView;
import com.lorvenix.eduteacher.view.TitleBar;
import com.lorvenix.eduteacher.view.pickerview.TimePickerDialog;
import com.lorvenix.eduteacher.view.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.List;

public class AddFollowUpDetailActivity extends BaseFragmentActivity {
    private TitleBar titleBar;

    private TextView type;
    private TextView experience;
    private TextView visit;
    private TextView activity;
    private TextView next;

    private EditText noteEt;

    /**
     * Seed value in milliseconds for the visit-time picker; it starts at now and is reset to now
     * when the visit is cleared.
     */
    private long currentTime;
    /**
     * Seed value in milliseconds for the next-follow-up picker, handled the same way as
     * currentTime.
     */
    private long nextTime;

    /**
     * Course and activity returned by the child screens; null means none chosen, which is what
     * saveFollowDetail tests.
     */
    private TeachCourse teachCourse;
    private DoData doData;
    private String memberGuid;
    private String memberName;
    private String memberStatus;

    /**
     * Kept in the same order as the popup's items, since both come from the same list via
     * getListFromType, so a popup position indexes straight into it.
     */
    private List<FollowType> followTypeList;
    private SelectPopuWindows typeWindows;
    /**
     * Guid of the chosen follow type; it stays null until the default is set or the user picks
     * one, and is sent as an empty string if still null.
     */
    private String followGuid;

    private LinearLayout visitLayout;
    private LinearLayout typeLayout;
    private LinearLayout experienceLayout;
    private LinearLayout activityLayout;
    private LinearLayout nextLayout;

    /**
     * Request codes that let onActivityResult tell the course screen from the activity screen.
     */
    private static final int CourseCode = 11;
    private static final int ActivityCode = 22;

    /**
     * Icons that show deleteimg while their row holds a value and right_in while it is empty;
     * tapping one clears its row.
     */
    private MyTextView timeImg;
    private MyTextView activityImg;
    private MyTextView courseImg;
    private MyTextView nextImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_follow_up_detail);

        memberGuid = getIntent().getStringExtra("memberguid");
        memberName = getIntent().getStringExtra("memberName");
        memberStatus = getIntent().getStringExtra("memberStatus");
        // Both pickers open at the current time until the user picks another.
        currentTime = DateUtils.getCurrentTime();
        nextTime = DateUtils.getCurrentTime();
        // initView must run before GetFollowType, whose callback writes to the type view, and
        // initData must run before it too, because the callback calls typeWindows.setMenuItemList.
        initBar();
        initView();
        initData();
        GetFollowType();
    }

    private void initData() {
        followTypeList = new ArrayList<>();
        // Created with an empty item list, so typeWindows is non-null if the type row is tapped
        // before the server answers.
        typeWindows = new SelectPopuWindows(this);
        typeWindows.setMenuTitle("选择跟进方式");
        typeWindows.setMenuItemList(getListFromType(followTypeList));
    }

    private void initView() {
        visitLayout = (LinearLayout)findViewById(R.id.visit_layout);
        typeLayout = (LinearLayout)findViewById(R.id.type_layout);
        experienceLayout = (LinearLayout)findViewById(R.id.experience_layout);
        activityLayout = (LinearLayout)findViewById(R.id.activity_layout);
        nextLayout = (LinearLayout)findViewById(R.id.next_layout);

        visitLayout.setOnClickListener(onClickListener);
        typeLayout.setOnClickListener(onClickListener);
        experienceLayout.setOnClickListener(onClickListener);
        activityLayout.setOnClickListener(onClickListener);
        nextLayout.setOnClickListener(onClickListener);

        noteEt = (EditText)findViewById(R.id.content);

        experience = (TextView)findViewById(R.id.experience);
        type = (TextView)findViewById(R.id.type);
        visit = (TextView)findViewById(R.id.visit);
        activity = (TextView)findViewById(R.id.activity);
        next = (TextView)findViewById(R.id.next);

        timeImg = (MyTextView)findViewById(R.id.time_img);
        courseImg = (MyTextView)findViewById(R.id.course_img);
        activityImg = (MyTextView)findViewById(R.id.activity_img);
        nextImg = (MyTextView)findViewById(R.id.next_img);

        timeImg.setOnClickListener(onClickListener);
        courseImg.setOnClickListener(onClickListener);
        activityImg.setOnClickListener(onClickListener);
        nextImg.setOnClickListener(onClickListener);
    }

    private void GetFollowType() {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getMenuAction().GetFollowType(AddFollowUpDetailActivity.this, new ObjectCallBack(FollowTypeBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                FollowTypeBack result = (FollowTypeBack)response;
                // On a null or failed result only a toast is shown; the list stays empty and no
                // default type is set.
                if(result != null && result.IsSuccess()){
                    followTypeList = result.getData();
                    typeWindows.setMenuItemList(getListFromType(followTypeList));
                    // Fills the type row and followGuid with the first returned type.
                    setFollowType(followTypeList);
                }else{
                    SchoolTeacher.getInstance().showToast("获取跟进方式失败");
                }
            }
        });
    }


    private void initBar(){
        titleBar = (TitleBar)findViewById(R.id.my_title_bar);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setBarTitle("添加跟进");
        titleBar.setRightRightTextBt("添加");
        titleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                saveFollowDetail();
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.type_layout){
                typeWindows.show(typeLayout);
                // The listener is set again each time the popup opens; the size check below keeps
                // a stale position from indexing past the list.
                typeWindows.setOnMenuItemClickListener(new SelectPopuWindows.OnMenuItemSelectListener() {
                    @Override
                    public void OnMenuItemSelect(int position) {
                        if(followTypeList != null && followTypeList.size() > position) {
                            type.setText(followTypeList.get(position).getParamName());
                            typeWindows.dismiss();
                            followGuid = followTypeList.get(position).getParamGuid();
                        }
                    }
                });
            }else if(v.getId() == R.id.experience_layout){
                Intent intent = new Intent(AddFollowUpDetailActivity.this,AddFollowUpDetailCourseActivity.class);
                startActivityForResult(intent,CourseCode);
            }else if(v.getId() == R.id.visit_layout){
                // On a chosen date the millis are stored, shown as text and the icon switches to
                // delete; cancelling only empties the text, so currentTime keeps the last picked
                // value and the icon is not reset.
                MyDateTimePickerDialog.mDialogAllShow(AddFollowUpDetailActivity.this, getSupportFragmentManager(), currentTime, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        currentTime = millseconds;
                        visit.setText(DateUtils.getCurrentDateTime(currentTime));
                        timeImg.setText(R.string.deleteimg);
                    }

                    @Override
                    public void onCancle(TimePickerDialog timePickerView) {
                        visit.setText("");
                    }
                });
            }else if(v.getId() == R.id.activity_layout){
                Intent intent = new Intent(AddFollowUpDetailActivity.this,AddFollowUpDetailDoActivity.class);
                startActivityForResult(intent,ActivityCode);
            }else if(v.getId() == R.id.next_layout){
                MyDateTimePickerDialog.mDialogAllShow(AddFollowUpDetailActivity.this, getSupportFragmentManager(), nextTime, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        nextTime = millseconds;
                        next.setText(DateUtils.getCurrentDateTime(nextTime));
                        nextImg.setText(R.string.deleteimg);
                    }

                    @Override
                    public void onCancle(TimePickerDialog timePickerView) {
                        next.setText("");
                    }
                });
            }else if(R.id.time_img == v.getId()){
                // Clearing empties the text, which saveFollowDetail reads to decide that no visit
                // took place.
                currentTime = DateUtils.getCurrentTime();
                visit.setText("");
                timeImg.setText(R.string.right_in);
            }else if(R.id.next_img == v.getId()){
                nextTime = DateUtils.getCurrentTime();
                next.setText("");
                nextImg.setText(R.string.right_in);
            }else if(R.id.course_img == v.getId()){
                // Clearing only acts when a course is set, so the icon is not reset needlessly.
                if(teachCourse != null) {
                    teachCourse = null;
                    experience.setText("");
                    courseImg.setText(R.string.right_in);
                }
            }else if(R.id.activity_img == v.getId()){
                if(doData != null){
                    doData = null;
                    activity.setText("");
                    activityImg.setText(R.string.right_in);
                }
            }
        }
    };

    /**
     * Maps each type to its name in the same order; a null list gives an empty list.
     */
    private List<String> getListFromType(List<FollowType> list){
        List<String> slist = new ArrayList<>();
        if(list != null){
            for(int i = 0;i < list.size();i++){
                slist.add(list.get(i).getParamName());
            }
        }
        return slist;
    }

    /**
     * Assembles the request from the screen state. visitway holds three comma-terminated flags for
     * visit, course and activity; for example a visit and an activity with no course give
     * "1,0,1,". content is the trimmed note, a semicolon, then one text segment per chosen item,
     * such as "called;" followed by the member's visit sentence when only a visit is set.
     */
    public void saveFollowDetail(){
        String content = "";
        String visitway = "";
        String Visitdate = visit.getText().toString();
        String nextdate = next.getText().toString();
        // The visit flag follows the displayed text, not currentTime, so an emptied visit row
        // counts as no visit.
        if(Visitdate != null && Visitdate.length() > 0){
            visitway = visitway + "1,";
            content = memberName + "到中心参观；";
        }else{
            visitway = visitway + "0,";
        }

        String courseGuid;
        if(teachCourse != null) {
            courseGuid = teachCourse.getCourseGuid();
            visitway = visitway + "1,";
            content = content + teachCourse.getRoomName() + teachCourse.getTeachers()+"的课程，上课时间：" + teachCourse.getCourseTime() + "；";
        }else {
            courseGuid = "";
            visitway = visitway + "0,";
        }

        String doGuid;
        if(doData != null) {
            doGuid = doData.getDoGuid();
            visitway = visitway + "1,";
            content = content + doData.getDoTitle() + "时间：" + doData.getStartTime() + "至" + doData.getEndTime() + "地点：" + doData.getAddress();
        }else {
            doGuid = "";
            visitway = visitway + "0,";
        }

        if(followGuid == null){
            followGuid = "";
        }

        String notes = noteEt.getEditableText().toString().trim();

        if(nextdate == null){
            nextdate = "";
        }

        // The user's note always leads the content, even when it is empty.
        content = notes + ";" + content;

        DialogUtils.dialogShow(AddFollowUpDetailActivity.this);
        // A final copy is needed because the anonymous callback captures it.
        final String finalNextdate = nextdate;
        // Visit and next dates are sent as the displayed text strings, not as millis.
        SchoolTeacher.getInstance().getMenuAction().AddFollowData(AddFollowUpDetailActivity.this,memberGuid, followGuid,content,visitway,Visitdate,courseGuid,doGuid,notes,nextdate, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                BaseResult result = (BaseResult)response;
                DialogUtils.dialogDismiss();
                // A null result only dismisses the dialog. On success the local broadcast carries
                // the member guid, the current time formatted as followTime and the next-date
                // text, then the screen closes; the server's tips are toasted on success and on
                // failure alike.
                if(result != null){
                    if(result.IsSuccess()){
                        Intent intent = new Intent("com.lorvenix.teacher.AddFollowUpDetail");
                        intent.putExtra("memberGuid",memberGuid);
                        intent.putExtra("followTime", DateUtils.getCurrentDate("yyyy年MM月dd日 HH:mm"));
                        intent.putExtra("nextFollowTime", finalNextdate);
                        LocalBroadcastManager.getInstance(AddFollowUpDetailActivity.this).sendBroadcast(intent);
                        finish();
                    }
                    SchoolTeacher.getInstance().showToast(result.getTips());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as backing out of a child screen, leave the current
        // selection unchanged.
        if(resultCode == RESULT_OK){
            if(requestCode == ActivityCode){
                // The keys "do" and "course" must match what each child screen puts in its result
                // bundle.
                doData = (DoData)data.getExtras().getSerializable("do");
                setText();
            }else if(requestCode == CourseCode){
                teachCourse = (TeachCourse)data.getExtras().getSerializable("course");
                setText();
            }
        }
    }

    //更新已选活动和体验听课
    public void setText(){
        // Updates only the rows whose value is set; a null course or activity leaves its row as it
        // is.
        if(doData != null){
            activity.setText(doData.getDoTitle());
            activityImg.setText(R.string.deleteimg);
        }
        if(teachCourse != null){
            experience.setText(teachCourse.getLessonName());
            courseImg.setText(R.string.deleteimg);
        }
    }

    //获取全部跟进方式后，将第一项设置为默认跟进方式
    public void setFollowType(List<FollowType> followTypeList){
        // Takes the first type as the default only when the list is non-empty and that entry is
        // non-null.
        if(followTypeList != null && followTypeList.size() > 0){
            if(followTypeList.get(0) != null){
                type.setText(followTypeList.get(0).getParamName());
                followGuid = followTypeList.get(0).getParamGuid();
            }
        }
    }
}
