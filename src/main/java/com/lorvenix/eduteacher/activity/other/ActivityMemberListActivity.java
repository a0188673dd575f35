/*
 * Shows an activity's sign-up members in two tabs, done and haven, and lets the teacher approve or
 * reject a pending application. One adapter swaps between the two lists passed in the intent,
 * using state 0 for done and state 1 for haven. Tapping an item stores its apply guid and opens a
 * two-option popup. The chosen option serializes the matching haven entry and sends it with doGuid
 * to the manage action. On success RefreshListView updates the lists in place, broadcasts the
 * change locally and redraws.
 */
package com.lorvenix.eduteacher.activity.other;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.adapter.ActivityMessageInfoAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.MessageInfo;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.view.MyPopuWindows.SelectPopuWindows;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动报名列表
 */
public class ActivityMemberListActivity extends BaseActivity {

    private TitleBar titleBar;
    private ActivityMessageInfoAdapter adapter;
    /**
     * Both lists come from intent extras. updateList chooses which one the adapter shows, and
     * RefreshListView changes both in place.
     */
    private List<MessageInfo> doneList, havenList;
    private ListView listview;
    private ImageView noneView;

    private TextView done, haven;
    private SelectPopuWindows selectPopuWindows;
    private List<String> selectList;
    private String doGuid;
    /**
     * The three constants are the extra keys a caller must use when starting this screen.
     */
    public static final String DONEMEMBERLIST = "doneMemberList";
    public static final String HAVENMEMBERLIST = "havenMemberList";
    public static final String DOGUID = "doGuid";
    /**
     * Set by the adapter's onSelect and read later in the popup callback, which only receives a
     * menu position.
     */
    private String currentApplyGuid;//操作列表中某项申请

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_member_list);
        doneList = (List<MessageInfo>) getIntent().getExtras().getSerializable(DONEMEMBERLIST);
        havenList = (List<MessageInfo>) getIntent().getExtras().getSerializable(HAVENMEMBERLIST);
        doGuid = getIntent().getExtras().getString(DOGUID);
        // A missing doGuid becomes an empty string, so the approve and reject requests never
        // receive null for it.
        if (doGuid == null)
            doGuid = "";
        initBar();
        initView();
        initPopu();
    }

    /**
     * 初始化View
     */
    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneview);
        adapter = new ActivityMessageInfoAdapter(this);
        // The screen opens on the done tab, using the same 0/1 state codes as updateList.
        adapter.setState(0);
        adapter.setList(doneList);
        listview.setAdapter(adapter);
        if (adapter.getCount() > 0)
            noneView.setVisibility(View.GONE);
        else
            noneView.setVisibility(View.VISIBLE);
        done = (TextView) findViewById(R.id.done);
        haven = (TextView) findViewById(R.id.haven);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateList(0);
            }
        });
        haven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateList(1);
            }
        });
        adapter.setListener(new ActivityMessageInfoAdapter.OnSelectListener() {
            @Override
            public void onSelect(String applyGuid) {
                // The guid is stored before the popup is shown because the popup's callback gets
                // only the option index, not the item.
                currentApplyGuid = applyGuid;
                selectPopuWindows.show(titleBar);
            }
        });
    }

    /**
     * 初始化popu
     */
    private void initPopu() {
        selectList = new ArrayList<>();
        selectList.add("审核通过");
        selectList.add("不通过申请");
        selectPopuWindows = new SelectPopuWindows(this);
        selectPopuWindows.setMenuItemList(selectList);
        selectPopuWindows.setMenuTitle("操作");
        selectPopuWindows.setOnMenuItemClickListener(new SelectPopuWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int pos) {
                // Positions follow the order in which items were added to selectList: 0 approves
                // and 1 rejects.
                selectPopuWindows.dismiss();
                if (pos == 0) {
                    String jsonString = getJsonString(currentApplyGuid);
                    // An empty string means the guid was not found in havenList, so no request is
                    // sent.
                    if(jsonString!=null&&jsonString.length()>0) {
                        ApplyDoMake(currentApplyGuid, jsonString);
                    }
                } else if (pos == 1) {
                    String jsonString = getJsonString(currentApplyGuid);
                    if(jsonString!=null&&jsonString.length()>0) {
                        ApplyDoInvalid(currentApplyGuid, jsonString);
                    }
                }
            }
        });
    }

    /**
     * 获取接口所需要的json类型字符串
     */
    private String getJsonString(String applyGuid) {
        // Only the first entry whose ApplyDoGuid equals the guid is used. For example, if
        // havenList holds entries A and B and applyGuid is B, the result is a one-element JSON
        // array holding B. A null guid or an empty or null list gives "".
        if (applyGuid != null && havenList != null && havenList.size() > 0) {
            for (int i = 0; i < havenList.size(); i++) {
                if (applyGuid.equals(havenList.get(i).getApplyDoGuid())) {
                    List<MessageInfo> infoList = new ArrayList<>();
                    infoList.add(havenList.get(i));
                    return JSON.toJSONString(infoList);
                }
            }
        }
        return "";
    }

    /**
     * 更新List
     */
    private void updateList(int state) {
        if (state == 0) {
            adapter.setState(0);
            adapter.setList(doneList);
            // The adapter is set on the ListView again after its list is swapped so the new rows
            // are drawn.
            listview.setAdapter(adapter);
            // The selected tab's text gets the first color and the other tab gets the second.
            done.setTextColor(Color.parseColor("#97c711"));
            haven.setTextColor(Color.parseColor("#999999"));
        } else if (state == 1) {
            adapter.setState(1);
            adapter.setList(havenList);
            listview.setAdapter(adapter);
            done.setTextColor(Color.parseColor("#999999"));
            haven.setTextColor(Color.parseColor("#97c711"));
        }
        // The placeholder image shows only when the list now shown has no rows.
        if (adapter.getCount() > 0)
            noneView.setVisibility(View.GONE);
        else
            noneView.setVisibility(View.VISIBLE);
    }

    /**
     * 审核通过
     */
    private void ApplyDoMake(final String applyGuid, String jsonString) {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getYJManageAction().ApplyDoMake(this, jsonString, doGuid, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                // Only a successful result refreshes the lists, with doState "1". A non-success
                // result leaves both lists unchanged.
                if (response != null) {
                    BaseResult baseResult = (BaseResult) response;
                    if (baseResult != null) {
                        if (baseResult.IsSuccess()) {
                            RefreshListView(applyGuid, "1");
                        }
                    } else
                        SchoolTeacher.getInstance().showToast("审核失败");
                }
            }
        });
    }

    /**
     * 刷新列表
     *
     * @param applyGuid 操作的Guid
     * @param doState   操作类型 1：审核通过申请 2：不通过申请
     */
    private void RefreshListView(String applyGuid, String doState) {
        // The loop visits every entry, so each entry with a matching guid is updated and causes
        // its own broadcast.
        if (applyGuid != null && havenList != null) {
            for (int i = 0; i < havenList.size(); i++) {
                if (applyGuid.equals(havenList.get(i).getApplyDoGuid())) {
                    // The status is written on the haven entry itself, so the haven tab shows the
                    // new state after notifyDataSetChanged.
                    havenList.get(i).setDoStatus(doState);
                    if (doState.equals("1")) {//审核通过则添加进done的List中
                        // The done entry is a new MessageInfo that copies only the member guid,
                        // name and create time from the haven entry.
                        MessageInfo info = new MessageInfo();
                        info.setMemberGuid(havenList.get(i).getMemberGuid());
                        info.setMemberName(havenList.get(i).getMemberName());
                        info.setCreateTime(havenList.get(i).getCreateTime());
                        doneList.add(info);
                    }
                    //发广播，通知申请状态已改变
                    Intent intent = new Intent("com.lorvenix.eduteacher.ACTION_APPLY_DOMAKE");
                    intent.putExtra("applyGuid", applyGuid);
                    intent.putExtra("doState", doState);
                    LocalBroadcastManager.getInstance(ActivityMemberListActivity.this).sendBroadcast(intent);
                }
            }
            // This redraws whichever list the adapter currently holds, done or haven.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 不通过申请
     */
    private void ApplyDoInvalid(final String applyGuid, String jsonString) {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getYJManageAction().ApplyDoInvalid(this, jsonString, doGuid, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                if (response != null) {
                    BaseResult baseResult = (BaseResult) response;
                    if (baseResult != null) {
                        // A rejection refreshes with doState "2", which changes the haven entry's
                        // status but adds nothing to doneList.
                        if (baseResult.IsSuccess()) {
                            RefreshListView(applyGuid, "2");
                        }
                    } else
                        SchoolTeacher.getInstance().showToast("审核失败");
                }
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("学员列表");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                ActivityMemberListActivity.this.finish();
            }
        });
    }
}
