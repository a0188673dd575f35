/*
 * Shows students filtered by a type read from the launching Intent (TYPE_MAY by default), grouped
 * under search categories fetched from the server. onCreate finds the views, then setListView
 * builds the adapter, which needs the listView that initView assigned, then getSearchData runs.
 * Its callback stores the categories, fills the horizontal tab strip and requests members for the
 * first category's search code; addMenberList appends the result. Pull-to-refresh clears the rows
 * and repeats the same chain, and a swipe action calls the row's student. A popup anchored under
 * the divider line lists the category names once layout has happened.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.MemberAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.MemberData;
import com.lorvenix.eduteacher.bean.MemberDataBack;
import com.lorvenix.eduteacher.bean.SearchDate;
import com.lorvenix.eduteacher.bean.SearchDateBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.CallDialog;
import com.lorvenix.eduteacher.view.HorizontalListView.NewsTitleHorizontalScrollView;
import com.lorvenix.eduteacher.view.MyPopuWindows.FlowPopuWindows;
import com.lorvenix.eduteacher.view.MyTextView;
import com.lorvenix.eduteacher.view.TitleBar;
import com.lorvenix.eduteacher.view.swipemenulistview.PhoneSwipeMenuCreator;
import com.lorvenix.eduteacher.view.swipemenulistview.SwipeMenu;
import com.lorvenix.eduteacher.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MemberListActivity extends BaseActivity{
    /**
     * These values are sent to the server as the type string and are also passed to MemberAdapter
     * and to the popup.
     */
    public final static int TYPE_MAY = 0;
    public final static int TYPE_IN = 1;
    /**
     * Starts at 1 and the shown code never changes it, so every member request asks for this page.
     */
    private int pageIndex = 1;

    private NewsTitleHorizontalScrollView scrollview;
    private TitleBar titleBar;

    private SwipeMenuListView listView;
    private List<MemberData> memberInfoList;
    private MemberAdapter memberAdapter;
    private ImageView noneView;
    private MyTextView showAll;
    private View line;
    private CallDialog callDialog;
    private FlowPopuWindows flowPopuWindows;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private int currentType = TYPE_MAY;
    /**
     * getSearchData replaces this with the server's list. It stays empty until that call succeeds,
     * which is why refresh falls back to fetching the categories again.
     */
    private List<SearchDate> searchDateList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        // Must be read before setListView, which builds the adapter with this type.
        currentType = getIntent().getIntExtra("type", TYPE_MAY);
        initBar();
        initView();
        initDialog();
        setListView();
        getSearchData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, so each change builds a new popup. The divider's bottom edge
        // is only meaningful after layout, so this cannot be done in onCreate.
        initFlowPopuWindows();
    }

    private void initFlowPopuWindows() {
        // scrollview is assigned only after the categories load. Before that no popup is built and
        // flowPopuWindows stays null.
        if (scrollview != null) {
            // The divider line's bottom edge within its parent is passed as the popup's height
            // argument.
            int height = line.getBottom();
            flowPopuWindows = new FlowPopuWindows(this, height);
        }
    }

    private void setScrollView() {
        scrollview = (NewsTitleHorizontalScrollView) findViewById(R.id.horizontal_scrollview);
        scrollview.addStringList(getTitleByList(searchDateList), this);
        scrollview.setOnItemClickListener(new NewsTitleHorizontalScrollView.OnItemClickListener() {

            @Override
            public void onClick(int pos) {
                // Tapping a tab only moves the highlighted title; no new member request is made
                // here.
                scrollview.setPagerChangeListenerToTextView(pos);
            }
        });
    }

    private void setListView() {
        memberInfoList = new ArrayList<>();
        memberAdapter = new MemberAdapter(this, currentType);
        memberAdapter.setList(memberInfoList);
        listView.setAdapter(memberAdapter);
        ListViewUnits.setListViewHeightBasedOnChildren(listView);
        listView.setMenuCreator(new PhoneSwipeMenuCreator());
        listView.setOnItemSelectListener(new SwipeMenuListView.OnItemSelectListener() {
            @Override
            public void onItemSelect(final int position) {
                // The listener reports the row's own index.
                if (memberInfoList != null && memberInfoList.size() > position) {

                    StudentInfoActivity.goToStudentInfoActivity(memberInfoList.get(position).getMemberGuid(), memberInfoList.get(position).getMemberName(), 0, MemberListActivity.this);
                }
            }
        });
    }

    /**
     * Loads the category list first. Only a successful response with at least one item builds the
     * tab strip and fetches members for item 0. A successful but empty response does nothing
     * further and shows no toast.
     */
    private void getSearchData() {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getMenuAction()
                .getSearchData(this,SearchDate.FUNTYPE_xueyuanliebiao,
                        new ObjectCallBack(SearchDateBack.class) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                super.onError(call, e, id);
                                pullToRefreshScrollView.onRefreshComplete();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                DialogUtils.dialogDismiss();
                                pullToRefreshScrollView.onRefreshComplete();
                                SearchDateBack searchDateBack = (SearchDateBack) response;
                                if (searchDateBack != null && searchDateBack.IsSuccess()){
                                    if (searchDateBack.getData() != null && searchDateBack.getData().size() > 0) {
                                        searchDateList = searchDateBack.getData();
                                        setScrollView();
                                        if (searchDateList != null && searchDateList.size() > 0){
                                            getMemberData(searchDateBack.getData().get(0).getSearchCode());
                                        }
                                    }
                                }
                                else{
                                    SchoolTeacher.getInstance().showToast("获取搜索项失败");
                                }
                            }
                        });
    }

    /**
     * Sends the fixed pageIndex, the category's search code and currentType as a string, for
     * example "0" for TYPE_MAY. Both callbacks end the pull-to-refresh indicator.
     */
    private void getMemberData(String searchCode){
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getMenuAction()
                .getMemberData(this, pageIndex, searchCode, "" + currentType, "",
                        new ObjectCallBack(MemberDataBack.class) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                super.onError(call, e, id);
                                pullToRefreshScrollView.onRefreshComplete();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                DialogUtils.dialogDismiss();
                                pullToRefreshScrollView.onRefreshComplete();
                                MemberDataBack menberListBack = (MemberDataBack) response;
                                if (menberListBack != null && menberListBack.IsSuccess()){
                                    addMenberList(menberListBack.getData());
                                }
                                else{
                                    SchoolTeacher.getInstance().showToast("获取学生列表失败");
                                }
                            }
                        });
    }

    /**
     * Only appends; the refresh listener does the clearing before a reload. A null or empty page
     * skips the adapter notification but still recomputes the height and toggles the empty image.
     */
    private void addMenberList(List<MemberData> date){
        if (date != null && date.size() > 0){
            memberInfoList.addAll(date);
            memberAdapter.notifyDataSetInvalidated();
        }
        ListViewUnits.setListViewHeightBasedOnChildren(listView);
        if (memberInfoList != null && memberInfoList.size() > 0){
            noneView.setVisibility(View.GONE);
        }else {
            noneView.setVisibility(View.VISIBLE);
        }
    }



    /**
     * 从数据格式化为标题栏格式
     */
    public List<String> getTitleByList(List<SearchDate> list){
        // Null or empty input gives an empty list. Otherwise the names keep the server's order, so
        // tab positions match searchDateList indices.
        List<String> slist = new ArrayList<>();
        if (list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i ++){
                slist.add(list.get(i).getSearchName());
            }
        }
        return slist;
    }

    private void initDialog() {
        callDialog = new CallDialog(this);
    }

    public void initView() {
        listView = (SwipeMenuListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneview);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullscrollview);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // Both pull directions run this one handler. It clears the rows and notifies the adapter
        // at once, then reloads members for the first category, or fetches the categories again if
        // none are stored.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                memberInfoList.clear();
                memberAdapter.notifyDataSetChanged();
                if (searchDateList != null && searchDateList.size() > 0) {
                    getMemberData(searchDateList.get(0).getSearchCode());
                } else {
                    getSearchData();
                }
            }
        });
        // Any swipe-menu button opens the call dialog with the row's mobile number; the index
        // argument is not read.
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swiped row's student is the one dialled.
                callDialog.show(listView, memberInfoList.get(position).getMobile());
            }
        });
        ListViewUnits.setListViewHeightBasedOnChildren(listView);
        showAll = (MyTextView) findViewById(R.id.more);
        line = findViewById(R.id.line);
        showAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no popup exists, a tap tries to build one and shows nothing. Once one
                // exists, taps show it under the divider with the current type and the category
                // names.
                if (flowPopuWindows == null) {
                    initFlowPopuWindows();
                } else {
                    flowPopuWindows.showLocation(line, currentType, getStringList(searchDateList), MemberListActivity.this);
                }
            }
        });
    }

    public void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("学员列表");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setRightLeftBt(R.string.searchimg);
        titleBar.setOnRightLeftClickListener(new TitleBar.OnRightLeftClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(MemberListActivity.this,SearchStudentActivity.class));
            }
        });
    }

    /**
     * Returns the category names in order for the popup; null input gives an empty list.
     */
    public List<String> getStringList(List<SearchDate> list) {
        List<String> stringList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                stringList.add(list.get(i).getSearchName());
            }
        }
        return stringList;
    }
}
