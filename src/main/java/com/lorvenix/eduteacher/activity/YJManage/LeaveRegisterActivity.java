/*
 * Collects one leave request for students passed in through the intent and sends it in a single
 * call. onCreate reads the list under key and closes if it is missing or empty. Otherwise it
 * builds the form, the leave-type popup and the result dialog, then loads leave types. The student
 * popup is built on focus changes, because its height comes from the divider's laid-out bottom.
 * Commit checks the form and passes the joined ids, both date texts, the type id and the reason to
 * Register.
 */
package com.lorvenix.eduteacher.activity.YJManage;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.MyFragmentActivity;
import com.lorvenix.eduteacher.adapter.YJLeaveStudentAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.LeaveType;
import com.lorvenix.eduteacher.bean.LeaveTypeBack;
import com.lorvenix.eduteacher.bean.TipsResult;
import com.lorvenix.eduteacher.bean.YJMember;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.MyDateTimePickerDialog;
import com.lorvenix.eduteacher.view.MyPopuWindows.MemberInfoListWindow;
import com.lorvenix.eduteacher.view.MyPopuWindows.SelectPopuWindows;
import com.lorvenix.eduteacher.view.MyTipsDialog;
import com.lorvenix.eduteacher.view.TitleBar;
import com.lorvenix.eduteacher.view.pickerview.TimePickerDialog;
import com.lorvenix.eduteacher.view.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假登记
 */
public class LeaveRegisterActivity extends MyFragmentActivity {

    private TitleBar titleBar;
    private LinearLayout memberLayout;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private RelativeLayout typeInfoLayout;
    private TextView memberNum;
    private TextView beginTime;
    private TextView endTime;
    private TextView leaveType;
    private EditText reasone;
    private TextView commit;
    private View line;

    /**
     * The students to register. The student popup shows and edits this same list, and its size
     * fills the count label.
     */
    private List<YJMember> memberList;
    /**
     * Types from the last load. Popup item i is the name of entry i, so a popup position indexes
     * this list.
     */
    private List<LeaveType> typeList;
    private MemberInfoListWindow memberListPopup;
    private SelectPopuWindows TypePopup;
    private MyTipsDialog tipsDialog;

    /**
     * Intent extra name under which callers put the serializable YJMember list.
     */
    public static final String key = "MemberList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_register);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            memberList= (List<YJMember>)bundle.getSerializable(key);
        }

        // The return keeps the init steps below from running, since they read memberList.
        if (memberList == null || memberList.size()<1){
            SchoolTeacher.getInstance().showToast("未选择学员");
            finish();
            return;
        }
        initBar();
        initView();
        initPopup();
        initDialog();
        // Flag 0 loads the types quietly. Flag 1 is used when the type row is tapped before any
        // types have arrived.
        getLeaveType(0);

    }

    /**
     * Both buttons finish the activity, so this dialog ends the screen once Register's reply shows
     * it.
     */
    private void initDialog(){
        tipsDialog = new MyTipsDialog(this);
        tipsDialog.setTitle("提示");
        tipsDialog.setDialogListener(new MyTipsDialog.DialogListener() {
            @Override
            public void dialogSure(String text) {
                finish();
            }

            @Override
            public void dialogCancle(String text) {
                finish();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The framework calls this on each focus gain and loss, so the popup is rebuilt every time
        // with the divider's current bottom. Before layout, getBottom() would be 0.
        initFlowPopuWindows();
    }

    /**
     * Deleting is enabled and only deletes are acted on. On dismiss the popup is given memberList
     * again, so it shows the list after any removals.
     */
    private void initFlowPopuWindows() {

        if (line != null) {
            int height = line.getBottom();
            memberListPopup = new MemberInfoListWindow(this, height);
            memberListPopup.setList(memberList);
            memberListPopup.setCanDelete(true);
            memberListPopup.setOnSelectListener(new YJLeaveStudentAdapter.OnSelectListener() {
                @Override
                public void onSelect(String guid) {

                }

                @Override
                public void onDelete(String guid) {
                    deleteGuid(guid);
                }

                @Override
                public void onItemClick(String guid) {

                }
            });
            memberListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    memberListPopup.setList(memberList);
                }
            });
        }


    }

    /**
     * Removes rows whose member id equals guid and pushes the list to the popup after each
     * removal. It then rewrites the count label, so two students left gives "2人". The popup closes
     * once no student is left.
     */
    private void deleteGuid(String guid){
        if (guid != null && memberList != null && memberList.size() >0) {
            for (int i = 0; i < memberList.size(); i++) {
                if (guid.equals(memberList.get(i).getMemberGuid())) {
                    memberList.remove(i);
                    memberListPopup.setList(memberList);
                }
            }
        }
        memberNum.setText(memberList.size()+"人");
        if (memberList.size() == 0){
            memberListPopup.dismiss();
        }
    }

    private void initPopup(){
        TypePopup = new SelectPopuWindows(this);
        TypePopup.setMenuTitle("请假类型");
        TypePopup.setOnMenuItemClickListener(new SelectPopuWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                TypePopup.dismiss();
                // The name becomes the visible text and the id goes into the view tag. Commit
                // reads the tag, so no type counts as chosen until a pick here.
                if (typeList != null && typeList.size()>position){
                    leaveType.setText(typeList.get(position).getTypeName());
                    leaveType.setTag(typeList.get(position).getLeaveTypeGuid());
                }
            }
        });
    }

    /**
     * The dialog is dismissed on any response. A reply without a list leaves typeList null, and
     * the popup gets no items because getLeaveTypeString returns an empty list for null. With flag
     * 1 the popup opens right after the load, completing the tap that found no types.
     */
    private void getLeaveType(final int flag){
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getYJManageAction().GetLeaveType(this
                , new ObjectCallBack(LeaveTypeBack.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        DialogUtils.dialogDismiss();
                        if (response != null){
                            LeaveTypeBack leaveTypeBack = (LeaveTypeBack) response;
                            if (leaveTypeBack != null){
                                typeList = leaveTypeBack.getDtLeaveType();
                                TypePopup.setMenuItemList(getLeaveTypeString(typeList));
                                if (flag == 1){
                                    TypePopup.show(typeInfoLayout);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Keeps the order of data, which is what lets a popup position index typeList directly.
     */
    private List<String> getLeaveTypeString(List<LeaveType> data){
        List<String> list = new ArrayList<String>();
        if (data != null && data.size()>0){
            for (int i = 0;i<data.size();i++){
                list.add(data.get(i).getTypeName());
            }
        }
        return list;
    }

    private void initView(){
        memberLayout = (LinearLayout)findViewById(R.id.member_layout);
        startTimeLayout = (RelativeLayout)findViewById(R.id.start_time_layout);
        endTimeLayout  = (RelativeLayout)findViewById(R.id.end_time_layout);
        typeInfoLayout = (RelativeLayout)findViewById(R.id.type_info_layout);
        memberNum = (TextView)findViewById(R.id.member_num);
        beginTime = (TextView)findViewById(R.id.begin_timetx);
        endTime = (TextView)findViewById(R.id.end_timetx);
        leaveType = (TextView)findViewById(R.id.leave_type);
        reasone = (EditText)findViewById(R.id.reasonetx);
        commit = (TextView)findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Commit();
            }
        });

        line = findViewById(R.id.line);

        // memberList is non-empty here because onCreate returns early otherwise.
        memberNum.setText(memberList.size()+"人");
        memberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anchored at the divider, the same view whose bottom sized the popup.
                memberListPopup.showLocation(line);
            }
        });
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDateTimePickerDialog.mDialogDataShow(LeaveRegisterActivity.this, getSupportFragmentManager(), new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // The picked day is kept only as display text, and Commit sends this text
                        // as the start time. The end time works the same way.
                        beginTime.setText(DateUtils.getCurrentDate(millseconds));
                    }

                    @Override
                    public void onCancle(TimePickerDialog timePickerView) {

                    }
                });
            }
        });
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDateTimePickerDialog.mDialogDataShow(LeaveRegisterActivity.this, getSupportFragmentManager(), new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        endTime.setText(DateUtils.getCurrentDate(millseconds));
                    }

                    @Override
                    public void onCancle(TimePickerDialog timePickerView) {

                    }
                });
            }
        });
        typeInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If types are already loaded, the popup opens at once. Otherwise they are
                // requested again, and the popup opens when they arrive.
                if (typeList != null && typeList.size()>=1){
                    TypePopup.show(typeInfoLayout);
                }else {
                    getLeaveType(1);
                }
            }
        });
    }

    /**
     * Each id gets a trailing comma, so students a and b give "a,b,". Checks run in order:
     * students, both times, leave type, reason. The first three show a toast when they fail. An
     * empty reason sends nothing and shows nothing.
     */
    private void Commit(){
        String memberGuids = "";
        if (memberList != null){
            for (int i = 0;i<memberList.size();i++){
                memberGuids += memberList.get(i).getMemberGuid()+",";
            }
        }
        String start = beginTime.getText().toString();
        String end = endTime.getText().toString();
        String leaveTypeGuid = (String)leaveType.getTag();
        String content = reasone.getEditableText().toString();

        // memberGuids is never null. It is empty only when memberList is null or all students were
        // removed in the popup, since each id adds at least a comma.
        if (memberGuids != null && memberGuids.length()>0){
            // Both times must have been picked before the leave is sent.
            if (start.length()>0 && end.length()>0){
                if (leaveTypeGuid != null){
                    if (content != null && content.length()>0){
                        Register(memberGuids,start,end,leaveTypeGuid,content);
                    }
                }else {
                    SchoolTeacher.getInstance().showToast("请选择请假类型");
                }
            }else {
                SchoolTeacher.getInstance().showToast("请选择正确的开始时间和结束时间");
            }
        }else {
            SchoolTeacher.getInstance().showToast("请假学员不能为空");
        }
    }

    /**
     * Registers the leave for all listed students in one request. A non-empty result, on success
     * or failure, goes into the dialog with a note that those students already have leave in this
     * period, and either dialog button then finishes the screen. Without a result, a success shows
     * the tips and finishes. A failure shows the tips and keeps the form for another try.
     */
    public void Register(String memberGuidList,String statrTime,String endTime,String type,String content){

        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getYJManageAction().AddLeaveList(this,memberGuidList,statrTime,endTime,type,content
                , new ObjectCallBack(TipsResult.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        DialogUtils.dialogDismiss();
                        if (response != null){
                            TipsResult result = (TipsResult) response;
                            if (result != null){
                                if (result.IsSuccess()){
                                    if (result.getResult() != null && result.getResult().length()>0){
                                        tipsDialog.setContent(result.getResult()+" 此段时间已请假");
                                        tipsDialog.show(titleBar);
                                    }else {
                                        SchoolTeacher.getInstance().showToast(result.getTips());
                                        finish();
                                    }
                                }else {
                                    if (result.getResult() != null && result.getResult().length()>0){
                                        tipsDialog.setContent(result.getResult()+" 此段时间已请假");
                                        tipsDialog.show(titleBar);
                                    }else {
                                        SchoolTeacher.getInstance().showToast(result.getTips());
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The title text is set directly, and the back button finishes the activity.
     */
    private void initBar(){
        titleBar = (TitleBar)findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("请假登记");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
}
