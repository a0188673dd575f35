/*
 * Shows a teacher the per-student examine records for one class and one week, and lets them open a
 * comment screen for one student or for several chosen students. The term and week lists come from
 * the cached list in SchoolTeacher or from GetTermList. setData then picks the term, the week and
 * the first normal class. getTermWeekData fetches the rows into memberList, which the adapter
 * shares. The class popup, the week popup, pull-to-refresh and a local comment-finish broadcast
 * all change currentClass or currentWeek and reload through getTermWeekData.
 */
package com.lorvenix.eduteacher.activity.YJManage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.CommentYJAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.Term;
import com.lorvenix.eduteacher.bean.TermBack;
import com.lorvenix.eduteacher.bean.TermWeek;
import com.lorvenix.eduteacher.bean.YJExamineBack;
import com.lorvenix.eduteacher.bean.YJMemberExamine;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.view.MyPopuWindows.ClassListPopuWindows;
import com.lorvenix.eduteacher.view.MyPopuWindows.WeekListPopupWindows;
import com.lorvenix.eduteacher.view.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 点评学生表现
 */
public class CommentStudentYJActivity extends BaseActivity {

    private TitleBar titleBar;
    private ClassListPopuWindows classListPopuWindows;
    private PullToRefreshListView listView;
    private CommentYJAdapter adapter;
    /**
     * Holds the term list from the SchoolTeacher cache or from GetTermList; initTermPopup resets
     * it to an empty list, so it must be assigned after that call.
     */
    private List<Term> termList;
    private TextView more;
    private WeekListPopupWindows termPopup;
    /**
     * The same list instance is given to the adapter, so it is cleared and refilled in place and
     * never replaced.
     */
    private List<YJMemberExamine> memberList;
    /**
     * Week entries that the week popup's positions are matched against; assigned in getTermWeek.
     */
    private List<TermWeek> weekList;

    /**
     * Term guid picked by getTermString and passed on to the detail screen.
     */
    private String currentTerm;
    private String currentTermName;
    /**
     * Week value sent to GetExamineList; getTermWeek yields "" rather than null when no week
     * exists.
     */
    private String currentWeek;
    /**
     * Stays null when there are no normal classes; getTermWeekData then makes no request.
     */
    private String currentClass;
    private String currentWeekName;
    private ImageView noneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_student_yj);

        // This receiver reloads the list after a comment is finished elsewhere; it is unregistered
        // in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.lorvenix.eduteacher.ACTIOIN_COMMENT_FINISH");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        // Order matters: initBar creates titleBar, which initClassPopup uses; initView creates
        // listView and the adapter, which getTermWeekData needs; initTermPopup empties termList,
        // so the cache check must come after it.
        initBar();
        initView();
        initClassPopup();
        initTermPopup();

        // A cached term list avoids a network call; otherwise getSchoolTerm fetches the list,
        // caches it and then calls setData.
        if (SchoolTeacher.getInstance().getTermList() != null) {
            termList = SchoolTeacher.getInstance().getTermList();
            setData();
        } else {
            getSchoolTerm();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 初始化当前弹框信息
     */
    private void initTermPopup() {
        // With termList empty here, getTermListString returns no items, so the popup stays empty
        // until setData refills it.
        termList = new ArrayList<>();
        termPopup = new WeekListPopupWindows(this);
        termPopup.setMenuTitle("选择周");
        termPopup.setMenuItemList(getTermListString());

        termPopup.setOnMenuItemClickListener(new WeekListPopupWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                termPopup.dismiss();
                // weekList is filled in getTermWeek from the term whose weeks the menu shows. If
                // no term has weeks, picking a week does nothing.
                if (weekList != null && weekList.size() > position) {
                    currentWeek = weekList.get(position).getWeekValue();
                    currentWeekName = weekList.get(position).getWeekName();
                    // The title button shows the short week label from getWeekName; a load type of
                    // 0 shows the blocking dialog during the reload.
                    titleBar.setRightRightTextBt(getWeekName(currentWeek));
                    getTermWeekData(0, currentWeek, currentClass);
                }
            }
        });
    }

    /**
     * 获取周列表
     */
    private List<String> getTermListString() {
        // Collects week names from every term flagged current that has a week list, in list order,
        // and falls back to the first term's weeks. For example, terms [A not current with w1,w2;
        // B current with x1,x2] give [x1,x2]; if B's week list were null they give [w1,w2].
        List<String> stringList = new ArrayList<>();

        if (termList != null && termList.size() > 0) {
            for (int i = 0; i < termList.size(); i++) {
                if (termList.get(i).getIsCurrentTerm() && termList.get(i).getWeekList() != null) {
                    for (int j = 0; j < termList.get(i).getWeekList().size(); j++) {
                        stringList.add(termList.get(i).getWeekList().get(j).getWeekName());
                    }
                }
            }
            if (stringList.size() < 1 && termList.get(0) != null && termList.get(0).getWeekList() != null) {
                //没有当前学期取第一个学期列表
                for (int j = 0; j < termList.get(0).getWeekList().size(); j++) {
                    stringList.add(termList.get(0).getWeekList().get(j).getWeekName());
                }
            }
        }
        return stringList;
    }

    /**
     * Besides returning the popup title, this sets currentTerm and currentTermName from the first
     * current term that has a name, or else from the first term. When the list is empty or the
     * first term has no name, both fields keep their old values and the fixed week title is
     * returned.
     */
    private String getTermString() {
        if (termList != null && termList.size() > 0) {
            for (int i = 0; i < termList.size(); i++) {
                if (termList.get(i) != null && termList.get(i).getIsCurrentTerm()
                        && termList.get(i).getTermName() != null) {
                    currentTerm = termList.get(i).getTermGuid();
                    currentTermName = termList.get(i).getTermName();
                    return termList.get(i).getTermName();
                }
            }

            if (termList.get(0) != null && termList.get(0).getTermName() != null) {
                currentTerm = termList.get(0).getTermGuid();
                currentTermName = termList.get(0).getTermName();
                return termList.get(0).getTermName();
            }
        }
        return "选择周";
    }

    //获取学期列表
    private void getSchoolTerm() {
        // The dialog is dismissed on any response; only a successful response with data updates
        // termList and the shared cache before setData runs.
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getYJManageAction().GetTermList(this, new ObjectCallBack(TermBack.class) {

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                if (response != null) {
                    TermBack termBack = (TermBack) response;
                    if (termBack != null && termBack.IsSuccess() && termBack.getData() != null) {
                        termList = termBack.getData();
                        SchoolTeacher.getInstance().setTermList(termList, termBack.getTimeNode());
                        setData();
                    }
                }
            }
        });
    }

    /**
     * Order matters: getTermString sets currentTerm, and getTermWeek sets weekList and
     * currentWeekName before the title and the first load use them.
     */
    private void setData() {
        termPopup.setMenuTitle(getTermString());//当前学期数据

        termPopup.setMenuItemList(getTermListString());//当前学期的周列表

        currentWeek = getTermWeek();

        //设置周
        titleBar.setRightRightTextBt(getWeekName(currentWeek));
        //设置当前周数据
        getTermWeekData(0, currentWeek, currentClass);
    }

    /**
     * Searches only current terms for a week whose value matches and whose name is longer than 3
     * characters. It returns the first 3 characters when the name is exactly 16 long and the first
     * 4 otherwise; for example, a 20-character name yields its first 4. A week that exists only in
     * a non-current term gives "".
     */
    private String getWeekName(String value) {
        if (value == null || termList == null || termList.size() < 1) {
            return "";
        }
        for (int i = 0; i < termList.size(); i++) {
            if (termList.get(i).getIsCurrentTerm() && termList.get(i).getWeekList() != null) {
                for (int j = 0; j < termList.get(i).getWeekList().size(); j++) {
                    if (value.equals(termList.get(i).getWeekList().get(j).getWeekValue())
                            && termList.get(i).getWeekList().get(j).getWeekName() != null
                            && termList.get(i).getWeekList().get(j).getWeekName().length()>3) {
                        return termList.get(i).getWeekList().get(j).getWeekName().length() == 16 ? termList.get(i).getWeekList().get(j).getWeekName().substring(0, 3) : termList.get(i).getWeekList().get(j).getWeekName().substring(0, 4);
                    }
                }
            }
        }
        return "";
    }

    //获取当前周对应数据
    private void getTermWeekData(final int loadType, String weekValue, String classGuid) {
        if (loadType == 0) {
            DialogUtils.dialogShow(this);
        }
        if (weekValue != null && classGuid != null) {
            SchoolTeacher.getInstance().getYJManageAction().GetExamineList(this, weekValue, classGuid, new ObjectCallBack(YJExamineBack.class) {

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    // setListView(null) clears the previously shown rows and updates the
                    // empty-view visibility.
                    setListView(null);
                    listView.onRefreshComplete();
                }

                @Override
                public void onResponse(Object response, int id) {
                    listView.onRefreshComplete();
                    DialogUtils.dialogDismiss();
                    if (response != null) {
                        YJExamineBack yjExamineBack = (YJExamineBack) response;
                        if (yjExamineBack != null && yjExamineBack.IsSuccess()) {
                            setListView(yjExamineBack.getData());
                        } else {
                            if (yjExamineBack != null) {
                                // A failed result shows the server's tips text and then empties
                                // the list.
                                SchoolTeacher.getInstance().showToast(yjExamineBack.getTips());
                            }
                            setListView(null);
                        }
                    } else {
                        setListView(null);
                    }
                }
            });
        } else {
            DialogUtils.dialogDismiss();
            listView.onRefreshComplete();
        }
    }

    /**
     * Returns the value of the first week flagged current within the current terms. Otherwise it
     * returns the first week of the first term, or "" when that term has no weeks. For example, a
     * current term with weeks [w1, w2 flagged current] returns w2's value and sets currentWeekName
     * to w2's name. The local variable shadows the field; setData assigns the result to the field.
     */
    private String getTermWeek() {
        String currentWeek = "";
        //先取当前周，有当前周取当前周，没有当前周取第一周，没有周数据设为空
        if (termList != null && termList.size() > 0) {
            for (int i = 0; i < termList.size(); i++) {
                if (termList.get(i).getIsCurrentTerm() && termList.get(i).getWeekList() != null) {
                    // weekList is also assigned from the first term in the fallback below when
                    // no current term has weeks.
                    weekList = termList.get(i).getWeekList();
                    for (int j = 0; j < termList.get(i).getWeekList().size(); j++) {
                        if (termList.get(i).getWeekList().get(j).getIsCurrentWeek()) {
                            currentWeekName = termList.get(i).getWeekList().get(j).getWeekName();
                            return termList.get(i).getWeekList().get(j).getWeekValue();
                        }
                    }
                }
            }
        }

        if (termList != null && termList.size() > 0 && termList.get(0).getWeekList() != null && termList.get(0).getWeekList().size() > 0) {
            // Keeps a week list already taken from a current term and uses the first term's list
            // only when none was found.
            if (weekList == null || weekList.isEmpty()) {
                weekList = termList.get(0).getWeekList();
            }
            currentWeekName = termList.get(0).getWeekList().get(0).getWeekName();
            currentWeek = termList.get(0).getWeekList().get(0).getWeekValue() == null ? "" : termList.get(0).getWeekList().get(0).getWeekValue();
        }
        return currentWeek;
    }


    /**
     * 标题
     */
    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {

            @Override
            public void onClick() {
                finish();
            }
        });
        // Both the title text and its arrow icon open the class popup.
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
        titleBar.setBarTitle("家园共育");
        // Placeholder label, replaced by the short week name once setData runs.
        titleBar.setRightRightTextBt("第一周");
        titleBar.setOnRightRightTextClickListener(listener);
        titleBar.setTitleIcon(R.string.downimg);
    }

    /**
     * In selection mode the right button acts as select-all; otherwise it opens the week popup
     * below the title bar.
     */
    private TitleBar.OnRightRightTextClickListener listener = new TitleBar.OnRightRightTextClickListener() {

        @Override
        public void onClick() {
            if (adapter.isCanSelect()) {
                selectAll();
            } else {
                termPopup.show(titleBar);
            }
        }
    };

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneview);
        adapter = new CommentYJAdapter(this);
        // The adapter starts in browse mode; the more button switches it to multi-select.
        adapter.setCanSelect(false);
        memberList = new ArrayList<>();

        adapter.setList(memberList);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Hides the empty image while reloading; setListView shows it again if no rows
                // come back.
                noneView.setVisibility(View.GONE);
                getTermWeekData(1, currentWeek, currentClass);
            }
        });

        more = (TextView) findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Leaving selection mode sends the checked members to the detail screen, or shows
                // a toast when none are checked. The labels are then restored and the mode is
                // flipped by the line after this branch.
                if (adapter.isCanSelect()) {
                    //选择发送结果，然后跳转到详情页面（或者多选人进入）
                    goToDetailActivity(null);
                    more.setText("批量处理");
                    titleBar.setRightRightTextBt(getWeekName(currentWeek));
                } else {
                    //进入多选
                    more.setText("完成");
                    titleBar.setRightRightTextBt("全选");

                }
                adapter.setCanSelect(!adapter.isCanSelect());
                adapter.notifyDataSetChanged();
            }
        });

        // onSelect receives a member guid and the adapter index; it toggles that member's
        // hasSelect flag and redraws only that row.
        adapter.setListener(new OnSelectListener() {

            @Override
            public void onSelect(String guid, int pos) {
                if (guid != null && memberList != null) {
                    for (int i = 0; i < memberList.size(); i++) {
                        if (guid.equals(memberList.get(i).getMemberGuid())) {
                            if (memberList.get(i).isHasSelect()) {
                                memberList.get(i).setHasSelect(false);
                            } else {
                                memberList.get(i).setHasSelect(true);
                            }
                            // The list view's positions run one ahead of the adapter's, so pos 2
                            // becomes position 3, and updateItem subtracts one again when asking
                            // the adapter.
                            updateItem(pos + 1);
                        }
                    }
                }
            }

            @Override
            public void onItemSelect(String guid) {
                goToDetailActivity(guid);
            }
        });
    }

    /**
     * 刷新单个Item
     *
     * @param position 位置
     */
    private void updateItem(int position) {
        // Redraws one row without notifyDataSetChanged. For example, position 3 with first visible
        // 1 uses child 2 and adapter index 2. Rows off screen are skipped because they are rebound
        // when they scroll into view.
        int firstVisiblePosition = listView.getRefreshableView().getFirstVisiblePosition();
        int lastVisiblePosition = listView.getRefreshableView().getLastVisiblePosition();
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View view = listView.getRefreshableView().getChildAt(position - firstVisiblePosition);
            // Passes the existing child as the convert view so the adapter can rebind it in place.
            adapter.getView(position - 1, view, listView);
        }
    }

    /**
     * 跳转到详情
     *
     * @param selectGuid 选中Guid
     */
    private void goToDetailActivity(String selectGuid) {
        // A null guid collects every member flagged hasSelect (batch mode); a guid collects the
        // member or members with that guid (a single row tap).
        List<YJMemberExamine> newList = new ArrayList<>();
        if (memberList != null) {
            if (selectGuid == null) {
                for (int i = 0; i < memberList.size(); i++) {
                    if (memberList.get(i).isHasSelect()) {
                        newList.add(memberList.get(i));
                    }
                }
            } else {
                for (int i = 0; i < memberList.size(); i++) {
                    if (selectGuid.equals(memberList.get(i).getMemberGuid())) {
                        newList.add(memberList.get(i));
                    }
                }
            }
        }
        if (newList.size() > 0) {
            Intent intent = new Intent(this, CommentDetailYJActivity.class);
            Bundle bundle = new Bundle();
            // The ArrayList is stored as Serializable along with the term and week identifiers and
            // names chosen earlier.
            bundle.putSerializable("MemberList", (Serializable) newList);
            bundle.putString("CurrentTermGuid", currentTerm);
            bundle.putString("CurrentTermName", currentTermName);
            bundle.putString("CurrentWeekName", currentWeekName);
            bundle.putString("CurrentWeekVlue", currentWeek);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            SchoolTeacher.getInstance().showToast("请先选择学员");
        }
    }

    private void setListView(List<YJMemberExamine> tempList) {
        // Empty or null results clear the old rows. The empty image appears when the adapter
        // has no rows.
        memberList.clear();
        if (tempList != null && tempList.size() > 0) {
            memberList.addAll(tempList);
        }
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0) {
            noneView.setVisibility(View.GONE);
        } else {
            noneView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks every member as selected; it never clears the flags, so pressing it again leaves
     * everything selected.
     */
    private void selectAll() {
        if (memberList != null) {
            for (int i = 0; i < memberList.size(); i++) {
                memberList.get(i).setHasSelect(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Implemented inline in initView: onSelect toggles one row's check in selection mode, and
     * onItemSelect opens the detail screen for one member.
     */
    public interface OnSelectListener {
        void onSelect(String guid, int pos);

        void onItemSelect(String guid);
    }

    /**
     * Defaults to the first normal class and shows its name as the bar title, so titleBar must
     * already exist. Choosing another class reloads the current week for that class with the
     * dialog shown.
     */
    private void initClassPopup() {
        classListPopuWindows = new ClassListPopuWindows(this);
        classListPopuWindows.setMenuItemList(SchoolTeacher.getInstance().getNormalClassList());
        if (SchoolTeacher.getInstance().getNormalClassList() != null
                && SchoolTeacher.getInstance().getNormalClassList().size() > 0) {
            currentClass = SchoolTeacher.getInstance().getNormalClassList().get(0).getClassGuid();
            titleBar.setBarTitle(SchoolTeacher.getInstance().getNormalClassList().get(0).getClassName());
        }
        classListPopuWindows.setOnMenuItemClickListener(new ClassListPopuWindows.OnMenuItemSelectListener() {

            @Override
            public void OnMenuItemSelect(int position) {
                classListPopuWindows.dismiss();
                if (SchoolTeacher.getInstance().getNormalClassList() != null
                        && SchoolTeacher.getInstance().getNormalClassList().size() > position) {
                    currentClass = SchoolTeacher.getInstance().getNormalClassList().get(position).getClassGuid();
                    titleBar.setBarTitle(SchoolTeacher.getInstance().getNormalClassList().get(position).getClassName());
                    getTermWeekData(0, currentWeek, currentClass);
                }
            }
        });
        classListPopuWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores the down arrow that showPopup switched to the up arrow.
                titleBar.setTitleIcon(R.string.downimg);
            }
        });
    }

    private void showPopup() {
        titleBar.setTitleIcon(R.string.upimg);
        classListPopuWindows.showPopupWindows(titleBar, CommentStudentYJActivity.this, currentClass);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads with load type 1, so no blocking dialog appears when returning from a
            // finished comment.
            getTermWeekData(1, currentWeek, currentClass);
        }
    };

}
