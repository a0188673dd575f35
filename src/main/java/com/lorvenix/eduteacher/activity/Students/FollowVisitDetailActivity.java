/*
 * Shows one follow-up visit record taken from the launching intent and either displays its
 * confirmed result or lets the teacher confirm it. onCreate reads the record and then builds the
 * title bar, views, popups and header. initView picks a read-only mode that fetches the visit
 * info, or an edit mode that preloads the staff and member-type lists quietly. Taps on an empty
 * list reload it with a loading dialog and open its popup afterwards. Choices are held in
 * staffGuid, typeGuid, currentTime and the text views until ConfirmData checks them, submits them
 * and broadcasts the result locally.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseFragmentActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.FollowVisit;
import com.lorvenix.eduteacher.bean.FollowVisitInfo;
import com.lorvenix.eduteacher.bean.FollowVisitInfoBack;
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

public class FollowVisitDetailActivity extends BaseFragmentActivity {
    private ImageView userImage;
    private TextView userName;
    private TextView content;
    private TextView time;
    private Button sure;
    private TextView stateInfo;
    private TextView typeInfo;
    private TextView teacherInfo;
    private TextView timeInfo;
    private TextView contentInfo;
    private LinearLayout infoLayout;
    private LinearLayout selectLayout;
    private LinearLayout stateLayout;
    private LinearLayout typeLayout;
    private LinearLayout teacherLayout;
    private LinearLayout timeLayout;
    private TextView stateText;
    private TextView typeText;
    private TextView teacherText;
    private TextView timeText;
    private EditText contentEditText;

    private TitleBar titleBar;

    private VisitStatePopupWindows statePopupWindows;
    private SelectPopuWindows staffPopuWindows;
    private SelectPopuWindows typePopuWindows;

    private FollowVisit followVisit;
    private List<Staff> staffList;
    private List<MemberType> typeList;
    /**
     * Null means no receptionist chosen yet, and ConfirmData refuses to submit. In the ZaoJiao
     * edit mode it is set to an empty string, which passes that check without any selection.
     */
    private String staffGuid = null;
    /**
     * Null until the user picks a type or setMemberTypePeiXun/ZaoJiao fills a default. ConfirmData
     * refuses to submit while it is null.
     */
    private String typeGuid = null;

    /**
     * Seeds the date-time picker. It is replaced by each picked time, but a cancelled pick clears
     * only the text and leaves this value.
     */
    private long currentTime = DateUtils.getCurrentTime();

    /**
     * Intent extra key under which the launcher passes the serialized FollowVisit.
     */
    public static final String FollowVisit = "FollowVisit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_visit_detail);
        followVisit = (FollowVisit) getIntent().getExtras().getSerializable(FollowVisit);
        // Without a record nothing can be shown, so the screen closes. The return keeps the view
        // setup below from running on a null record.
        if (followVisit == null) {
            finish();
            SchoolTeacher.getInstance().showToast("无法获取详情");
            return;
        }
        initBar();
        initView();
        setVisible();
        initPopup();
        setTitleText();
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("到访参观");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void initView() {
        userImage = (ImageView) findViewById(R.id.user_image);
        userName = (TextView) findViewById(R.id.user_name);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        sure = (Button) findViewById(R.id.sure);

        stateInfo = (TextView) findViewById(R.id.state_info);
        typeInfo = (TextView) findViewById(R.id.type_info);
        teacherInfo = (TextView) findViewById(R.id.teacher_info);
        timeInfo = (TextView) findViewById(R.id.time_info);
        contentInfo = (TextView) findViewById(R.id.content_info);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);

        selectLayout = (LinearLayout) findViewById(R.id.select_layout);
        stateLayout = (LinearLayout) findViewById(R.id.state_layout);
        typeLayout = (LinearLayout) findViewById(R.id.type_layout);
        teacherLayout = (LinearLayout) findViewById(R.id.teacher_layout);
        timeLayout = (LinearLayout) findViewById(R.id.time_layout);

        stateText = (TextView) findViewById(R.id.state_text);
        typeText = (TextView) findViewById(R.id.type_text);
        teacherText = (TextView) findViewById(R.id.teacher_text);
        timeText = (TextView) findViewById(R.id.time_text);
        contentEditText = (EditText) findViewById(R.id.content_edittext);


        stateLayout.setOnClickListener(listener);
        typeLayout.setOnClickListener(listener);
        teacherLayout.setOnClickListener(listener);
        timeLayout.setOnClickListener(listener);

        // Read-only mode is used for a PeiXun school whose record reports hasConfirm, or a ZaoJiao
        // school whose record reports isConfirm. Any other case gets the edit form and the confirm
        // button.
        if ((SchoolTeacher.getInstance().isPeiXun() && followVisit.hasConfirm()) || (SchoolTeacher.getInstance().isZaoJiao() && followVisit.isConfirm())) {
            selectLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            sure.setVisibility(View.GONE);
            getVisitInfo();
        } else {
            selectLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            sure.setVisibility(View.VISIBLE);
            if (SchoolTeacher.getInstance().isPeiXun()) {
                // Type 0 loads the list in the background with no dialog and no popup, so a
                // default receptionist can be preselected.
                GetReManagers(0);
                teacherLayout.setVisibility(View.VISIBLE);
            } else if (SchoolTeacher.getInstance().isZaoJiao()) {
                teacherLayout.setVisibility(View.GONE);
                staffGuid = "";
            }

            // The record's status type selects which member types the server returns. "0" is sent
            // when the record has none.
            if (followVisit.getStatusType() != null) {
                GetMemberType(0, followVisit.getStatusType());
            } else {
                GetMemberType(0, "0");
            }

        }

        // setVisible runs after this in onCreate, so for a confirmed record it removes this
        // listener again.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmData();
            }
        });
    }

    /**
     * For a confirmed record, turns the button into a grey, inert "已确认" label and hides the
     * inputs, whichever mode initView chose.
     */
    private void setVisible(){
        if (followVisit.isConfirm()){
            sure.setBackgroundColor(Color.parseColor("#aaaaaa"));
            sure.setOnClickListener(null);
            sure.setText("已确认");
            selectLayout.setVisibility(View.GONE);
            contentEditText.setVisibility(View.GONE);
        }
    }

    private void initPopup(){
        staffPopuWindows = new SelectPopuWindows(this);
        staffPopuWindows.setMenuTitle("接待人");
        staffPopuWindows.setOnMenuItemClickListener(new SelectPopuWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                // Bounds check so that a stale position cannot index past the loaded list.
                if(staffList.size() > position && staffList.get(position)!= null){
                    teacherText.setText(staffList.get(position).getStaffName());
                    staffGuid = staffList.get(position).getStaffGuid();
                }
                staffPopuWindows.dismiss();
            }
        });

        typePopuWindows = new SelectPopuWindows(this);
        typePopuWindows.setMenuTitle("学生类型");
        typePopuWindows.setOnMenuItemClickListener(new SelectPopuWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                // PeiXun types are identified by member-type fields and ZaoJiao types by param
                // fields. typeGuid must come from the same field family that the defaults in
                // GetMemberType use.
                if(typeList.size() > position && typeList.get(position)!= null){
                    if(SchoolTeacher.getInstance().isPeiXun()){
                        typeText.setText(typeList.get(position).getMemberTypeName());
                        typeGuid = typeList.get(position).getMemberTypeGuid();
                    }else if(SchoolTeacher.getInstance().isZaoJiao()){
                        typeText.setText(typeList.get(position).getParamName());
                        typeGuid = typeList.get(position).getParamGuid();
                    }
                }
                typePopuWindows.dismiss();
            }
        });

        statePopupWindows = new VisitStatePopupWindows(this);
        statePopupWindows
                .setOnMenuItemClickListener(new VisitStatePopupWindows.OnMenuItemSelectListener() {
                    @Override
                    public void OnMenuItemSelect(String date) {
                        // The chosen label is stored only as text. ConfirmData later maps it to a
                        // numeric status by comparing it with "已到访".
                        stateText.setText(date);
                        statePopupWindows.dismiss();
                    }
                });
        // Presets the state so that the state check in ConfirmData passes unless the user picks
        // another one.
        setType();
    }

    private void setTitleText() {
        ImageLoader.getInstance().displayImage(followVisit.getMemberPic_thumb(), userImage, new MyHeadLoadingListener(userImage));
        userName.setText(followVisit.getMemberName());
        content.setText(followVisit.getNotes());
        time.setText(StringUtil.TimeToTime(followVisit.getVisitTime(), "yyyy年MM月dd日 HH:mm"));
    }

    //获取老师名单
    private void GetReManagers(final int type) {
        // Type 1 means the user tapped an empty list, so a loading dialog is shown. The callback
        // dismisses the dialog in both cases.
        if (type == 1) {
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getMenuAction().GetReManagers(this, new ObjectCallBack(StaffBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                StaffBack result = (StaffBack) response;
                if (result != null && result.IsSuccess() && result.getData() != null) {
                    staffList = result.getData();
                    // Preselects the logged-in teacher if that teacher appears in the list. This
                    // can overwrite an earlier choice if the list is reloaded.
                    setTeacher(staffList);
                    if (staffList.size() > 0 && type == 1) {
                        ShowStaffPopup();
                    }
                }
            }
        });
    }

    //获取到访参观信息
    private void getVisitInfo() {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getMenuAction().GetVisitInfo(this, followVisit.getMemberFollowGuid(), new ObjectCallBack(FollowVisitInfoBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                FollowVisitInfoBack result = (FollowVisitInfoBack) response;
                // Only the first returned entry is shown. An empty or failed response leaves the
                // info fields blank.
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    setInfo(result.getData().get(0));
                }
            }
        });
    }

    private void setInfo(FollowVisitInfo followVisitInfo) {
        if (followVisitInfo != null) {
            if (SchoolTeacher.getInstance().isPeiXun()) {
                stateInfo.setText(followVisitInfo.getStateText());
                typeInfo.setText(followVisitInfo.getMemberTypeName());
            }else if(SchoolTeacher.getInstance().isZaoJiao()){
                // For ZaoJiao the state comes from the record passed in, not from the fetched
                // info.
                stateInfo.setText(followVisit.getConfirmString());
                typeInfo.setText(followVisitInfo.getParamName());
            }
            teacherInfo.setText(followVisitInfo.getReceptionistName());
            timeInfo.setText(StringUtil.TimeToTime(followVisitInfo.getConfirmVisitTime(), "yyyy年MM月dd日 HH:mm"));
            contentInfo.setText(StringUtil.getText(followVisitInfo.getVisitContent(), "无"));
        }
    }

    //弹出接待人列表
    private void ShowStaffPopup() {
        staffPopuWindows.setMenuItemList(StringUtil.getStaffString(staffList));
        staffPopuWindows.show(teacherLayout);
    }

    /**
     * Uses the same type 0/type 1 pattern as GetReManagers. stype is forwarded to the server as
     * the status type.
     */
    private void GetMemberType(final int type, String stype) {
        if (type == 1) {
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getMenuAction().GetMemberType(this, stype, new ObjectCallBack(MemberTypeFollowBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                MemberTypeFollowBack result = (MemberTypeFollowBack) response;
                if (result != null && result.IsSuccess() && result.getData() != null) {
                    typeList = result.getData();
                    // Any school that is not PeiXun takes the param-field branch, not only
                    // ZaoJiao.
                    if(SchoolTeacher.getInstance().isPeiXun()){
                        setMemberTypePeiXun(typeList);
                    }else {
                        setMemberTypeZaoJiao(typeList);
                    }
                    if (typeList.size() > 0 && type == 1) {
                        ShowTypePopup();
                    }
                }
            }
        });
    }

    //弹出类型列表
    private void ShowTypePopup() {
        typePopuWindows.setMenuItemList(StringUtil.getTypeString(typeList));
        typePopuWindows.show(typeLayout);
    }

    /**
     * One shared handler for the four selector rows. Lists are fetched lazily when empty and shown
     * directly once loaded.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.state_layout) {
                // The state popup needs no server data, so it opens at once.
                statePopupWindows.show(stateLayout, false);
            } else if (v.getId() == R.id.type_layout) {
                // A failed or empty preload leaves typeList null or empty, so the tap retries with
                // type 1. That call opens the popup itself if the retry returns items.
                if(typeList == null || typeList.size() == 0){
                    if(followVisit.getStatusType() != null){
                        GetMemberType(1,followVisit.getStatusType());
                    }else {
                        GetMemberType(1, "0");
                    }
                }else {
                    ShowTypePopup();
                }
            } else if (v.getId() == R.id.teacher_layout) {
                if (staffList == null || staffList.size() == 0) {
                    GetReManagers(1);
                } else {
                    ShowStaffPopup();
                }
            } else if (v.getId() == R.id.time_layout) {
                // The picker opens at the last picked time, or at the load time of the screen if
                // nothing has been picked yet.
                MyDateTimePickerDialog.mDialogAllShow(FollowVisitDetailActivity.this, getSupportFragmentManager(), currentTime, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        currentTime = millseconds;
                        timeText.setText(DateUtils.getCurrentDateTime(currentTime));
                    }

                    @Override
                    public void onCancle(TimePickerDialog timePickerView) {
                        // Cancelling clears the shown time, so ConfirmData then asks for a time
                        // again.
                        timeText.setText("");
                    }
                });
            }
        }
    };

    /**
     * Checks the inputs in a fixed order: state, type, receptionist, time, content. It stops at
     * the first missing one with a toast. State "已到访" maps to 1 and any other non-empty label maps
     * to 2, e.g. the default preset sends 1.
     */
    private void ConfirmData() {
        // The submitted time is the formatted text shown to the user, not the millisecond value in
        // currentTime.
        String confirmTime = timeText.getText().toString();
        String content = contentEditText.getEditableText().toString();
        String stateString = stateText.getText().toString();
        if (stateString != null && stateString.length() > 0) {
            int state;
            if (stateString.equals("已到访")) {
                state = 1;
            } else {
                state = 2;
            }
            if(typeGuid != null){
                if (staffGuid != null) {
                    if (confirmTime != null && confirmTime.length() > 0) {
                        if (content != null && content.length() > 0) {
                            ConfirmData(followVisit.getMemberFollowGuid(), confirmTime, state, content, staffGuid, followVisit.getMemberGuid(),typeGuid);
                        } else {
                            SchoolTeacher.getInstance().showToast("请填写到访内容");
                        }
                    } else {
                        SchoolTeacher.getInstance().showToast("请选择确认时间");
                    }
                } else {
                    SchoolTeacher.getInstance().showToast("请选择接待人");
                }
            }else {
                SchoolTeacher.getInstance().showToast("请选择学生类型");
            }
        } else {
            SchoolTeacher.getInstance().showToast("请选择到访状态");
        }

    }

    /**
     * Sends the confirmation with three trailing empty-string arguments. The response only matters
     * when it reports success.
     */
    private void ConfirmData(final String membervisitGuid, final String confirmVisitTime, final int doStatus, final String visitContent, String receptionistNaGuid, String memberGuid,String memberTypeGuid) {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getMenuAction().ConfirmVisitData(this, membervisitGuid, confirmVisitTime,
                doStatus, visitContent, receptionistNaGuid, memberGuid, memberTypeGuid, "", "", "", new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result = (BaseResult) response;
                if (result != null && result.IsSuccess()) {
                    // Tells local listeners which visit was confirmed. The status goes out both as
                    // an int ("visitType") and as a string ("comfirmState"), and the time under
                    // two keys.
                    Intent intent =  new Intent("com.lorvenix.teacher.ConfirmVisit");
                    intent.putExtra("visitGuid",membervisitGuid);
                    intent.putExtra("visitTime",confirmVisitTime);
                    intent.putExtra("visitContent",visitContent);
                    intent.putExtra("visitType",doStatus);
                    intent.putExtra("comfirmState", ""+doStatus);
                    intent.putExtra("comfirmTime",confirmVisitTime);
                    LocalBroadcastManager.getInstance(FollowVisitDetailActivity.this).sendBroadcast(intent);
                    SchoolTeacher.getInstance().showToast(result.getTips());
                    // After a successful submit the button is hidden, so this screen offers no
                    // second submission.
                    sure.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Sets the default visit state label; see initPopup.
     */
    private void setType(){
        stateText.setText("已到访");
    }

    /**
     * Matches the logged-in user's real name against the staff names. If several staff share the
     * name, the last match wins. With no match, staffGuid keeps its previous value, so it stays
     * null on a first load.
     */
    private void setTeacher(List<Staff> list){
        if(SchoolTeacher.getInstance().getLoginInfo().getRealName() != null && list != null){
            for (int i = 0;i < list.size();i++){
                if(SchoolTeacher.getInstance().getLoginInfo().getRealName().equals(list.get(i).getStaffName())){
                    teacherText.setText(list.get(i).getStaffName());
                    staffGuid = list.get(i).getStaffGuid();
                }
            }
        }
    }

    /**
     * Prefers the record's own member type and otherwise falls back to the first list entry. E.g.
     * record type "B" with list [A, B] selects B, while an unknown type selects A. The fallback is
     * skipped when typeGuid was already set by an earlier load or pick.
     */
    private void setMemberTypePeiXun(List<MemberType> list){
        if(list != null && list.size() > 0 && list.get(0)!= null){
            if(followVisit.getMemberTypeGuid() != null){
                for (int i = 0;i < list.size();i++){
                    if(followVisit.getMemberTypeGuid().equals(list.get(i).getMemberTypeGuid())){
                        typeText.setText(list.get(i).getMemberTypeName());
                        typeGuid = list.get(i).getMemberTypeGuid();
                    }
                }
            }
            if (typeGuid == null){
                typeText.setText(list.get(0).getMemberTypeName());
                typeGuid = list.get(0).getMemberTypeGuid();
            }
        }
    }

    /**
     * Same selection as setMemberTypePeiXun, but it matches and displays the param guid and name
     * fields.
     */
    private void setMemberTypeZaoJiao(List<MemberType> list){
        if(list != null && list.size() > 0 && list.get(0)!= null){
            if(followVisit.getParamGuid() != null){
                for (int i = 0;i < list.size();i++){
                    if(followVisit.getParamGuid().equals(list.get(i).getParamGuid())){
                        typeText.setText(list.get(i).getParamName());
                        typeGuid = list.get(i).getParamGuid();
                    }
                }
            }
            if (typeGuid == null){
                typeText.setText(list.get(0).getParamName());
                typeGuid = list.get(0).getParamGuid();
            }
        }
    }

}
