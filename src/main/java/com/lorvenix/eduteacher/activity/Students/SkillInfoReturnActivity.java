/*
 * Shows the replies posted on one sales-tips item, identified by the GUID passed in the starting
 * intent, and lets the user post a new reply. onCreate reads the GUID, builds the title bar and
 * list, then loads page 1 behind a progress dialog. Pull-down reloads page 1, pull-up requests a
 * further page, and every result goes through setReturnList, which owns returnList, the list
 * shared with the adapter. Sending a reply calls the server and, on success, sends a local
 * broadcast carrying the GUID.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.SkillInfoReturnAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.SkillInfoReturn;
import com.lorvenix.eduteacher.bean.SkillInfoReturnListBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SkillInfoReturnActivity extends BaseActivity {
    /**
     * Intent extra key for the item GUID; the same key carries the GUID in the broadcast sent
     * after a reply is saved, and SkillListActivity reads it back from there.
     */
    public static final String SALESTIPSGUID = "SalesTipsGuid";
    private String SalesTipsGuid;
    /**
     * These three values are passed unchanged to SendReturn by the send button; nothing in this
     * class assigns them again.
     */
    String parentGuid = "00000000-0000-0000-0000-000000000000";
    String userGuid = "00000000-0000-0000-0000-000000000000";
    String userName = "00000000-0000-0000-0000-000000000000";
    private TitleBar titleBar;
    private PullToRefreshListView pullToRefreshListView;
    private SkillInfoReturnAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initView; it is cleared and refilled in
     * place and never reassigned, so the adapter always sees the current rows.
     */
    private List<SkillInfoReturn> returnList;
    private ImageView noneView;
    private EditText content;
    private TextView replay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_info_return);
        // The value is passed as-is to both server calls, so a missing extra reaches them as null.
        SalesTipsGuid = getIntent().getStringExtra(SALESTIPSGUID);
        initBar();
        // initView must run before getReturnList, because the callbacks use pullToRefreshListView,
        // adapter and returnList.
        initView();
        getReturnList(1, ListViewUnits.Mode.NORMAL);
    }

    private void initView() {
        noneView = (ImageView) findViewById(R.id.noneview);
        content = (EditText) findViewById(R.id.replay);
        replay = (TextView) findViewById(R.id.send);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getReturnList(1, ListViewUnits.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page index is computed by ListViewUnits.getPage from the adapter's
                // current row count, so it depends on how many rows are already loaded.
                getReturnList(ListViewUnits.getPage(adapter.getCount()), ListViewUnits.Mode.PULL_FROM_END);
            }
        });
        returnList = new ArrayList<>();
        adapter = new SkillInfoReturnAdapter(this);
        adapter.setList(returnList);
        pullToRefreshListView.setAdapter(adapter);
        // BOTH enables pull-down and pull-up, which are the two gestures handled by the listener
        // above.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        replay.setOnClickListener(listener);
    }

    private void getReturnList(final int pageIndex, final ListViewUnits.Mode mode) {
        // Only the first load shows the progress dialog; pull gestures rely on the list's own
        // refresh indicator.
        if (mode == ListViewUnits.Mode.NORMAL) {
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getSkillAction().GetReturnPageList(this, SalesTipsGuid, pageIndex, new ObjectCallBack(SkillInfoReturnListBack.class) {


            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Ends the pull animation. Passing null then keeps the loaded rows after a failed
                // pull-up, but empties the list after a failed first load or pull-down.
                pullToRefreshListView.onRefreshComplete();
                setReturnList(null, mode);
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                pullToRefreshListView.onRefreshComplete();
                SkillInfoReturnListBack result = (SkillInfoReturnListBack) response;
                // A null response or null data is handled like an empty page.
                if (result != null && result.getData() != null) {
                    setReturnList(result.getData(), mode);
                } else {
                    setReturnList(null, mode);
                }
            }
        });
    }

    /**
     * A null or empty page leaves appended rows unchanged but has already cleared them in replace
     * modes. In that case the adapter is notified of the cleared rows and the empty image is
     * shown.
     */
    private void setReturnList(List<SkillInfoReturn> list, ListViewUnits.Mode mode) {
        // Replace modes clear the rows first, and PULL_FROM_END appends. Example: with 20 rows
        // loaded, a 10-row pull-up page gives 30 rows, while a 10-row pull-down page gives 10
        // rows.
        if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START) {
            returnList.clear();
        }
        if (list != null && list.size() > 0) {
            returnList.addAll(list);
        }
        // Runs even when nothing was added, so the adapter is told when a replace mode has cleared
        // the rows.
        adapter.notifyDataSetChanged();
        if (returnList == null || returnList.size() <= 0) {
            noneView.setVisibility(View.VISIBLE);
        } else {
            noneView.setVisibility(View.GONE);
        }
    }

    private AdapterView.OnItemClickListener itemIistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (returnList.size() > (position - 1)) {

            }
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The text is trimmed, so input made only of spaces counts as empty and shows the
            // toast instead of sending.
            String contentTx = content.getEditableText().toString().trim();
            if (content == null || contentTx.length() <= 0) {
                SchoolTeacher.getInstance().showToast("请输入内容");
                return;
            }
            SendReturn(contentTx, parentGuid, userGuid, userName);
            // The box is cleared right after the request starts and before the server answers, so
            // the text is not restored if saving fails.
            content.setText("");
        }
    };

    /**
     * A null parent or user GUID is replaced with the same default string the fields start with
     * before the request is made. The reply is posted asynchronously, and this activity's list is
     * not reloaded afterwards.
     */
    public void SendReturn(String content, String parentGuid, String userGuid, String UserName) {
        if (parentGuid == null) {
            parentGuid = "00000000-0000-0000-0000-000000000000";
        }
        if (userGuid == null) {
            userGuid = "00000000-0000-0000-0000-000000000000";
        }
        SchoolTeacher.getInstance().getSkillAction().AddSalesTipsReturn(this, SalesTipsGuid, content, parentGuid, userGuid, UserName, new ObjectCallBack(BaseResult.class) {

            @Override
            public void onResponse(Object response, int id) {
                BaseResult result = (BaseResult) response;
                if (result != null) {
                    if (result.IsSuccess()) {
                        Intent intent = new Intent();
                        // This action must match the filter registered in SkillListActivity, which
                        // then adds one to the reply count of the item with this GUID.
                        intent.setAction("com.lorvenix.eduteacher.SkillAddCOMMENTComment");
                        intent.putExtra(SALESTIPSGUID, SalesTipsGuid);
                        LocalBroadcastManager.getInstance(SkillInfoReturnActivity.this).sendBroadcast(intent);
                    }
                    // The server's tips text is shown on both success and failure, but nothing is
                    // shown when the response is null.
                    SchoolTeacher.getInstance().showToast(result.getTips());
                }
            }
        });
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("招生技巧");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
}
