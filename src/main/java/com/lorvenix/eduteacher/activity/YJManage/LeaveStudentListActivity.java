/*
 * Shows the members of one of the teacher's classes as a pull-to-refresh list, lets the teacher
 * pick one or several, and passes the picked members to LeaveRegisterActivity. The class comes
 * from the shared SchoolTeacher class list. The first class is used at start, and any other can be
 * chosen from the popup under the title bar. Its guid in currentClass drives each load through
 * GetClassMember. Replies go through setList, which refills memberList in place and shows the
 * empty image when the adapter has no rows. Selection lives in each member's hasSelect flag, which
 * goTpRegisterActivity gathers and clears before starting the register screen.
 */
package com.lorvenix.eduteacher.activity.YJManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.YJLeaveStudentAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.YJMember;
import com.lorvenix.eduteacher.bean.YJMemberBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.view.MyPopuWindows.ClassListPopuWindows;
import com.lorvenix.eduteacher.view.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LeaveStudentListActivity extends BaseActivity {
    private TitleBar titleBar;
    private PullToRefreshListView  listView;
    private YJLeaveStudentAdapter adapter;
    /**
     * Guid of the class whose members are listed; both the load request and the popup read it.
     */
    private String currentClass;
    private ClassListPopuWindows classListPopuWindows;
    private List<YJMember> memberList;
    private ImageView noneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        // Order matters: InitBar creates titleBar, which initPopup writes the first class name
        // into, and InitView must create listView, adapter and memberList before getFirstClassData
        // can reach setList.
        InitBar();
        InitView();
        initPopup();
        getFirstClassData();
    }

    private void getFirstClassData(){
        if(SchoolTeacher.getInstance().getClassList()!=null && SchoolTeacher.getInstance().getClassList().size()>0) {
            currentClass = SchoolTeacher.getInstance().getClassList().get(0).getClassGuid();
            getStudentList(0);
        }else{
            // With no classes, setList(null) leaves memberList empty, so the empty image is shown.
            setList(null);
        }

    }

    private void initPopup(){
        classListPopuWindows = new ClassListPopuWindows(LeaveStudentListActivity.this);
        classListPopuWindows.setMenuItemList(SchoolTeacher.getInstance().getClassList());
        if(SchoolTeacher.getInstance().getClassList()!=null && SchoolTeacher.getInstance().getClassList().size()>0) {
            currentClass = SchoolTeacher.getInstance().getClassList().get(0).getClassGuid();
            titleBar.setBarTitle(SchoolTeacher.getInstance().getClassList().get(0).getClassName());
        }
        classListPopuWindows.setOnMenuItemClickListener(new ClassListPopuWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                classListPopuWindows.dismiss();
                titleBar.setBarTitle(SchoolTeacher.getInstance().getClassList().get(position).getClassName());
                currentClass = SchoolTeacher.getInstance().getClassList().get(position).getClassGuid();
                // The last class's members go first, so a failed load cannot leave them under this title.
                setList(new ArrayList<YJMember>());
                getStudentList(0);
            }
        });
        classListPopuWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleBar.setTitleIcon(R.string.downimg);
            }
        });
    }


    /**
     * Type 0 (first load, class change) shows the blocking dialog; type 1 comes from
     * pull-to-refresh, where the list's own indicator shows progress.
     */
    private void getStudentList(final int type){
        if(type==0){
            DialogUtils.dialogShow(LeaveStudentListActivity.this);
        }

        SchoolTeacher.getInstance().getYJManageAction().GetClassMember(LeaveStudentListActivity.this, currentClass, new ObjectCallBack(YJMemberBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Only the pull indicator is ended here; the rows and the empty image are not
                // touched.
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                listView.onRefreshComplete();
                if(response!=null) {
                    YJMemberBack memberBack = (YJMemberBack) response;
                    if (memberBack != null && memberBack.IsSuccess()) {
                        // A successful reply with null data counts as an empty class, so the old
                        // rows are cleared and the empty image appears.
                        setList(memberBack.getData() != null ? memberBack.getData() : new ArrayList<YJMember>());
                    } else {
                        // memberBack is known non-null here because response was checked above, so
                        // this branch is reached only when IsSuccess() is false.
                        SchoolTeacher.getInstance().showToast(memberBack.getTips());
                        setList(null);
                    }
                }else{
                    // A null reply keeps the current rows and only rechecks the empty image.
                    setList(null);
                }

            }
        });
    }


    private void showPopup(){
        // The arrow points up while the popup is open; the dismiss listener turns it back down
        // however the popup closes.
        titleBar.setTitleIcon(R.string.upimg);
        classListPopuWindows.showPopupWindows(titleBar,LeaveStudentListActivity.this, currentClass);
    }

    private void InitView(){
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneview);
        adapter =new YJLeaveStudentAdapter(LeaveStudentListActivity.this);
        // setList refills this same list object with clear and addAll and then notifies the
        // adapter, instead of assigning a new list.
        memberList = new ArrayList<YJMember>();
        adapter.setList(memberList);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Hidden during the refresh; setList decides again once a successful or null reply
                // arrives.
                noneView.setVisibility(View.GONE);
                getStudentList(1);
            }
        });

        adapter.setListener(new YJLeaveStudentAdapter.OnSelectListener() {
            @Override
            public void onSelect(String guid) {
                // Each member with the tapped guid flips its flag, for example unselected to
                // selected and back on a second tap, and the adapter redraws the check state.
                if(memberList!=null && guid!=null){
                    for(int i=0;i<memberList.size();i++){
                        if(guid.equals(memberList.get(i).getMemberGuid())){
                            if(memberList.get(i).isHasSelect()){
                                memberList.get(i).setHasSelect(false);
                            }else{
                                memberList.get(i).setHasSelect(true);
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
            }

            @Override
            public void onDelete(String guid) {
                if(memberList!=null && guid!=null){
                    for(int i=0;i<memberList.size();i++){
                        if(guid.equals(memberList.get(i).getMemberGuid())){
                            // After the toggle, the register screen gets every flagged member. If
                            // this member was already flagged, the toggle clears it, so it is left
                            // out, and with nothing else flagged only the "select a student" toast
                            // appears.
                            if(memberList.get(i).isHasSelect()){
                                memberList.get(i).setHasSelect(false);
                            }else{
                                memberList.get(i).setHasSelect(true);
                            }
                            goTpRegisterActivity();
                        }

                    }
                }
            }

            @Override
            public void onItemClick(String guid){
                if(memberList!=null && guid!=null){
                    for(int i=0;i<memberList.size();i++){
                        if(guid.equals(memberList.get(i).getMemberGuid())){
                            // Forced to selected rather than toggled, so the tapped member is
                            // always sent, together with any already flagged.
                            memberList.get(i).setHasSelect(true);
                            goTpRegisterActivity();
                        }
                    }
                }
            }
        });
    }

    private void InitBar(){
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        // Placeholder title; initPopup replaces it with the first class name when a class exists.
        titleBar.setBarTitle("请假登记");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setTitleIcon(R.string.downimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        titleBar.setRightRightTextBt("批量选择");
        titleBar.setOnTitleIconClickListener(new TitleBar.OnTitleIconClickListener() {
            @Override
            public void onClick() {
                showPopup();
            }
        });
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                showPopup();
            }
        });
        titleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                // A true canSelect means batch mode is on, so this press ends it: the label resets
                // and the flagged members are sent before the mode flag flips. From off, the press
                // only relabels the button to "完成".
                if(adapter.getCanSelect()){
                    titleBar.setRightRightTextBt("批量选择");
                    goTpRegisterActivity();
                }else{
                    titleBar.setRightRightTextBt("完成");
                }

                // Flips the mode on every press, so the adapter switches between showing and
                // hiding selection.
                adapter.setCanSelect(!adapter.getCanSelect());
                adapter.notifyDataSetChanged();
            }
        });


    }

    private void goTpRegisterActivity(){
        List<YJMember> members = new ArrayList<YJMember>();
        if(memberList!=null && memberList.size()>0){
            for(int i=0;i<memberList.size();i++){
                // Flags are cleared while collecting, so no row is still checked when the user
                // returns from the register screen.
                if(memberList.get(i).isHasSelect()){
                    memberList.get(i).setHasSelect(false);
                    members.add(memberList.get(i));
                }
            }
        }
        // Redraws even when nothing was collected, so the list matches the cleared flags.
        adapter.notifyDataSetChanged();
        if(members.size()>0) {
            Intent intent = new Intent(LeaveStudentListActivity.this, LeaveRegisterActivity.class);
            Bundle bundle = new Bundle();
            // ArrayList implements Serializable, so the cast holds. The receiver reads the list
            // under the key "MemberList".
            bundle.putSerializable("MemberList", (Serializable) members);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            SchoolTeacher.getInstance().showToast("请选择学员");
        }

    }


    private void setList(List<YJMember> list){
        // A null list keeps the current rows; only the empty-image check below still runs.
        if(list!=null){
            // The list is replaced whenever a reply arrives, so a class without members shows
            // none; only a failed refresh of the same class keeps the rows on screen.
            memberList.clear();
            memberList.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // Counted on the adapter, so the empty image follows what is actually displayed, including
        // after a null list.
        if(adapter.getCount()<1){
            noneView.setVisibility(View.VISIBLE);
        }else{
            noneView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike goTpRegisterActivity, this leaves the selection flags set, stores the list under the
     * lowercase key "memberlist" (extra keys are case-sensitive), and shows a different
     * empty-selection toast.
     */
    private void goToLeaveActivity(){
        List<YJMember> leaveList = new ArrayList<>();
        if(memberList!=null && memberList.size()>0){
            for(int i=0;i<memberList.size();i++){
                if(memberList.get(i).isHasSelect()){
                    leaveList.add(memberList.get(i));
                }
            }
        }
        if(leaveList!=null && leaveList.size()>0)
        {
            Intent intent = new Intent(LeaveStudentListActivity.this,LeaveRegisterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("memberlist",(Serializable)leaveList);
            intent.putExtras(bundle);
            startActivity(intent);
        }else {
            SchoolTeacher.getInstance().showToast("请先选择学员");
        }

    }
}
