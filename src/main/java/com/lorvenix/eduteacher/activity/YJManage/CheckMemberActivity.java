/*
 * Lists the members of one class, passed in as JSON in the "class" extra, with pull-to-refresh
 * turned off. The adapter receives the members together with the class name and guid. A receiver
 * for "com.lorvenix.teacher.Check" sets the status of the matching member to "1" and redraws the
 * list, so a check submitted from CheckActivity shows up on return.
 */
package com.lorvenix.eduteacher.activity.YJManage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.CheckMemberAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.CheckClass;
import com.lorvenix.eduteacher.view.TitleBar;

/*
*每班晨检信息
*
* */
public class CheckMemberActivity extends BaseActivity {

    private TitleBar titleBar;
    private CheckClass checkClass;
    private PullToRefreshListView mListView;
    private CheckMemberAdapter adapter;
    private ImageView noneView;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.lorvenix.teacher.Check".equals(intent.getAction())){
                String guid = intent.getStringExtra("memberGuid");
                refreshListByGuid(guid);
            }
        }
    };

    private void refreshListByGuid(String guid){
        if(guid != null && checkClass != null){
            // Marks every member whose guid matches. These member objects come from parsing the
            // intent JSON, so they are separate from the ones CheckClassActivity holds. The
            // adapter is then notified so the rows redraw.
            for (int j = 0; j < checkClass.getMembers().size(); j ++){
                if(guid.equals(checkClass.getMembers().get(j).getMemberGuid())){
                    checkClass.getMembers().get(j).setStatus("1");
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        // The class arrives as a JSON string and is parsed into this screen's own copy of the
        // data.
        checkClass = JSON.parseObject(getIntent().getStringExtra("class"),CheckClass.class);
        if(checkClass == null){
            SchoolTeacher.getInstance().showToast("获取数据失败");
            finish();
            return;
        }
        IntentFilter filter = new IntentFilter("com.lorvenix.teacher.Check");
        // Registration happens only after the null check passes; onDestroy uses the same condition
        // to decide whether to unregister.
        registerReceiver(receiver, filter);
        initBar();
        initView();
    }

    private void initBar(){
        titleBar = (TitleBar)findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("学员列表");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

    }
    private void initView(){
        mListView = (PullToRefreshListView)findViewById(R.id.listview);
        // The list shows only the data passed in and has no reload path.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        noneView = (ImageView)findViewById(R.id.noneview);
        adapter = new CheckMemberAdapter(this);
        adapter.setList(checkClass.getMembers());
        adapter.setClassName(checkClass.getClassName());
        adapter.setClassGuid(checkClass.getClassGuid());
        mListView.setAdapter(adapter);
        // Only a non-null empty member list shows the empty image; a null list hides it.
        if(checkClass.getMembers() != null && checkClass.getMembers().size()== 0){
            noneView.setVisibility(View.VISIBLE);
        }else{
            noneView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the receiver is only registered when the class data was loaded
        if(checkClass != null){
            unregisterReceiver(receiver);
        }
    }
}
