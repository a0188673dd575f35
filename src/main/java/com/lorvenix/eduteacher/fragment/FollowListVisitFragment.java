/*
 * Shows a paged list of follow-up visit records fetched from the server, with pull-down to reload
 * the first page and pull-up to append the next. initView wires the views, the refresh listener,
 * swipe-delete and item clicks, then starts the first load. getFollowList requests a page and
 * hands the result to setMyListData, which merges it into the shared list field that the adapter
 * displays. Deletes go to the server and, on success, remove matching rows locally. A local
 * broadcast of confirmed visits updates matching rows in place; its receiver is registered in
 * initView and unregistered in onDestroy.
 */
package com.lorvenix.eduteacher.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.Students.FollowVisitDetailActivity;
import com.lorvenix.eduteacher.adapter.FollowRecordAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.FollowRecord;
import com.lorvenix.eduteacher.bean.FollowRecordListBack;
import com.lorvenix.eduteacher.bean.FollowVisit;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.swipemenulistview.DeleteSwipeMenu;
import com.lorvenix.eduteacher.view.swipemenulistview.MySwipeMenuListView;
import com.lorvenix.eduteacher.view.swipemenulistview.SwipeMenu;
import com.lorvenix.eduteacher.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FollowListVisitFragment extends Fragment {

    private MySwipeMenuListView listView;
    private ImageView noneView;
    private View view;
    /**
     * Backing list shared with the adapter by reference; it is only changed in place (clear,
     * addAll, remove), so the adapter shows each change once notifyDataSetChanged is called.
     */
    private List<FollowRecord> list;
    private FollowRecordAdapter adapter;
    private PullToRefreshScrollView scrollView;
    /**
     * Fixed code sent with both the list request and the delete request.
     */
    private final String CODE = "002";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_follow_list_all_record, container, false);
        // initView reads the view field, so the layout must be inflated and assigned first.
        initView();
        return view;
    }

    private void initView(){

        IntentFilter myIntentFilter = new IntentFilter();
        // This action string must match the one checked in the receiver's onReceive, or confirmed
        // visits are ignored.
        myIntentFilter.addAction("com.lorvenix.teacher.ConfirmVisit");
        //注册广播
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, myIntentFilter);

        listView = (MySwipeMenuListView) view.findViewById(R.id.listview);
        noneView = (ImageView) view.findViewById(R.id.noneview);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollview);
        adapter = new FollowRecordAdapter(getActivity(),2);
        list = new ArrayList<>();
        // The adapter gets this same list instance, which every later update mutates.
        adapter.setList(list);
        listView.setAdapter(adapter);
        // Height is recomputed from the rows here and again after each data change in
        // setMyListData.
        ListViewUnits.setListViewHeightBasedOnChildren(listView);

        // 设置刷新模式
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);

        // 刷新监听
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                noneView.setVisibility(View.GONE);
                // Page 1 with PULL_FROM_START makes setMyListData clear the old rows before adding
                // the new ones.
                getFollowList(1, ListViewUnits.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                noneView.setVisibility(View.GONE);
                // The next page number is derived from how many rows are already loaded;
                // PULL_FROM_END keeps the existing rows, so the new page is appended.
                getFollowList(ListViewUnits.getPage(list.size()), ListViewUnits.Mode.PULL_FROM_END);
            }
        });

        // The first load uses NORMAL, the only mode that shows the loading dialog.
        getFollowList(1, ListViewUnits.Mode.NORMAL);

        listView.setMenuCreator(new DeleteSwipeMenu());
        //滑动菜单事件
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only the first swipe-menu item (index 0) is handled; other indexes do nothing.
                if (index==0) {
                    // 删除，仅创建者可删除
                    if (SchoolTeacher.getInstance().getLoginInfo().getManagerGuid()
                            .equals(list.get(position).getCreatorGuid())) {
                        Delete(list.get(position).getMemberVisitGuid());
                    } else {
                        SchoolTeacher.getInstance().showToast("\u6ca1\u6709\u5220\u9664\u8be5\u8bb0\u5f55\u6743\u9650");
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 进入到跟进详情
                goToDetailPage(list.get(i));
            }
        });
    }

    /**
     * Copies the record into a FollowVisit and passes it to the detail screen as a Serializable
     * extra under the key "FollowVisit". The record's visit guid becomes the member follow guid,
     * and its notes fill both notes and visit content.
     */
    private void goToDetailPage(FollowRecord followRecord) {
        FollowVisit visit = new FollowVisit();
        visit.setDoStatus(followRecord.getDoStatus());
        visit.setMemberFollowGuid(followRecord.getMemberVisitGuid());
        visit.setMemberGuid(followRecord.getMemberGuid());
        visit.setMemberName(followRecord.getMemberName());
        visit.setMemberPic(followRecord.getMemberpic());
        visit.setMemberPic_thumb(followRecord.getMemberPic_thumb());
        visit.setNotes(followRecord.getNotes());
        visit.setVisitTime(followRecord.getVisitTime());
        visit.setMemberTypeGuid(followRecord.getMemberTypeGuid());
        visit.setStatusType(followRecord.getStatusType());
        visit.setParamGuid(followRecord.getParamGuid());
        // The integer status is also stored as text, so a doStatus of 1 becomes "1".
        visit.setConfirmStatus(""+followRecord.getDoStatus());
        visit.setVisitContent(followRecord.getNotes());
        // 将回访确认信息也传过去
        visit.setConfirmVisitTime(followRecord.getConfirmVisitTime());

        Intent intent = new Intent(getActivity(), FollowVisitDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("FollowVisit",visit);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 获取跟进列表
     * @param page
     * @param mode
     */
   public void getFollowList(final int page, final ListViewUnits.Mode mode) {
        // Pull modes rely on the pull-to-refresh indicator instead of the dialog.
        if (mode == ListViewUnits.Mode.NORMAL) {
            DialogUtils.dialogShow(getActivity());
        }

        SchoolTeacher.getInstance().getMenuAction().getFollowData(getActivity(), page, CODE, new ObjectCallBack(FollowRecordListBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failed request is passed on as null data. This stops the refresh indicator
                // and, for reload modes, clears the list so the empty image shows.
                setMyListData(null, mode);
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                FollowRecordListBack result = (FollowRecordListBack) response;
                // A null or unsuccessful response is handled like an error.
                if (result != null && result.IsSuccess()) {
                    setMyListData(result.getData(), mode);
                } else {
                    setMyListData(null, mode);
                }
            }
        });
    }

    /**
     * 设置跟进列表
     * @param list
     * @param mode
     */
    public void setMyListData(List<FollowRecord> list, ListViewUnits.Mode mode) {
        // Runs first so the pull indicator stops whether or not data arrived.
        scrollView.onRefreshComplete();
        // NORMAL and PULL_FROM_START replace the rows; PULL_FROM_END appends them. With 20 rows
        // loaded, a pull-up returning 10 leaves 30, while a pull-down returning 10 leaves 10.
        if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START) {
            this.list.clear();
        }
        // On null data, nothing is added, but the adapter is still told of a clear.
        if (list != null) {
            this.list.addAll(list);
        }
        adapter.notifyDataSetChanged();
        ListViewUnits.setListViewHeightBasedOnChildren(listView);
        // The empty image shows whenever no rows remain, including after a failed reload has
        // cleared the list.
        if (this.list.size() < 1) {
            noneView.setVisibility(View.VISIBLE);
        } else {
            noneView.setVisibility(View.GONE);
        }
    }

    /**
     * 回访确认状态改变
     *
     * @param followGuid
     * @param visitTime
     * @param visitContent
     * @param doStatus
     */
    private void ChangeFollowState(String followGuid, String visitTime, String visitContent, int doStatus) {
        // Every row whose visit guid matches gets the new status, the content and a confirm time
        // cut to the first 10 characters. Nothing happens for a null guid.
        if (list != null && followGuid != null) {
            for (int i = 0; i < list.size(); i++) {
                if (followGuid.equals(list.get(i).getMemberVisitGuid())) {
                    list.get(i).setDoStatus(doStatus);
                    // The length check guards substring(0,10): a 19-character value keeps its
                    // first 10 characters, while a null or shorter value leaves the old confirm
                    // time as it was.
                    if (visitTime != null && visitTime.length()>9){
                        list.get(i).setConfirmVisitTime(visitTime.substring(0,10));
                    }
                    list.get(i).setVisitContent(visitContent);
                }
            }
            // The adapter is notified even when no row matched.
            adapter.notifyDataSetChanged();
        }
    }



    /**
     * 删除列表数据
     *
     * @param followGuid
     */
    private void DeleteFollowState(String followGuid) {
        // Removes rows whose visit guid matches the deleted one from the local list only; no new
        // request is made.
        if (list != null && followGuid != null) {
            for (int i = 0; i < list.size(); i++) {
                if (followGuid.equals(list.get(i).getMemberVisitGuid())) {
                    list.remove(i);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 删除
     * @param memberFollowGuid
     */
    private void Delete(String memberFollowGuid){
        // The dialog shown here is dismissed in onResponse.
        DialogUtils.dialogShow(getActivity());
        SchoolTeacher.getInstance().getMenuAction().deleteFollowData(getActivity(), memberFollowGuid, CODE, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result = (BaseResult) response;
                // Rows are removed locally only after the server reports success; otherwise the
                // list stays as it was.
                if (result != null && result.IsSuccess()) {
                    DeleteFollowState(memberFollowGuid);
                }
            }
        });
    }

    //接受广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.lorvenix.teacher.ConfirmVisit".equals(action)) {
                String followGuid = intent.getStringExtra("visitGuid");
                String visitTime = intent.getStringExtra("visitTime");
                String visitContent = intent.getStringExtra("visitContent");
                // When the broadcast carries no visitType, the status defaults to 1.
                int doStatus = intent.getIntExtra("visitType", 1);
                ChangeFollowState(followGuid, visitTime, visitContent, doStatus);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销广播接收器
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

}
