/*
 * Lets the user search members by keyword and shows the results in a pull-to-refresh list that
 * pages in both directions. A keyword takes effect only when the search button is pressed. It is
 * then kept in searchdata, and every later pull reuses it. Each load goes through getSearchData,
 * whose callback hands the server list to setListData. setListData replaces or appends memberDatas
 * depending on the mode and toggles the empty-state image. The member status read from the
 * launching intent is shared by the adapter and by each request, and tapping a row opens that
 * member's detail screen.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.MemberAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.MemberData;
import com.lorvenix.eduteacher.bean.MemberDataBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.MyTextView;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchStudentActivity extends BaseActivity {

    private PullToRefreshListView mListView;
    private MemberAdapter adapter;
    private List<MemberData> memberDatas;
    /**
     * Read from the launching intent in onCreate, and -1 when the extra is absent. It is passed to
     * the adapter and, as text, to every search request.
     */
    public static int MemberStatue=-1;

    private ImageView noneView;
    private EditText editText;

    private MyTextView searchImg;
    /**
     * Last keyword submitted with the search button. It stays null until then, which makes both
     * pull directions end at once without a request.
     */
    String searchdata=null;
    private TitleBar titleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_student);
        MemberStatue = getIntent().getIntExtra("MemberStatue", -1);
        initBar();
        initView();

    }

    private void initView() {

        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneview);

        editText =(EditText)findViewById(R.id.edittext);

        searchImg =(MyTextView)findViewById(R.id.search_img);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is captured here, not at pull time. Text edited after pressing
                // search is ignored by later pulls until the button is pressed again.
                searchdata = editText.getEditableText().toString().trim();
                if(searchdata!=null&&searchdata.length()>0) {
                    // A new search starts at page 1 in NORMAL mode, which shows the blocking
                    // dialog and clears the old results.
                    getSearchData(1, ListViewUnits.Mode.NORMAL, searchdata);
                }else{
                    SchoolTeacher.getInstance().showToast("请输入关键词");
                }
            }
        });

        memberDatas = new ArrayList<>();
        adapter = new MemberAdapter(this, MemberStatue);
        adapter.setList(memberDatas);
        mListView.setAdapter(adapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(searchdata!=null&&searchdata.length()>0) {
                    getSearchData(1, ListViewUnits.Mode.PULL_FROM_START, searchdata);
                }else{
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(searchdata!=null&&searchdata.length()>0) {
                    // Loads the next page, computed from how many members are already held, and
                    // appends it.
                    getSearchData(ListViewUnits.getPage(memberDatas.size()), ListViewUnits.Mode.PULL_FROM_END, searchdata);
                }else{
                    mListView.onRefreshComplete();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one ahead of the list index, so position 1 opens
                // memberDatas.get(0).
                if (memberDatas != null && memberDatas.size() > position - 1) {
                    StudentInfoActivity.goToStudentInfoActivity(memberDatas.get(position - 1).getMemberGuid(), memberDatas.get(position - 1).getMemberName(), 0, SearchStudentActivity.this);
                }
            }
        });

    }

    private void initBar() {
        titleBar=(TitleBar)findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("搜索学员");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void getSearchData(int Page, final ListViewUnits.Mode mode, final String search) {
        // Only a button-triggered search shows the progress dialog; pulls rely on the list's own
        // refresh indicator.
        if (mode == ListViewUnits.Mode.NORMAL) {
            DialogUtils.dialogShow(this);
        }
        // MemberStatue is sent as a string, so the default of -1 goes out as "-1".
        SchoolTeacher.getInstance().getMenuAction().getMemberData(this, Page, "", MemberStatue+"", search, new ObjectCallBack(MemberDataBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mListView.onRefreshComplete();
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                mListView.onRefreshComplete();
                MemberDataBack menberListBack = (MemberDataBack) response;
                if (menberListBack != null && menberListBack.IsSuccess()) {
                    setListData(menberListBack.getData(), mode);
                } else {
                    SchoolTeacher.getInstance().showToast("获取学生列表失败");
                }
            }
        });
    }

    private void setListData(List<MemberData> list, ListViewUnits.Mode mode) {
        // NORMAL and PULL_FROM_START replace the held results. PULL_FROM_END keeps them and
        // appends, so an empty page leaves the list as it was.
        if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START) {
            memberDatas.clear();
        }
        if (list != null && list.size() > 0) {
            memberDatas.addAll(list);
        }
        adapter.notifyDataSetChanged();

        // The empty image reflects the total held, not the last page, so an empty extra page does
        // not show it.
        if(memberDatas.size()<1){
            noneView.setVisibility(View.VISIBLE);
        }else{
            noneView.setVisibility(View.GONE);
        }

    }

}
