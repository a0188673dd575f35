/*
 * Entry screen of the morning check, listing classes. At start it asks the server for today's
 * check count and the number of pupils in care. When the check count is 0, a CheckNumberWindows
 * popup collects a count, which is validated and posted before the class list loads; otherwise the
 * list loads straight away. Tapping a class opens CheckMemberActivity with that class as JSON. A
 * scan through SignInActivity returns a Base64-encoded member guid, which is searched for across
 * all loaded classes to open CheckActivity. A receiver for "com.lorvenix.teacher.Check",
 * registered in onCreate and unregistered in onDestroy, sets the matching member's status to "1"
 * in the cached list.
 */
package com.lorvenix.eduteacher.activity.YJManage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.Manage.SignInActivity;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.CheckClassAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.CheckClass;
import com.lorvenix.eduteacher.bean.CheckClassBack;
import com.lorvenix.eduteacher.bean.CheckNumberResult;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.view.MyPopuWindows.CheckNumberWindows;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/*
*晨检界面
*
* */

public class CheckClassActivity extends BaseActivity {
    private TitleBar titleBar;
    private PullToRefreshListView mListView;
    /**
     * After initView this is the same instance the adapter holds. initList replaces its contents
     * in place with clear and addAll, so the adapter keeps seeing the current data.
     */
    private List<CheckClass> checkClassList ;
    private ImageView noneView;
    private CheckNumberWindows checkNumberWindows;

    private CheckClassAdapter adapter;
    /**
     * Request code for the scan screen; onActivityResult acts only on results carrying it.
     */
    private int SIGN_CODE = 1;

    /**
     * Set by getCheckMember or after a successful sendCheckMember. It drives the footer text, and
     * a value above 0 makes pull-to-refresh reload only the classes.
     */
    private int checkMember = 0;//今日晨检人数
    /**
     * Upper bound for the count entered in the popup, and shown in the footer.
     */
    private int memberNum   = 0;//在托人数


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.lorvenix.teacher.Check".equals(intent.getAction())){
                String guid = intent.getStringExtra("memberGuid");
                // Updates the cached members only; this receiver does not notify the adapter.
                refreshListByGuid(guid);
            }
        }
    };

    /**
     * Scans every class and marks each member whose guid matches, not just the first one. Classes
     * with a null member list are skipped, and a null guid or a list not yet built changes
     * nothing.
     */
    private void refreshListByGuid(String guid){
        if(guid != null && checkClassList != null){
            for (int j = 0; j < checkClassList.size(); j ++){
                if(checkClassList.get(j).getMembers() != null){
                    for(int i =0; i< checkClassList.get(j).getMembers().size(); i ++){
                        if(guid.equals(checkClassList.get(j).getMembers().get(i).getMemberGuid())){
                            checkClassList.get(j).getMembers().get(i).setStatus("1");
                        }
                    }
                }
            }
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        IntentFilter filter = new IntentFilter("com.lorvenix.teacher.Check");
        // Registered before any request so that submits from a CheckActivity opened from this
        // screen are caught; onDestroy removes it.
        registerReceiver(receiver, filter);
        initBar();
        initView();
        initWindows();
        // 0 shows the loading dialog for the first request.
        getCheckMember(0);//获取晨检人数
    }

    /*
     *设置晨检人数弹框
     *
     * */
    private void initWindows(){

        checkNumberWindows = new CheckNumberWindows(this);
        checkNumberWindows.setListener(new CheckNumberWindows.OnClickListener() {
            @Override
            public void onCancel() {
                // Cancelling the popup closes the whole screen, so the list is never shown without
                // a check count.
                finish();
            }

            @Override
            public void onSure(int mCheckMember) {
                //检测晨检人数输入合法性
                if(mCheckMember > memberNum || mCheckMember <= 0){
                    String tips = "";
                    if(mCheckMember <= 0){
                        tips = "今日晨检人数需大于0";
                    }else {
                        tips = "今日晨检人数需小于在托人数";
                    }
                    SchoolTeacher.getInstance().showToast(tips);
                }else{
                    sendCheckMember(mCheckMember,memberNum);
                }

            }

        });
    }

    /*
     *设置栏
     *sign为扫码
     * */
    private void initBar(){
        titleBar = (TitleBar)findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("班级列表");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setRightRightBt(R.string.my_scan);
        titleBar.setOnRightRightClickListener(new TitleBar.OnRightRightClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(CheckClassActivity.this,SignInActivity.class);
                // The result comes back in onActivityResult under SIGN_CODE.
                startActivityForResult(intent,SIGN_CODE);
            }
        });
    }
    /*
    *设置listView
    * 下拉刷新
    * 点击跳转
    * 设置Footer显示数据
    * */
    private TextView tv;
    private void initView(){
        mListView = (PullToRefreshListView)findViewById(R.id.listview);
        noneView = (ImageView)findViewById(R.id.noneview);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                noneView.setVisibility(View.GONE);
                // Passing 1 skips the dialog. Once a count exists, only the classes are reloaded;
                // with a count still at 0, the count check runs again and can bring the popup
                // back.
                if(checkMember > 0){
                    getCheckClass(1);
                }else{
                    getCheckMember(1);
                }
            }

        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(checkClassList != null && checkClassList.size() > 0
                        && position - 1 >= 0 && position - 1 < checkClassList.size()){
                        Intent intent = new Intent(CheckClassActivity.this,CheckMemberActivity.class);
                        intent.putExtra("class",JSON.toJSONString(checkClassList.get(position-1)));
                        startActivity(intent);
                }
            }
        });
        checkClassList = new ArrayList<>();
        adapter = new CheckClassAdapter(this);
        adapter.setList(checkClassList);
        mListView.setAdapter(adapter);
        tv = new TextView(this);
        tv.setPadding(0,20,0,20);
        tv.setGravity(Gravity.CENTER);
        // Footer that shows today's checked count and the in-care count; initList sets its text
        // only when it gets a non-empty list.
        mListView.getRefreshableView().addFooterView(tv);
        // The list is still empty here, so this only makes the empty-state image visible until
        // data arrives.
        initList(checkClassList);
    }

    /*
     *获取晨检界面信息
     *  0为默认跳转，
     *  1为下拉刷新跳转
     */
    private void getCheckClass(int open){
        // 0 is the normal load with a loading dialog; 1 comes from pull-to-refresh, which has its
        // own indicator.
        if(open == 0){
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getTeacherAction().GetClassMembers(this,new ObjectCallBack(CheckClassBack.class){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mListView.onRefreshComplete();
                // On a network error the refresh indicator stops and the current rows stay; the
                // empty image shows only if no rows were loaded before.
                initList(null);
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                mListView.onRefreshComplete();
                // A null reply just stops the refresh. A reply that is not successful shows the
                // server tips and keeps the old rows.
                if (response != null){
                    CheckClassBack checkClassBack = (CheckClassBack)response;
                    if(checkClassBack != null){
                        if(checkClassBack.IsSuccess()){
                            initList(checkClassBack.getClassNamas());
                        }else{
                            SchoolTeacher.getInstance().showToast(checkClassBack.getTips());
                        }
                    }else{
                        initList(null);
                    }
                }
            }
        });

    }

    /**
     * Only a non-empty list replaces the rows and the footer text. Null or empty input keeps
     * whatever is shown, and then the empty image follows the adapter's count.
     */
    private void initList(List<CheckClass> checkClasses){
        if(checkClasses != null && checkClasses.size() > 0){
            this.checkClassList.clear();
            this.checkClassList.addAll(checkClasses);
            adapter.notifyDataSetChanged();
            tv.setText("今日受检人数："+checkMember+"，在托人数："+memberNum);
        }
        if(adapter.getCount()== 0){
            noneView.setVisibility(View.VISIBLE);
        }else{
            noneView.setVisibility(View.GONE);
        }
    }


    /*
    *启动扫码界面，回调
    * 打开晨检人员信息，跳转后刷新状态
    * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == SIGN_CODE){
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if(data != null){
                        String memberGuid = data.getStringExtra("memberGuid");
                        if(memberGuid != null){
                            try {
                                // The scanned text must be Base64. Malformed input throws
                                // IllegalArgumentException, which is reported as an invalid QR
                                // code. The decoded bytes become a string in the platform's
                                // default charset.
                                byte[] data1= Base64.decode(memberGuid, Base64.DEFAULT);
                                memberGuid = new String(data1);
                                CheckGuid(memberGuid);
                            } catch(IllegalArgumentException e) {
                                SchoolTeacher.getInstance().showToast("无效的二维码");
                            }

                        }
                    }
                    break;
            }
        }
    }

    /**
     * Linear search over every loaded class. The first match opens CheckActivity with the three
     * extras it reads: member JSON, class name and class guid. With no match, including before any
     * list has loaded, a "student not found" toast is shown.
     */
    private void CheckGuid(String guid) {
        if (checkClassList != null) {
            for (int i = 0; i < checkClassList.size(); i++) {
                if (checkClassList.get(i) != null && checkClassList.get(i).getMembers() != null) {
                    for (int j = 0; j < checkClassList.get(i).getMembers().size(); j++) {
                        if (guid.equals(checkClassList.get(i).getMembers().get(j).getMemberGuid())) {
                            Intent intent = new Intent(this, CheckActivity.class);
                            intent.putExtra("member", JSON.toJSONString(checkClassList.get(i).getMembers().get(j)));
                            intent.putExtra("class", checkClassList.get(i).getClassName());
                            intent.putExtra("classGuid", checkClassList.get(i).getClassGuid());
                            startActivity(intent);
                            return;
                        }
                    }
                }
            }
        }
        SchoolTeacher.getInstance().showToast("找不到对应的学员");

    }



    /*
     *判断在托人数和晨检人数是否为空
     * 获取班级晨检情况
     * */
    private void getCheckMember(int open) {
        if (open == 0) {
            DialogUtils.dialogShow(this);
        }

        SchoolTeacher.getInstance().getTeacherAction().JudgeMorningCheckCount(this, new ObjectCallBack(CheckNumberResult.class) {

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                CheckNumberResult checkNumberResult = (CheckNumberResult) response;
                if (checkNumberResult != null && checkNumberResult.IsSuccess()) {
                    checkMember = checkNumberResult.getCheckCount();
                    memberNum = checkNumberResult.getCampusMemberCount();
                    // A zero count means today's count is not set yet, so the popup opens
                    // pre-filled with the in-care count and made focusable for typing; any other
                    // count loads the classes with the dialog.
                    if (checkMember == 0) {
                        checkNumberWindows.setMemberNum(memberNum+"");
                        checkNumberWindows.setFocusable(true);
                        checkNumberWindows.show(mListView);
                    } else {
                        getCheckClass(0);
                    }
                } else {
                    // A failed or empty reply shows the empty image unless rows were already
                    // loaded.
                    initList(null);
                }

            }
        });

    }
    /*
    *发送晨检人数，晨检人数为0时弹框提交
    * 不为0自动刷新
    *
    * */
    private void sendCheckMember(final int CheckCount, final int CampusMemberCount){
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getTeacherAction().AddMorningCheckCount(this, CheckCount+"",CampusMemberCount+"",new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult baseResult = (BaseResult) response;
                // The popup is dismissed on every reply. After a failure checkMember is still 0,
                // so the next pull-to-refresh runs getCheckMember and can show the popup again.
                checkNumberWindows.dismiss();
                if (baseResult != null) {
                    if (baseResult.IsSuccess()) {
                        // The counts are stored locally only after the server accepts them, so the
                        // footer and the refresh path use the submitted values.
                        checkMember = CheckCount;
                        memberNum = CampusMemberCount;
                        getCheckClass(0);
                    }else{
                        SchoolTeacher.getInstance().showToast(baseResult.getTips());
                    }
                } else {
                    SchoolTeacher.getInstance().showToast("提交失败");
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, which always runs.
        unregisterReceiver(receiver);
    }
}
