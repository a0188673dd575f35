/*
 * Shows one class's students for one date, each with two attendance flags the teacher can switch
 * on or off. onCreate builds the title bar, list and class popup, then loads the first class in
 * the shared class list for today. A class pick, a date pick and pull-to-refresh all lead to
 * getMemberList, which sends currentClass and currentData and passes the reply to setList. A
 * tapped flag goes from the adapter's listener to AddAttend or DeleteAttend, and a successful
 * reply patches that one row through refreshList instead of reloading.
 */
package com.lorvenix.eduteacher.activity.YJManage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.MyFragmentActivity;
import com.lorvenix.eduteacher.adapter.DutyAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.AttenAddBack;
import com.lorvenix.eduteacher.bean.Attend;
import com.lorvenix.eduteacher.bean.AttendBack;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.MyDateTimePickerDialog;
import com.lorvenix.eduteacher.view.MyPopuWindows.ClassListPopuWindows;
import com.lorvenix.eduteacher.view.TitleBar;
import com.lorvenix.eduteacher.view.pickerview.TimePickerDialog;
import com.lorvenix.eduteacher.view.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DutyStudentListActivity extends MyFragmentActivity {

    private TitleBar titleBar;
    private PullToRefreshListView listView;
    private ImageView noneView;
    private DutyAdapter adapter;
    /**
     * setList clears and refills this list rather than reassigning it, because this is the
     * instance handed to the adapter in initView. Tapped rows are read from it by position.
     */
    private List<Attend> memberList;
    private ClassListPopuWindows classListPopuWindows;
    /**
     * Id of the shown class, taken from the first class at start and from the popup afterwards. It
     * stays null when the teacher has no classes, and then getMemberList and AddAttend send
     * nothing.
     */
    private String currentClass;
    /**
     * Date text sent with every member request, made by DateUtils from today or from the picked
     * time.
     */
    private String currentData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        initBar();
        initView();
        initPopup();
        getFirstClassDate();
    }

    /**
     * Takes the first class and today's date, then loads with the blocking dialog (flag 0). With a
     * null or empty class list it only calls setList(null), which keeps the empty list and shows
     * the empty image.
     */
    private void getFirstClassDate(){
        if (SchoolTeacher.getInstance().getClassList() != null && SchoolTeacher.getInstance().getClassList().size()>0){
            currentClass = SchoolTeacher.getInstance().getClassList().get(0).getClassGuid();
            currentData = DateUtils.getCurrentDate();
            titleBar.setBarTitle(SchoolTeacher.getInstance().getClassList().get(0).getClassName());
            getMemberList(0);
        }else {
            setList(null);
        }
    }

    private void initPopup(){
        classListPopuWindows = new ClassListPopuWindows(this);
        // The popup gets the same list the handler below indexes, so a popup position maps
        // straight to a class.
        classListPopuWindows.setMenuItemList(SchoolTeacher.getInstance().getClassList());
        classListPopuWindows.setOnMenuItemClickListener(new ClassListPopuWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                classListPopuWindows.dismiss();
                // The size check skips a position past the end if the class list shrank after the
                // popup was filled.
                if (SchoolTeacher.getInstance().getClassList()!= null && SchoolTeacher.getInstance().getClassList().size()>position){
                    titleBar.setBarTitle(SchoolTeacher.getInstance().getClassList().get(position).getClassName());
                    currentClass = SchoolTeacher.getInstance().getClassList().get(position).getClassGuid();
                    // Changing the class keeps the date already chosen. The last class's rows go
                    // first, so a failed load cannot leave them under this title.
                    setList(new ArrayList<Attend>());
                    getMemberList(0);
                }
            }
        });
        // Puts the down arrow back however the popup closes; showPopup sets the up arrow when it
        // opens.
        classListPopuWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleBar.setTitleIcon(R.string.downimg);
            }
        });
    }

    private void initView(){
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        noneView = (ImageView)findViewById(R.id.noneview);
        adapter = new DutyAdapter(this);
        memberList = new ArrayList<Attend>();
        adapter.setList(memberList);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Hidden during the pull so it does not cover the refreshing list. setList shows
                // it again if the reload leaves no rows.
                noneView.setVisibility(View.GONE);
                // Flag 1 skips the blocking dialog, since the pull header already shows progress.
                getMemberList(1);
            }
        });
        adapter.setListener(new onSelectListener() {
            @Override
            public void onSelect(int position, int state) {
                // Each tap toggles one flag. State Attend.TYPE_QD toggles the QD flag, and any
                // other state is taken as the WJ flag. A set flag is removed through its stored
                // attend id, and an unset one is added. Example: tapping QD on a row whose isQD()
                // is false calls AddAttend(memberGuid, TYPE_QD, position).
                if (memberList != null && memberList.size()>position){
                    if (state == Attend.TYPE_QD){
                        if (memberList.get(position).isQD()){
                            DeleteAttend(memberList.get(position).getMemberGuid(),memberList.get(position).getQDAttend(),position,state);
                        }else {
                            AddAttend(memberList.get(position).getMemberGuid(),state,position);
                        }
                    }else {
                        if (memberList.get(position).isWJ()){
                            DeleteAttend(memberList.get(position).getMemberGuid(),memberList.get(position).getWJAttend(),position,state);
                        }else {
                            AddAttend(memberList.get(position).getMemberGuid(),state,position);
                        }
                    }
                }
            }
        });

    }

    /**
     * Sends the class, the student and the flag type as a decimal string. On success the row gets
     * the value "1" and the attend id from the reply, which DeleteAttend later passes back. On
     * failure the reply's tips are shown and the row is unchanged.
     */
    private void AddAttend(final String memberGuid,final int status,final int positioin){
        if (currentClass != null && memberGuid != null){
            DialogUtils.dialogShow(this);
            SchoolTeacher.getInstance().getYJManageAction().AddAttendData(this,currentClass,memberGuid
                    , status+"", new ObjectCallBack(AttenAddBack.class) {
                        @Override
                        public void onResponse(Object response, int id) {
                            DialogUtils.dialogDismiss();
                            if (response != null){
                                AttenAddBack attendBack = (AttenAddBack)response;
                                if (attendBack != null && attendBack.IsSuccess()){
                                    refreshList(positioin,memberGuid,status,"1",attendBack.getAttendGuid());
                                }else {
                                    if (attendBack != null){
                                        SchoolTeacher.getInstance().showToast(attendBack.getTips());
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Removes a record by its attend id. Unlike AddAttend, a failed reply shows no message and
     * leaves the row as it was.
     */
    private void DeleteAttend(final String memberGuid,String attendGuid,final int position,final int state){
        if (currentClass != null && attendGuid != null){
            DialogUtils.dialogShow(this);
            SchoolTeacher.getInstance().getYJManageAction().DeleteAttendData(this,attendGuid
                    , new ObjectCallBack(BaseResult.class) {
                        @Override
                        public void onResponse(Object response, int id) {
                            DialogUtils.dialogDismiss();
                            if (response != null){
                                BaseResult baseResult = (BaseResult) response;
                                if (baseResult != null && baseResult.IsSuccess()){
                                    // Sets the flag value to "0" and overwrites the stored attend
                                    // id with the fixed value passed here.
                                    refreshList(position,memberGuid,state,"0","00000000-0000-0000-0000-000000000000");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The position was captured when the row was tapped, so the member id there is compared first.
     * If a reload meanwhile put another student at that position, or left fewer rows, nothing
     * changes. A status other than TYPE_QD or TYPE_WJ sets nothing, but the adapter is still
     * notified.
     */
    private void refreshList(int position,String memberGuid,int status,String value,String attendGuid){
        if (memberList != null && memberGuid != null && attendGuid != null){
            if (memberList.size()>position && memberGuid.equals(memberList.get(position).getMemberGuid())){
                if (status == Attend.TYPE_QD){
                    memberList.get(position).setQD(value);
                    memberList.get(position).setQDAttend(attendGuid);
                }else if (status == Attend.TYPE_WJ){
                    memberList.get(position).setWJ(value);
                    memberList.get(position).setWJAttend(attendGuid);
                }
                adapter.notifyDataSetChanged();
            }

        }
    }

    private void initBar(){
        titleBar = (TitleBar)findViewById(R.id.my_title_bar);
        titleBar.setBarTitle(R.string.duty);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setTitleIcon(R.string.downimg);
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                showPopup();
            }
        });
        titleBar.setOnTitleIconClickListener(new TitleBar.OnTitleIconClickListener() {
            @Override
            public void onClick() {
                showPopup();
            }
        });
        titleBar.setRightRightBt(R.string.timeimg);
        titleBar.setOnRightRightClickListener(new TitleBar.OnRightRightClickListener() {
            @Override
            public void onClick() {
                MyDateTimePickerDialog.mDialogDataShow(DutyStudentListActivity.this, getSupportFragmentManager(), new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // A picked date keeps the current class and reloads with the blocking
                        // dialog.
                        currentData = DateUtils.getCurrentDate(millseconds);
                        getMemberList(0);
                    }

                    @Override
                    public void onCancle(TimePickerDialog timePickerView) {

                    }
                });

            }
        });
    }

    private void showPopup(){
        titleBar.setTitleIcon(R.string.upimg);
        classListPopuWindows.showPopupWindows(titleBar,this,currentClass);
    }

    /**
     * Flag 0 shows the blocking dialog (first load, class change, date pick), and flag 1 is used
     * by pull-to-refresh. Nothing is sent unless a class and a date are both set. Every path stops
     * the refresh header. Every failure calls setList(null), which keeps the old rows and only
     * rechecks the empty image.
     */
    private void getMemberList(int flag){
        if (currentData != null && currentClass != null){
            if (flag == 0){
                DialogUtils.dialogShow(this);
            }
            SchoolTeacher.getInstance().getYJManageAction().GetClassMemberByAttend(this,currentClass,currentData
                    , new ObjectCallBack(AttendBack.class) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            listView.onRefreshComplete();
                            setList(null);
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            DialogUtils.dialogDismiss();
                            listView.onRefreshComplete();
                            if (response != null){
                                AttendBack attendBack = (AttendBack)response;
                                if (attendBack != null && attendBack.IsSuccess()){
                                    // A successful reply with null data becomes an empty list, so
                                    // the old rows are cleared and the empty image appears. A
                                    // failure keeps the old rows.
                                    setList(attendBack.getData() != null ? attendBack.getData() : new ArrayList<Attend>());
                                }else {
                                    SchoolTeacher.getInstance().showToast(attendBack.getTips());
                                    setList(null);
                                }
                            }else {
                                setList(null);
                            }
                        }
                    });
        }
    }

    /**
     * A null list leaves the current rows in place, so a failed reload still shows the
     * previous data. The empty image is driven by the adapter count, not by the argument.
     */
    private void setList(List<Attend> list){
        if (list != null){
            memberList.clear();
            memberList.addAll(list);
            adapter.notifyDataSetChanged();
        }
        if (adapter.getCount()<1){
            noneView.setVisibility(View.VISIBLE);
        }else {
            noneView.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter reports a tapped flag through this, with the row position and the flag type
     * (Attend.TYPE_QD or another). initView handles it.
     */
    public interface onSelectListener{
        void onSelect(int position,int state);
    }
}
