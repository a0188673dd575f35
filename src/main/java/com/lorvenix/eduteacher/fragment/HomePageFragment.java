/*
 * Shows the current school's home menu as a grid and opens the page that matches each item's
 * MenuKey. onCreate inflates the view once, registers for the school-change and bind broadcasts,
 * sets the title and fetches the menu. Each broadcast repeats the title and the menu fetch, so the
 * page follows a newly chosen school. The grid's adapter is bound to menuList, the same list
 * getMenu clears and refills. The receiver registered in onCreate is removed in onDestroy.
 */
package com.lorvenix.eduteacher.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.Manage.AddLeaveActivity;
import com.lorvenix.eduteacher.activity.Manage.NewTimeTableActivity;
import com.lorvenix.eduteacher.activity.Students.FollowActivitiesActivity;
import com.lorvenix.eduteacher.activity.Students.FollowListActivity;
import com.lorvenix.eduteacher.activity.Students.FollowListenActivity;
import com.lorvenix.eduteacher.activity.Students.FollowVisitActivity;
import com.lorvenix.eduteacher.activity.Students.LeaveMemberActivity;
import com.lorvenix.eduteacher.activity.Students.MemberListActivity;
import com.lorvenix.eduteacher.activity.Students.NeedToFollowActivity;
import com.lorvenix.eduteacher.activity.Students.NewFollowListActivity;
import com.lorvenix.eduteacher.activity.Students.NewMemberListActivity;
import com.lorvenix.eduteacher.activity.Students.SkillListActivity;
import com.lorvenix.eduteacher.activity.YJManage.CheckClassActivity;
import com.lorvenix.eduteacher.activity.YJManage.CommentStudentYJActivity;
import com.lorvenix.eduteacher.activity.YJManage.DutyStudentListActivity;
import com.lorvenix.eduteacher.activity.YJManage.LeaveStudentListActivity;
import com.lorvenix.eduteacher.activity.YJManage.TimeTableYJActivity;
import com.lorvenix.eduteacher.activity.YJManage.YJCheckLeaveActivity;
import com.lorvenix.eduteacher.activity.other.NoteListActivity;
import com.lorvenix.eduteacher.activity.other.TeacherHomeActivity;
import com.lorvenix.eduteacher.adapter.MenuAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.Menu;
import com.lorvenix.eduteacher.bean.MenuBack;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：当前学校的菜单（GetMenu），点一项打开它的页面；标题是学校名，左侧按钮打开学校列表
 */
public class HomePageFragment extends Fragment {
    /**
     * Built once in onCreate and returned by every onCreateView, so the same view object outlives
     * each recreation of the fragment's view.
     */
    private View mView;
    private TitleBar myTitleBar;
    private MenuAdapter adapter;
    /**
     * Shared with the adapter by reference. Replace its contents, never the list object itself, or
     * the grid keeps showing the old list.
     */
    private List<Menu> menuList = new ArrayList<>();

    /**
     * Either registered action triggers a full refresh; the intent is not read. This relies on
     * LoginInfo already holding the new school before the broadcast is sent.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setTitle();
            getMenu();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent because no container exists yet in onCreate. As a result,
        // the root's layout_ attributes are not applied at this point.
        mView = getActivity().getLayoutInflater().inflate(R.layout.fragment_home_page, null);
        IntentFilter intentFilter = new IntentFilter("com.lorvenix.teacher.ChangeSchool");
        intentFilter.addAction("com.lorvenix.teacher.BindSchool");
        // Local broadcasts reach only receivers in this process. This registration is undone in
        // onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        // initBar must run before the first setTitle, and initView before getMenu, because the
        // menu response writes into menuList and notifies the adapter.
        initBar();
        initView();
        getMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is recreated, the kept mView may still be attached to the old container.
        // Detaching it first avoids returning a view that already has a parent. Note that this
        // clears every child of that old container, not just mView.
        ViewGroup vg = (ViewGroup) mView.getParent();
        if (vg != null) {
            vg.removeAllViewsInLayout();
        }
        return mView;
    }

    private void initBar() {
        myTitleBar = (TitleBar) mView.findViewById(R.id.my_title_bar);
        myTitleBar.setLeftBt(R.string.homepage_icon);
        // The cast assumes the fragment is hosted by TeacherHomeActivity; any other host throws
        // ClassCastException when the button is tapped.
        myTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                ((TeacherHomeActivity) getActivity()).showSchoolList();
            }
        });
        setTitle();
    }

    private void setTitle() {
        // Reads the name fresh from LoginInfo on each call, so the title changes only when this
        // runs again, at startup or on a broadcast.
        myTitleBar.setBarTitle(SchoolTeacher.getInstance().getLoginInfo().getCurrentSchoolName());
    }

    private void initView() {
        GridView gridView = (GridView) mView.findViewById(R.id.menu_grid);
        adapter = new MenuAdapter(getActivity());
        adapter.setList(menuList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes menuList directly. That works because the adapter shows this
                // same list, in the same order.
                Intent intent = getMenuIntent(menuList.get(position).getMenuKey());
                // Keys that getMenuIntent does not know return null, so the tap does nothing.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    private void getMenu() {
        // The response arrives in the callback. A null response is dropped without any message,
        // while a reply that is not a success shows its tips as a toast.
        SchoolTeacher.getInstance().getMenuAction().getMenu(getActivity(), new ObjectCallBack(MenuBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                MenuBack result = (MenuBack) response;
                if (result != null && result.IsSuccess()) {
                    // Clear followed by addAll keeps the adapter's list reference. This path
                    // requires result.getData() to be non-null when the reply succeeds.
                    menuList.clear();
                    menuList.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                } else if (result != null) {
                    SchoolTeacher.getInstance().showToast(result.getTips());
                }
            }
        });
    }

    /**
     * 菜单项 MenuKey 对应的页面
     */
    private Intent getMenuIntent(String menuKey) {
        // Keys are matched exactly, case included, and a null key falls through to null. Example:
        // "zaixiaoxueyuan" opens NewMemberListActivity with extra type TYPE_IN, while
        // "qianzaixueyuan" opens the same page with TYPE_MAY. Every other known key opens its page
        // with no extras.
        Class<?> page;
        Intent intent = new Intent();
        if ("qianzaixueyuan".equals(menuKey)) {
            page = NewMemberListActivity.class;
            intent.putExtra("type", NewMemberListActivity.TYPE_MAY);
        } else if ("zaixiaoxueyuan".equals(menuKey)) {
            page = NewMemberListActivity.class;
            intent.putExtra("type", NewMemberListActivity.TYPE_IN);
        } else if ("xueyuanliebiao".equals(menuKey)) {
            page = MemberListActivity.class;
        } else if ("lixiaoxueyuan".equals(menuKey)) {
            page = LeaveMemberActivity.class;
        } else if ("xuyaogenjin".equals(menuKey)) {
            page = NeedToFollowActivity.class;
        } else if ("genjinjilu".equals(menuKey)) {
            page = NewFollowListActivity.class;
        } else if ("genjinliebiao".equals(menuKey)) {
            page = FollowListActivity.class;
        } else if ("daofangcanguan".equals(menuKey)) {
            page = FollowVisitActivity.class;
        } else if ("tiyanshiting".equals(menuKey)) {
            page = FollowListenActivity.class;
        } else if ("canjiahuodong".equals(menuKey)) {
            page = FollowActivitiesActivity.class;
        } else if ("zhaoshengjiqiao".equals(menuKey)) {
            page = SkillListActivity.class;
        } else if ("xiaoxitongzhi".equals(menuKey)) {
            page = NoteListActivity.class;
        } else if ("wodekebiao".equals(menuKey)) {
            page = NewTimeTableActivity.class;
        } else if ("qingjia".equals(menuKey)) {
            page = AddLeaveActivity.class;
        } else if ("chenjian".equals(menuKey)) {
            page = CheckClassActivity.class;
        } else if ("kaoqin".equals(menuKey)) {
            page = DutyStudentListActivity.class;
        } else if ("qingjiadengji".equals(menuKey)) {
            page = LeaveStudentListActivity.class;
        } else if ("shenheqingjia".equals(menuKey)) {
            page = YJCheckLeaveActivity.class;
        } else if ("jiayuangongyu".equals(menuKey)) {
            page = CommentStudentYJActivity.class;
        } else if ("yjkebiao".equals(menuKey)) {
            page = TimeTableYJActivity.class;
        } else {
            return null;
        }
        // setClass uses getActivity() as the context, so this works only while the fragment is
        // attached.
        return intent.setClass(getActivity(), page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LocalBroadcastManager is one instance per process, so this call reaches the same manager
        // the receiver was registered with.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }
}
