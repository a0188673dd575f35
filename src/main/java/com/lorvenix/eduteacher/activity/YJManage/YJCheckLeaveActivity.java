/*
 * Shows one class's leave requests in a pull-to-refresh list and lets the teacher approve or
 * reject a single request or every loaded request at once. The class comes from the shared class
 * list, with the first entry chosen by default, and picking another class from the title popup
 * reloads the list. A row's guid (through the adapter's listener) or a comma-joined string of all
 * row guids (through the batch button) is stored in currentList. The action popup then sends that
 * string with state "0" or "-1", and on success the same ids are split out and removed locally.
 * onCreate's order matters: the bar and list views must exist before initClassPopu sets the title
 * and class, and the first load sends the class it chose.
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
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.YJLeaveAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.YJLeave;
import com.lorvenix.eduteacher.bean.YJLeaveBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.MyPopuWindows.ClassListPopuWindows;
import com.lorvenix.eduteacher.view.MyPopuWindows.SelectPopuWindows;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class YJCheckLeaveActivity extends BaseActivity {

    private TitleBar titleBar;
    private PullToRefreshListView listview;
    private ImageView noneView;

    private List<YJLeave> list;
    private YJLeaveAdapter adapter;
    private SelectPopuWindows selectPopuWindows;
    private List<String> selectList;
    /**
     * Target of the next approve or reject: one leave guid, or a comma-separated list ending in a
     * comma. removeList splits it the same way after success.
     */
    private String currentList = "";
    private ClassListPopuWindows classListPopuWindows;
    /**
     * Handed to the adapter so a row can open the action popup with its own guid as the target.
     */
    private OnSelectListener listener = new OnSelectListener() {
        @Override
        public void onSelect(String guid) {
            showSelectPopu(guid);
        }
    };
    /**
     * Stays empty until initClassPopu finds at least one class; after that it is the class guid
     * sent with every list request.
     */
    private String currentClass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_leave);
        initBar();
        initView();
        initPopu();
        initClassPopu();
        getLeaveList(ListViewUnits.Mode.NORMAL);
    }

    private void initClassPopu() {
        classListPopuWindows = new ClassListPopuWindows(this);
        // The popup gets the same list object that later selections index into, so a popup
        // position maps directly to a class index.
        classListPopuWindows.setMenuItemList(SchoolTeacher.getInstance().getClassList());
        if (SchoolTeacher.getInstance().getClassList() != null && SchoolTeacher.getInstance().getClassList().size() > 0) {
            currentClass = SchoolTeacher.getInstance().getClassList().get(0).getClassGuid();
            titleBar.setBarTitle(SchoolTeacher.getInstance().getClassList().get(0).getClassName());
        }
        classListPopuWindows.setOnMenuItemClickListener(new ClassListPopuWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                classListPopuWindows.dismiss();
                // Re-reads the shared list on each pick and returns if it has become null or
                // shorter, e.g. position 3 with only 3 classes, leaving the class unchanged.
                if (SchoolTeacher.getInstance().getClassList() == null || SchoolTeacher.getInstance().getClassList().size() <= position) {
                    return;
                }
                titleBar.setBarTitle(SchoolTeacher.getInstance().getClassList().get(position).getClassName());
                currentClass = SchoolTeacher.getInstance().getClassList().get(position).getClassGuid();
                getLeaveList(ListViewUnits.Mode.NORMAL);
            }
        });
        classListPopuWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts back the down arrow that the title click swapped to up, however the popup
                // closes.
                titleBar.setTitleIcon(R.string.downimg);
            }
        });
    }

    private void initPopu() {
        selectList = new ArrayList<>();
        selectList.add("通过请假审核");
        selectList.add("不通过请假申请");
        selectPopuWindows = new SelectPopuWindows(this);
        selectPopuWindows.setMenuItemList(selectList);
        selectPopuWindows.setMenuTitle("操作");
        selectPopuWindows.setOnMenuItemClickListener(new SelectPopuWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                selectPopuWindows.dismiss();
                // Menu row 0 approves with state 0 and row 1 rejects with state -1. Any other
                // position only closes the popup.
                if (position == 0) {
                    comfirmLeave(0);
                } else if (position == 1) {
                    comfirmLeave(-1);
                }
            }
        });
    }

    private void showSelectPopu(String guid) {
        // Stored before showing the popup because the menu callback reads currentList instead of
        // receiving the guid.
        currentList = guid;
        selectPopuWindows.show(listview, false);
    }

    private void initView() {
        listview = (PullToRefreshListView) findViewById(R.id.explistviews);
        noneView = (ImageView) findViewById(R.id.noneview);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getLeaveList(ListViewUnits.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up runs the same full reload as pull-down; the comment in setList explains
                // why.
                getLeaveList(ListViewUnits.Mode.PULL_FROM_START);
            }
        });

        list = new ArrayList<>();
        adapter = new YJLeaveAdapter(this, listener);
        adapter.setList(list);
        listview.setAdapter(adapter);
    }

    // 获取请假列表
    public void getLeaveList(final ListViewUnits.Mode mode) {
        // Only the initial load and class changes show the blocking dialog; pull gestures rely on
        // the list's own refresh indicator.
        if (ListViewUnits.Mode.NORMAL == mode) {
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getYJManageAction().GetAppLeaveData(this, currentClass, new ObjectCallBack(YJLeaveBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Ends the pull animation on failure; the existing rows and empty image stay as
                // they were.
                listview.onRefreshComplete();
            }

            @Override
            public void onResponse(Object response, int id) {
                listview.onRefreshComplete();
                DialogUtils.dialogDismiss();
                YJLeaveBack result = (YJLeaveBack) response;
                // An unsuccessful or null result leaves the rows and empty image unchanged.
                if (result != null && result.IsSuccess()) {
                    setList(result.getDtApplyLeave(), mode);
                }
            }
        });
    }

    // 确认审核或作废
    public void comfirmLeave(int doState) {
        // Sends nothing when no rows are loaded. doState is converted to the string "0" or "-1"
        // for the request.
        if (list != null && list.size() > 0) {
            DialogUtils.dialogShow(this);
            SchoolTeacher.getInstance().getYJManageAction().CheckLeave(this, currentList, doState + "", new ObjectCallBack(BaseResult.class) {
                @Override
                public void onResponse(Object response, int id) {
                    DialogUtils.dialogDismiss();
                    BaseResult result = (BaseResult) response;
                    if (result != null) {
                        if (result.IsSuccess()) {
                            // Rows are removed only on success, using the same currentList string
                            // that was sent. The server's tip is shown whenever a result arrives,
                            // whether it succeeded or failed.
                            removeList(currentList);
                        }
                        SchoolTeacher.getInstance().showToast(result.getTips());
                    }
                }
            });
        }
    }

    public void setList(List<YJLeave> data, ListViewUnits.Mode mode) {
        // PULL_FROM_END would keep the current rows and append; the list is unpaged, so a pull-up
        // reloads it as PULL_FROM_START and each request shows once.
        if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START) {
            list.clear();
        }
        // A null or empty reply after clearing leaves no rows, so the empty image is shown below.
        if (data != null && data.size() > 0) {
            list.addAll(data);
        }
        adapter.notifyDataSetChanged();
        if (list.size() > 0) {
            noneView.setVisibility(View.GONE);
        } else {
            noneView.setVisibility(View.VISIBLE);
        }
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("审核请假");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setTitleIcon(R.string.downimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        titleBar.setRightRightTextBt("批量审核");
        titleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                // The batch action is offered only while rows exist, and it targets every row
                // currently loaded.
                if (list != null && list.size() > 0) {
                    showSelectPopu(getStringList());
                }
            }
        });

        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                titleBar.setTitleIcon(R.string.upimg);
                // currentClass is passed so the popup knows which class is currently selected.
                classListPopuWindows.showPopupWindows(titleBar, YJCheckLeaveActivity.this, currentClass);
            }
        });

    }

    /**
     * Joins each non-null row's leave guid, each followed by a comma. Rows A and B give "A,B,",
     * and an empty list gives "".
     */
    public String getStringList() {
        String listContent = "";
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    listContent += list.get(i).getLeaveGuid() + ",";
                }
            }
        }
        return listContent;
    }

    public void removeList(String stringList) {
        if (stringList != null && stringList.length() > 0 && list != null) {
            // String.split drops trailing empty strings, so "A,B," yields ["A", "B"] and the final
            // comma adds no blank id.
            List<String> list1 = Arrays.asList(stringList.split(","));
            if (list1 != null && list1.size() > 0) {
                for (int i = 0; i < list1.size(); i++) {
                    removeListById(list1.get(i));
                }
            }

            // A single notify covers all the removals. The empty image is not recomputed here.
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Scans by index and removes each row whose leave guid equals the given id.
     */
    public void removeListById(String guid) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getLeaveGuid().equals(guid)) {
                    list.remove(i);
                }
            }
        }

    }

    /**
     * Row callback from the adapter. The guid it passes becomes the action target in
     * showSelectPopu.
     */
    public interface OnSelectListener {
        void onSelect(String guid);
    }

}
