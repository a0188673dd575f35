/*
 * Shows follow-up records, paged from the server into a swipe-menu list inside a pull-to-refresh
 * scroll view. Loading goes through getFollowList, whose callbacks feed setMyListData, which
 * either replaces or extends the one list shared with the adapter. Swipe actions confirm or delete
 * a record on the server and, on success, patch that list in place. A local broadcast receiver
 * applies the same patches when another screen confirms or deletes a record; it is registered in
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
import com.lorvenix.eduteacher.activity.Students.FollowListAllRecordActivity;
import com.lorvenix.eduteacher.adapter.FollowRecordAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.FollowRecord;
import com.lorvenix.eduteacher.bean.FollowRecordListBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.swipemenulistview.MySwipeMenuListView;
import com.lorvenix.eduteacher.view.swipemenulistview.SureDeleteSwipeMenu;
import com.lorvenix.eduteacher.view.swipemenulistview.SwipeMenu;
import com.lorvenix.eduteacher.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FollowListAllRecordFragment extends Fragment {

    private PullToRefreshScrollView scrollView;
    private MySwipeMenuListView listView;
    private View view;
    private FollowRecordAdapter adapter;
    private ImageView noneView;
    private List<FollowRecord> list;

    /**
     * Passed unchanged to both the list request and the delete request.
     */
    private final String CODE = "001";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_follow_list_all_record, container, false);
        initView();
        return view;
    }

    private void initView(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorvenix.teacher.DeleteFollow");
        filter.addAction("com.lorvenix.teacher.SureFollow");
        // This registration is paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        listView = (MySwipeMenuListView)view.findViewById(R.id.listview);
        noneView = (ImageView)view.findViewById(R.id.noneview);
        scrollView = (PullToRefreshScrollView)view.findViewById(R.id.scrollview);
        adapter = new FollowRecordAdapter(getActivity(),1);
        list = new ArrayList<>();
        // The adapter holds this same list object, so later updates must change it in place and
        // then call notifyDataSetChanged; assigning a new list to the field would leave the
        // adapter showing stale rows.
        adapter.setList(list);
        listView.setAdapter(adapter);
        // The list sits inside a scroll view, so its height is set from its children here and
        // again after every data change.
        ListViewUnits.setListViewHeightBasedOnChildren(listView);

        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                noneView.setVisibility(View.GONE);
                // Pulling down reloads page 1 and replaces the contents.
                getFollowList(1, ListViewUnits.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                noneView.setVisibility(View.GONE);
                // Pulling up requests the page after the ones already loaded, derived from the
                // current item count, and appends it.
                getFollowList(ListViewUnits.getPage(list.size()), ListViewUnits.Mode.PULL_FROM_END);
            }
        });

        // Only this first load uses NORMAL, which also shows a blocking dialog.
        getFollowList(1, ListViewUnits.Mode.NORMAL);
        listView.setMenuCreator(new SureDeleteSwipeMenu());
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Ignores a stale position if the list has shrunk while a menu was open.
                if (list == null || list.size() <= position) return;

                switch (index) {
                    case 0:
                        // Menu item 0 confirms the record; a record with no next follow time, or
                        // one already confirmed, only gets a toast.
                        if(list.get(position).isNextFollowTimeNull() || list.get(position).hasConfirm()) {
                            SchoolTeacher.getInstance().showToast("已完成");
                        }else{
                            Sure(list.get(position).getMemberFollowGuid());
                        }
                        break;
                    case 1:
                        // Menu item 1 deletes the record, which is allowed only when the logged-in
                        // manager's guid equals the record's creator guid.
                        if (SchoolTeacher.getInstance().getLoginInfo().getManagerGuid().equals(list.get(position).getCreatorGuid()))
                            Delete(list.get(position).getMemberFollowGuid());
                        else
                            SchoolTeacher.getInstance().showToast("没有删除该记录权限");
                        break;
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToDetailPage(list.get(position));
            }
        });
    }

    /**【跳转到个人学生历史跟进记录信息的详情页面】*/
    private void goToDetailPage(FollowRecord record) {
        Intent intent = new Intent(getActivity(), FollowListAllRecordActivity.class);
        Bundle bundle = new Bundle();
        // The whole serialized record is passed under the key MemberFollowGuid, not just its guid.
        bundle.putSerializable("MemberFollowGuid", record);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void getFollowList(int pageIndex, final ListViewUnits.Mode mode) {
        // Pull modes rely on the pull-to-refresh indicator instead of the dialog.
        if (mode == ListViewUnits.Mode.NORMAL)
            DialogUtils.dialogShow(getActivity());
        SchoolTeacher.getInstance().getMenuAction().getFollowData(getActivity(), pageIndex, CODE, new ObjectCallBack(FollowRecordListBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // An error takes the same path as an empty result. The indicator stops, a NORMAL
                // or pull-down load leaves the list empty with the empty image shown, and a
                // pull-up keeps the items already loaded.
                setMyListData(null, mode);
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                FollowRecordListBack result = (FollowRecordListBack) response;
                if (result != null && result.IsSuccess()) {
                    setMyListData(result.getData(), mode);

                } else {
                    setMyListData(null, mode);
                }
            }
        });
    }

    public void setMyListData(List<FollowRecord> list, ListViewUnits.Mode mode) {
        // Called first in every mode so the refresh indicator always stops, even when the data is
        // null.
        scrollView.onRefreshComplete();
        // NORMAL and PULL_FROM_START replace the contents; PULL_FROM_END appends the new page to
        // what is already shown.
        if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START)
            this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        adapter.notifyDataSetChanged();
        ListViewUnits.setListViewHeightBasedOnChildren(listView);
        // The empty image reflects the whole list, not just the page that arrived.
        if (this.list.size() < 1)
            noneView.setVisibility(View.VISIBLE);
        else
            noneView.setVisibility(View.GONE);
    }


    /***
     * 删除跟进记录
     */
    private void Delete(final String memberFollowGuid) {
        DialogUtils.dialogShow(getActivity());
        SchoolTeacher.getInstance().getMenuAction().deleteFollowData(getActivity(), memberFollowGuid, CODE, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result = (BaseResult) response;
                if (result != null && result.IsSuccess()) {
                    // The row is removed locally only after the server reports success; a failed
                    // delete leaves the list as it was and shows no message.
                    DeleteFollowState(memberFollowGuid);
                }
            }
        });
    }

    /***
     * 确认已完成
     */
    private void Sure(final String MemberFollowGuid) {
        DialogUtils.dialogShow(getActivity());
        SchoolTeacher.getInstance().getMenuAction().ConfirmFollowData(getActivity(), MemberFollowGuid, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result = (BaseResult) response;
                if (result != null && result.IsSuccess()) {
                    // Marks the row as done locally with status 1 instead of reloading, then shows
                    // the server's tip.
                    ChangeFollowState(MemberFollowGuid);
                    SchoolTeacher.getInstance().showToast(result.getTips());
                } else {
                    if (result != null)
                        SchoolTeacher.getInstance().showToast(result.getTips());
                    else
                        SchoolTeacher.getInstance().showToast("确认失败");
                }
            }
        });
    }

    /**
     * Shared by the confirm callback and the receiver; a null guid leaves the list unchanged, and
     * every row with that guid is updated.
     */
    private void ChangeFollowState(String MemberFollowGuid) {
        if (list == null)
            return;
        if (MemberFollowGuid==null)
            return;
        for (int i = 0; i < list.size(); i++) {
            if (MemberFollowGuid.equals(list.get(i).getMemberFollowGuid())) {
                list.get(i).setDoStatus(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shared by the delete callback and the receiver; a null guid leaves the list unchanged.
     */
    private void DeleteFollowState(String MemberFollowGuid) {
        if (list == null)
            return;
        if (MemberFollowGuid==null)
            return;
        for (int i = 0; i < list.size(); i++) {
            if (MemberFollowGuid.equals(list.get(i).getMemberFollowGuid())) {
                list.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions carry the record's guid in the followGuid extra, which goes to the same
            // local update used after this screen's own requests.
            if ("com.lorvenix.teacher.DeleteFollow".equals(intent.getAction())) {
                String GroupEventGuid = intent.getStringExtra("followGuid");
                DeleteFollowState(GroupEventGuid);
            } else if ("com.lorvenix.teacher.SureFollow".equals(intent.getAction())) {
                String GroupEventGuid = intent.getStringExtra("followGuid");
                ChangeFollowState(GroupEventGuid);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops updates after the fragment is destroyed, matching the registration in initView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

}
