/*
 * Lists students of one kind, potential (0) or enrolled (1), read from the intent extra "type". It
 * first fetches the search items, and each item becomes a tab title with its own MemberAdapter.
 * The page listener and the item listener are installed next, and then the first tab's members are
 * loaded. Later page refreshes call the listener, which loads members for the search code of the
 * current tab. Tapping a member opens StudentInfoActivity. The title bar has buttons to add a
 * student and to search within the current type.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.content.Intent;
import android.os.Bundle;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseFragmentActivity;
import com.lorvenix.eduteacher.adapter.MemberAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.MemberData;
import com.lorvenix.eduteacher.bean.MemberDataBack;
import com.lorvenix.eduteacher.bean.SearchDate;
import com.lorvenix.eduteacher.bean.SearchDateBack;
import com.lorvenix.eduteacher.fragment.MyBaseFragment;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.units.ListViewUnits.Mode;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NewMemberListActivity extends BaseFragmentActivity {

    public static final int TYPE_MAY = 0;//潜在
    public static final int TYPE_IN = 1;//已入校
    private List<SearchDate> searchDates = new ArrayList<>();
    private int currentType = TYPE_MAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is missing the type defaults to potential students. Any other value
        // leaves the title unset but is still sent in every request.
        currentType = getIntent().getIntExtra("type", TYPE_MAY);
        if (currentType == TYPE_IN) {
            setTitleBarTitle("在校学员");
        } else if (currentType == TYPE_MAY) {
            setTitleBarTitle("潜在学员");
        }
        // Position 0 makes the first member load go to the first tab.
        getSearchData(0);
        setMyTitleBar();
    }

    private void setMyTitleBar() {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setRightRightBt(R.string.addimg);
            titleBar.setOnRightRightClickListener(new TitleBar.OnRightRightClickListener() {
                @Override
                public void onClick() {
                    // The add button opens a different screen depending on the school mode. If
                    // neither isPeiXun nor isZaoJiao is true, the tap does nothing.
                    if (SchoolTeacher.getInstance().isPeiXun()) {
                        Intent intent = new Intent(NewMemberListActivity.this, AddStudentActivity.class);
                        startActivity(intent);
                    } else if (SchoolTeacher.getInstance().isZaoJiao()) {
                        Intent intent = new Intent(NewMemberListActivity.this, AddStudentZJActivity.class);
                        startActivity(intent);
                    }
                }
            });
            titleBar.setRightLeftBt(R.string.searchimg);
            titleBar.setOnRightLeftClickListener(new TitleBar.OnRightLeftClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(NewMemberListActivity.this, SearchStudentActivity.class);
                    // The current type is passed on so the search screen stays limited to the same
                    // kind of student.
                    intent.putExtra("MemberStatue", currentType);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * 根据数量生成平台adapter
     */
    public void setAdapter(int size) {
        List<MemberAdapter> list1 = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list1.add(new MemberAdapter(NewMemberListActivity.this, currentType));
        }
        setBaseFragmentAdapter(list1);
    }

    /**
     * 获取检索项数据
     */
    private void getSearchData(final int position) {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getMenuAction().getSearchData(
                this,
                SearchDate.FUNTYPE_xueyuanliebiao,
                new ObjectCallBack<SearchDateBack>(SearchDateBack.class) {
                    @Override
                    public void onResponse(SearchDateBack response, int id) {
                        DialogUtils.dialogDismiss();
                        if (response != null && response.IsSuccess()) {
                            // With no search items the tab titles are cleared and no adapters,
                            // listeners or member loads are set up.
                            if (response.getData() != null && response.getData().size() > 0) {
                                searchDates = response.getData();
                                setTitleList(ListViewUnits.getListFromData(searchDates));
                                setAdapter(searchDates.size());
                                setListener();
                                setSelectListener();
                                if (searchDates != null && searchDates.size() > 0) {
                                    // The first load uses the first item's search code, 1 as the
                                    // forwarded second argument, and the page index passed in,
                                    // which is 0 from onCreate.
                                    getMemberData(response.getData().get(0).getSearchCode(), 1, position, Mode.NORMAL);
                                }
                            } else {
                                setTitleList(null);
                            }
                        } else {
                            SchoolTeacher.getInstance().showToast("获取搜索项失败");
                        }

                    }
                }
        );
    }

    private void setListener() {
        setOnPageListener(new OnRequestListener() {
            @Override
            public void OnPageRefresh(int currentPage, int Size, final Mode mode) {
                // currentPage indexes searchDates, which is safe as long as the pages were built
                // from this same list in setAdapter. Size is forwarded as the service's second
                // argument.
                getMemberData(searchDates.get(currentPage).getSearchCode(), Size, currentPage, mode);
            }
        });
    }

    /**
     * 获取学生列表
     *
     * @param mode         刷新模式
     */
    private void getMemberData(String name, final int listPosition, final int pageIndex, final Mode mode) {
        // The dialog is skipped once the activity is finishing. Refresh modes never show it.
        if (mode == Mode.NORMAL && !isFinishing()) {
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getMenuAction().getMemberData(
                this,
                listPosition,
                name,
                currentType + "",
                "",
                new ObjectCallBack<MemberDataBack>(MemberDataBack.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // On a network error the page still gets null with the same mode, so its
                        // refresh state can be settled.
                        setListDataToPosition(null, pageIndex, mode);
                    }

                    @Override
                    public void onResponse(MemberDataBack response, int id) {
                        DialogUtils.dialogDismiss();
                        if (response != null && response.IsSuccess()) {
                            setListDataToPosition(response.getData(), pageIndex, mode);
                        } else {
                            SchoolTeacher.getInstance().showToast("获取学生列表失败");
                            setListDataToPosition(null, pageIndex, mode);
                        }

                    }
                }
        );
    }

    public void setSelectListener() {
        setOnSelectListener(new MyBaseFragment.OnItemSelectListener() {
            @Override
            public void onSelect(Object object) {
                // Casting null does not throw, and info is only used after the null check.
                MemberData info = (MemberData) object;
                if (object != null) {
                    StudentInfoActivity.goToStudentInfoActivity(
                            info.getMemberGuid(),
                            info.getMemberName(), 0, NewMemberListActivity.this
                    );
                }
            }
        });
    }
}
