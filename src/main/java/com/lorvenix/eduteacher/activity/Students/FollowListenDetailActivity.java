/*
 * Shows one trial-lesson follow record handed over in the launching intent and lets the teacher
 * confirm the visit. onCreate reads the record, builds the title bar, views and popups, fills the
 * header, then starts two silent fetches: staff and member types. Their callbacks cache the lists
 * and preselect a receptionist and a student type. Tapping a row opens a popup from the cached
 * list, or fetches it first with a loading dialog if it is not loaded yet. The confirm button
 * checks state, type, receptionist, time and content in that order, sends the request, and on
 * success broadcasts the result locally and hides itself.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseFragmentActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.FollowListen;
import com.lorvenix.eduteacher.bean.MemberType;
import com.lorvenix.eduteacher.bean.MemberTypeFollowBack;
import com.lorvenix.eduteacher.bean.Staff;
import com.lorvenix.eduteacher.bean.StaffBack;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.MyDateTimePickerDialog;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.MyPopuWindows.SelectPopuWindows;
import com.lorvenix.eduteacher.view.MyPopuWindows.VisitStatePopupWindows;
import com.lorvenix.eduteacher.view.TitleBar;
import com.lorvenix.eduteacher.view.pickerview.TimePickerDialog;
import com.lorvenix.eduteacher.view.pickerview.listener.OnDateSetListener;

import java.util.List;

public class FollowListenDetailActivity extends BaseFragmentActivity {

    private TitleBar titleBar;
    private PullToRefreshScrollView scrollView;
    public final static String FollowListen = "FollowListen";
    private FollowListen followListen;
    private ImageView userImage;
    private TextView userName;
    private TextView course;
    private TextView teacher;
    private TextView courseRoom;
    private TextView className;
    //上课时间
    private TextView time;
    //状态（确认）
    private TextView stateInfo;
    //学生类别（确认）
    private TextView typeInfo;
    //接待人（确认）
    private TextView teacherInfo;
    //到访时间（确认）
    private TextView timeInfo;
    //到访内容
    private EditText contentEditText;
    //到访状态（选择）
    private TextView stateText;
    //学生类型（选择）
    private TextView typeText;
    //接待人（选择）
    private TextView teacherText;
    //到访时间（选择）
    private TextView timeText;
    private LinearLayout stateLayout;
    private LinearLayout typeLayout;
    private LinearLayout teacherLayout;
    private LinearLayout timeLayout;
    private LinearLayout infoLayout;
    private LinearLayout selectLayout;
    private Button sure;
    /**
     * Null until GetReManagers succeeds; the click listener checks for null before use, and the
     * popup callback indexes this list by the tapped position.
     */
    private List<Staff> staffList;
    /**
     * Null until GetMemberType succeeds; it holds either member-type or param entries, and which
     * getters are read depends on isPeiXun/isZaoJiao.
     */
    private List<MemberType> typeList;

    private VisitStatePopupWindows statePopupWindows;
    private SelectPopuWindows staffPopuWindows;
    private SelectPopuWindows typePopuWindows;

    /**
     * Null means no receptionist chosen, and ConfirmData rejects null. It is set by setTeacher, by
     * the staff popup, or to "" in initView for isZaoJiao, which passes the null check while the
     * receptionist row is hidden.
     */
    private String staffGuid = null;
    /**
     * Stays null until a type list loads or the user picks a type; ConfirmData refuses to submit
     * while it is null.
     */
    private String typeGuid = null;

    /**
     * Millisecond value the date-time picker opens on; onDateSet overwrites it, so reopening the
     * picker starts from the last chosen time.
     */
    private long currentTime = DateUtils.getCurrentTime();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_listen_detail);

        // Finishing alone does not stop onCreate, so the return below is needed to keep the init
        // calls from touching a null record.
        followListen = (com.lorvenix.eduteacher.bean.FollowListen)getIntent().getExtras().getSerializable(FollowListen);
        if(followListen == null ){
            finish();
            SchoolTeacher.getInstance().showToast("无法获取详情");
            return;
        }
        initBar();
        initView();
        initPopup();
        setTitleText();

        //获取老师数据列表
        GetReManagers(0);
        // The record's status type is the filter for the member-type request; "0" is sent when it
        // is null, and the click listener repeats the same choice.
        if(followListen.getStatusType() != null) {
            //获取类别列表
            GetMemberType(0, followListen.getStatusType());
        }else {
            //获取类别列表
            GetMemberType(0,"0");
        }
    }

    private void initPopup(){
        staffPopuWindows = new SelectPopuWindows(this);
        staffPopuWindows.setMenuTitle("接待人");
        staffPopuWindows.setOnMenuItemClickListener(new SelectPopuWindows.OnMenuItemSelectListener(){
            @Override
            public void OnMenuItemSelect(int position) {
                // Bounds and null guard; an out-of-range or null entry only dismisses the popup
                // without changing the selection.
                if(staffList.size() > position && staffList.get(position) != null){
                    teacherText.setText(staffList.get(position).getStaffName());
                    staffGuid = staffList.get(position).getStaffGuid();
                }
                staffPopuWindows.dismiss();
            }
        });

        typePopuWindows = new SelectPopuWindows(this);
        typePopuWindows.setMenuTitle("学生类型");
        typePopuWindows.setOnMenuItemClickListener(new SelectPopuWindows.OnMenuItemSelectListener(){
            @Override
            public void OnMenuItemSelect(int position) {
                if(typeList.size() > position && typeList.get(position) != null){



                    // The label and guid come from different getters per mode. If neither isPeiXun
                    // nor isZaoJiao is true, nothing is set but the popup still closes.
                    if(SchoolTeacher.getInstance().isPeiXun()) {
                        typeText.setText(typeList.get(position).getMemberTypeName());
                        typeGuid = typeList.get(position).getMemberTypeGuid();
                    }else if(SchoolTeacher.getInstance().isZaoJiao()) {
                        typeText.setText(typeList.get(position).getParamName());
                        typeGuid = typeList.get(position).getParamGuid();
                    }
                }
                typePopuWindows.dismiss();
            }
        });

        statePopupWindows = new VisitStatePopupWindows(this);
        statePopupWindows.setOnMenuItemClickListener(new VisitStatePopupWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(String date) {
                stateText.setText(date);
                statePopupWindows.dismiss();
            }
        });
        // Runs after initView, so stateText exists. Preselecting the state keeps ConfirmData's
        // first check from failing by default.
        setType();
    }

    private void initBar(){
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("体验试听");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void initView(){

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        // Pull-to-refresh is turned off, so the view serves only as a scroll container.
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        userImage = (ImageView) findViewById(R.id.user_image);
        userName = (TextView)findViewById(R.id.user_name);
        course = (TextView) findViewById(R.id.course);
        teacher = (TextView)findViewById(R.id.teacher);
        courseRoom = (TextView) findViewById(R.id.course_room);
        className = (TextView) findViewById(R.id.class_name);
        time = (TextView)findViewById(R.id.time);

        stateInfo =(TextView)findViewById(R.id.state_info);
        typeInfo =(TextView)findViewById(R.id.type_info);
        teacherInfo =(TextView)findViewById(R.id.teacher_info);
        timeInfo =(TextView)findViewById(R.id.time_info);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);

        contentEditText = (EditText) findViewById(R.id.content_edittext);
        selectLayout = (LinearLayout) findViewById(R.id.select_layout);
        stateLayout = (LinearLayout) findViewById(R.id.state_layout);
        typeLayout = (LinearLayout) findViewById(R.id.type_layout);
        teacherLayout = (LinearLayout) findViewById(R.id.teacher_layout);
        timeLayout = (LinearLayout) findViewById(R.id.time_layout);

        stateText = (TextView)findViewById(R.id.state_text);
        typeText =(TextView) findViewById(R.id.type_text);
        teacherText = (TextView)findViewById(R.id.teacher_text);
        timeText = (TextView)findViewById(R.id.time_text);

        stateLayout.setOnClickListener(listener);
        typeLayout.setOnClickListener(listener);
        teacherLayout.setOnClickListener(listener);
        timeLayout.setOnClickListener(listener);

        // A record that isZaoJiao has already confirmed gets the read-only info panel instead of
        // the selection rows.
        if(SchoolTeacher.getInstance().isZaoJiao() && followListen.isConfirm()) {
            selectLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            setInfo();
        }else {
            selectLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
        }

        //培训显示接待人选项，早教隐藏并将接待人置空
        if(SchoolTeacher.getInstance().isPeiXun()) {
            teacherLayout.setVisibility(View.VISIBLE);
        }else if(SchoolTeacher.getInstance().isZaoJiao()){
            teacherLayout.setVisibility(View.GONE);
            // An empty string rather than null lets ConfirmData's receptionist check pass even
            // though the row cannot be tapped; setTeacher may still overwrite it later.
            staffGuid = "";
        }

        sure = (Button)findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConfirmData();
            }
        });
        // Must come after the click listener is attached above, because for confirmed records
        // setVisible removes it; called earlier, the listener would be put back.
        setVisible();

    }

    private void setInfo(){
        stateInfo.setText(followListen.getConfirmString());
        typeInfo.setText(followListen.getParamName());
        // The stored confirm time is reformatted with the given year-month-day hour:minute pattern
        // for display.
        timeInfo.setText(StringUtil.TimeToTime(followListen.getConfirmVisitTime(),"yyyy年MM月dd日 HH:mm"));
    }



    /**
     * For a confirmed record the button turns grey, loses its listener and is relabelled, and both
     * the selection rows and the content editor are hidden, in every mode.
     */
    private void setVisible(){
        if(followListen.isConfirm()){
            sure.setBackgroundColor(Color.parseColor("#aaaaaa"));
            sure.setOnClickListener(null);
            sure.setText("已确认");
            selectLayout.setVisibility(View.GONE);
            contentEditText.setVisibility(View.GONE);
        }

    }

    private void setTitleText(){
        // The thumbnail loads asynchronously into userImage; the listener is handed the same view.
        ImageLoader.getInstance().displayImage
                (followListen.getMemberPic_thumb(), userImage, new MyHeadLoadingListener(userImage));

        //姓名
        userName.setText(followListen.getMemberName());
        //课程名
        course.setText(followListen.getLessonName());
        //老师
        teacher.setText(followListen.getTeachers());
        //教室
        courseRoom.setText(followListen.getRoomName());
        //班级名
        className.setText(followListen.getClassName());
        //上课时间
        time.setText(StringUtil.TimeToTime(followListen.getCourseDate(),"yyyy年MM月dd日"));
    }

    /**
     * 获取接待人（老师）信息数据
     */
    private void GetReManagers(final int type){
        // type 1 is a user tap: it shows the loading dialog and opens the popup once data arrives.
        // type 0 is the silent prefetch from onCreate, yet the callback still calls dialogDismiss
        // either way.
        if(type == 1) {
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getMenuAction().GetReManagers(this, new ObjectCallBack(StaffBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                StaffBack result = (StaffBack) response;
                // On a null, failed or data-less response the cached list stays as it was and no
                // popup opens, so the next tap fetches again.
                if (result != null && result.IsSuccess() && result.getData() != null) {
                    staffList = result.getData();
                    setTeacher(staffList);
                    // The popup opens only on a non-empty list and only for tap-triggered loads.
                    if(staffList.size()> 0 && type ==1){
                        ShowStaffPopup();
                    }
                }
            }
        });
    }

    /**
     * 加载老师PopupWindows
     */
    private void ShowStaffPopup(){
        // Rebuilt from staffList on each show, so popup position i maps back to staffList index i
        // in the selection callback.
        staffPopuWindows.setMenuItemList(StringUtil.getStaffString(staffList));
        staffPopuWindows.show(teacherLayout);
    }

    /**
     * 获取类型数据
     */
    private void GetMemberType(final int type,String stype){
        // Same type 0/1 contract as GetReManagers: silent prefetch versus a dialog followed by the
        // popup.
        if(type == 1) {
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getMenuAction().GetMemberType(this, stype, new ObjectCallBack(MemberTypeFollowBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                MemberTypeFollowBack result = (MemberTypeFollowBack) response;
                if (result != null && result.IsSuccess() && result.getData() != null) {
                    typeList = result.getData();
                    // The preselect helper matches the mode, since each one reads a different guid
                    // pair from the record and the list.
                    if(SchoolTeacher.getInstance().isPeiXun()) {
                        setMemberTypePeiXun(typeList);
                    }else if(SchoolTeacher.getInstance().isZaoJiao()) {
                        setMemberTypeZaoJiao(typeList);
                    }
                    if(typeList.size()> 0 && type ==1){
                        ShowTypePopup();
                    }
                }
            }
        });
    }

    /**
     * 加载类型的PopupWindows
     */
    private void ShowTypePopup(){
        // Labels are rebuilt from typeList on each show, which keeps popup positions aligned with
        // typeList indices.
        typePopuWindows.setMenuItemList(StringUtil.getTypeString(typeList));
        typePopuWindows.show(typeLayout);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast. Example: state "已到访"
     * gives 1, typeGuid "g1", staffGuid "" (isZaoJiao), a picked time and non-empty content, so
     * the request is sent with way "1".
     */
    private void ConfirmData(){
        String confirmTime;
        String content;
        int state;
        // The picker's display text is sent as-is; cancelling the picker clears it, which makes
        // the time check fail.
        confirmTime = timeText.getText().toString();
        content =contentEditText.getEditableText().toString();
        String type =stateText.getText().toString();

        // Here type is the visit-state text, not the student type. "已到访" maps to 1 and any other
        // non-empty text maps to 2.
        if(type != null && type.length() > 0) {
            if (type.equals("已到访")) {
                state = 1;
            } else {
                state = 2;
            }
            if (typeGuid != null) {
                if (staffGuid != null) {
                    if (confirmTime != null && confirmTime.length() > 0) {
                        if (content != null && content.length() > 0) {
                            ConfirmData(followListen.getMemberVisitGuid(),confirmTime,state,content,staffGuid,
                                    followListen.getMemberGuid(),typeGuid,followListen.getMemberFollowGuid(),"1");
                        } else {
                            SchoolTeacher.getInstance().showToast("请填写到访内容");
                        }
                    } else {
                        SchoolTeacher.getInstance().showToast("请选择到访时间");
                    }
                } else {
                    SchoolTeacher.getInstance().showToast("请选择接待人");
                }
            } else {
                SchoolTeacher.getInstance().showToast("请选择学生类型");
            }
        }else {
            SchoolTeacher.getInstance().showToast("请选择到访状态");
        }
    }

    /**
     * Sends the confirmation; an empty string is passed between memberTypeGuid and followGuid.
     */
    private void ConfirmData(String membervisitGuid,String confirmVisitTime,int doStatus,
                             String visitContent,String receptionistNaGuid,String memberGuid,
                             String memberTypeGuid,String followGuid,String way){
        // The dialog is shown before the request and dismissed in the callback whether or not the
        // server reports success.
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getMenuAction().ConfirmVisitData(this, membervisitGuid, confirmVisitTime, doStatus,
                visitContent, receptionistNaGuid,memberGuid,memberTypeGuid,"",followGuid,way,new ObjectCallBack(com.lorvenix.eduteacher.bean.BaseResult.class){

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                com.lorvenix.eduteacher.bean.BaseResult result = (com.lorvenix.eduteacher.bean.BaseResult)response;
                // result is null-checked here, as in the fetch callbacks. On success,
                // listeners of "com.lorvenix.teacher.ConfirmListen" get the follow guid, the state as
                // a string and the time. The button is then hidden so the same visit can't be sent
                // twice.
                if(result != null && result.IsSuccess()) {
                    Intent intent = new Intent("com.lorvenix.teacher.ConfirmListen");
                    intent.putExtra("ListenGuid", followListen.getMemberFollowGuid());
                    intent.putExtra("comfirmState" , doStatus + "");
                    intent.putExtra("comfirmTime" , confirmVisitTime);
                    LocalBroadcastManager.getInstance(FollowListenDetailActivity.this).sendBroadcast(intent);
                    SchoolTeacher.getInstance().showToast(result.getTips());
                    sure.setVisibility(View.GONE);
                 }
            }
        });

    }



    /**
     * Default visit state, shown before the user opens the state popup.
     */
    private void setType(){
        stateText.setText("已到访");
    }
    /**
     * 设置接待人（与当前登录用户同名的员工）
     * @param list
     */
    private void setTeacher(List<Staff> list){
        // Picks the staff member whose name equals the logged-in user's real name. The loop does
        // not break, so with duplicate names the last match wins; with no match staffGuid is left
        // unchanged.
        if(SchoolTeacher.getInstance().getLoginInfo().getRealName() != null && list != null) {
            for(int i = 0;i<list.size();i++) {
                if(SchoolTeacher.getInstance().getLoginInfo().getRealName().equals(list.get(i).getStaffName())) {
                    teacherText.setText(list.get(i).getStaffName());
                    staffGuid = list.get(i).getStaffGuid();
                }
            }
        }
    }

    /**
     * 设置学生类型(培训)
     * @param list
     */
    private void setMemberTypePeiXun(List<MemberType> list){
        // Preselects the entry whose member-type guid equals the record's, the last match winning,
        // else falls back to the first entry. Example: list [A, B] with record guid B selects B;
        // an unknown guid selects A. The fallback is skipped if typeGuid was already set.
        if(list != null && list.size()>0) {
            if(followListen.getMemberTypeGuid() != null) {
                for(int i = 0;i<list.size();i++) {
                    if(followListen.getMemberTypeGuid().equals(list.get(i).getMemberTypeGuid())) {
                        typeText.setText(list.get(i).getMemberTypeName());
                        typeGuid = list.get(i).getMemberTypeGuid();
                    }
                }
            }
            if(typeGuid == null ){
                typeText.setText(list.get(0).getMemberTypeName());
                typeGuid = list.get(0).getMemberTypeGuid();
            }
        }
    }

    /**
     * 设置学生类型（早教）
     * @param list
     */
    private void setMemberTypeZaoJiao(List<MemberType> list){
        // Same matching as the member-type helper but on the param guid and name: a matching entry
        // is chosen, else the first entry, and only while typeGuid is still null.
        if(list != null && list.size()>0) {
            if(followListen.getParamGuid() != null) {
                for(int i = 0;i<list.size();i++) {
                    if(followListen.getParamGuid().equals(list.get(i).getParamGuid())) {
                        typeText.setText(list.get(i).getParamName());
                        typeGuid = list.get(i).getParamGuid();
                    }
                }
            }
            if(typeGuid == null ){
                typeText.setText(list.get(0).getParamName());
                typeGuid = list.get(0).getParamGuid();
            }
        }
    }

    /**
     * One listener serves all four selection rows and dispatches on the clicked view's id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.state_layout) {
                // The state popup has its own fixed items; its callback writes the chosen text
                // straight into stateText.
                statePopupWindows.show(stateLayout,false);
            }else if( v.getId() == R.id.type_layout) {
                // Uses the cached list when non-empty, otherwise fetches with type 1 so the popup
                // opens after loading.
                if(typeList != null && typeList.size() != 0){
                    ShowTypePopup();
                }else {
                    if(followListen.getStatusType() != null) {
                        GetMemberType(1, followListen.getStatusType());
                    }else {
                        GetMemberType(1, "0");
                    }
                }

            }else if( v.getId() == R.id.teacher_layout) {
                // Cached staff are shown directly; an empty or missing list triggers a tap-mode
                // fetch instead.
                if(staffList != null && staffList.size() != 0) {
                    ShowStaffPopup();
                }else {
                    GetReManagers(1);
                }
            }else if( v.getId() == R.id.time_layout) {
                // Opens the date-time picker at currentTime. Setting a time stores it and shows it
                // formatted, and cancelling clears the text, so ConfirmData will again ask for a
                // time.
                MyDateTimePickerDialog.mDialogAllShow (FollowListenDetailActivity.this, getSupportFragmentManager(), currentTime,new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        currentTime = millseconds;
                        timeText.setText(DateUtils.getCurrentDateTime(currentTime));
                    }
                    @Override
                    public void onCancle(TimePickerDialog timePickerView) {
                        timeText.setText("");
                    }
                });

            }
        }
    };


}
