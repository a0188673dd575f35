/*
 * Lists sales-tips items page by page and opens the detail screen for a tapped row. onCreate
 * registers a local broadcast receiver, builds the views and loads page 1. Pull-down reloads page
 * 1 and pull-up appends the next page, both through addList, which mutates skillInfoList, the list
 * shared with the adapter. Broadcasts carrying an item GUID bump that item's reply, like or read
 * count in place, so the list stays current without a reload. The receiver is unregistered in
 * onDestroy.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.SkillAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.SalesTips;
import com.lorvenix.eduteacher.bean.SalesTipsListBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 招生技巧列表
 */
public class SkillListActivity extends BaseActivity {
    /**
     * Intent extra key under which the tapped item is passed to SkillInfoActivity as a
     * Serializable.
     */
    public static final String SalesTips = "SalesTips";
    private List<SalesTips> skillInfoList;
    private PullToRefreshListView listView;
    private SkillAdapter adapter;
    private TitleBar titleBar;
    private ImageView noneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill);
        // The receiver is registered before the views are built, and addComment, addGood and
        // addRead each check skillInfoList for null before using it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorvenix.eduteacher.SkillAddCOMMENTComment");
        filter.addAction("com.lorvenix.eduteacher.SkillAddGood");
        filter.addAction("com.lorvenix.eduteacher.SkillAddRead");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        initBar();
        initView();
        getSkillList(1, ListViewUnits.Mode.NORMAL);
    }

    private void getSkillList(final int pageIndex, final ListViewUnits.Mode mode) {
        if (mode == ListViewUnits.Mode.NORMAL) {
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getSkillAction().GetSalesTipsPageList(this, pageIndex, new ObjectCallBack(SalesTipsListBack.class) {
            // On failure only the pull indicator is stopped; the list keeps its previous rows.
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                listView.onRefreshComplete();
                SalesTipsListBack skillInfoListBack = (SalesTipsListBack) response;
                // Data is applied only when the response reports success. A failed or null
                // response leaves the list as it was, while an empty successful page clears it in
                // replace modes.
                if (skillInfoListBack != null && skillInfoListBack.IsSuccess()) {
                    addList(skillInfoListBack.getData(), mode);
                }
            }
        });
    }

    public void addList(List<SalesTips> list, ListViewUnits.Mode mode) {
        // NORMAL and PULL_FROM_START replace the rows, and PULL_FROM_END appends. Example: 15
        // loaded rows plus a 10-row pull-up page gives 25.
        if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START) {
            skillInfoList.clear();
        }
        if (list != null && list.size() > 0) {
            skillInfoList.addAll(list);
        }
        // Runs even for an empty page, so a cleared list is redrawn before the empty image is
        // shown.
        adapter.notifyDataSetChanged();
        if (skillInfoList == null || skillInfoList.size() == 0) {
            noneView.setVisibility(View.VISIBLE);
        } else {
            noneView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneview);
        skillInfoList = new ArrayList<>();
        adapter = new SkillAdapter(this);
        adapter.setList(skillInfoList);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getSkillList(1, ListViewUnits.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Here the page index comes from the number of items already in skillInfoList
                // rather than from the adapter.
                getSkillList(ListViewUnits.getPage(skillInfoList.size()), ListViewUnits.Mode.PULL_FROM_END);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted by one relative to skillInfoList, so position 1 maps to
                // item 0 and the last row maps to the last item.
                if (skillInfoList != null && (position - 1) < skillInfoList.size()) {
                    Intent intent = new Intent(SkillListActivity.this, SkillInfoActivity.class);
                    // Each row's item is cast to Serializable to travel as an extra, so
                    // SkillInfoActivity receives a separate object rather than the instance held
                    // in this list.
                    intent.putExtra(SalesTips, (Serializable) skillInfoList.get(position - 1));
                    startActivity(intent);
                }
            }
        });
        // The two true flags pause image loading both while the user scrolls and while the list
        // flings.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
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

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action reads the item GUID under SkillInfoReturnActivity.SALESTIPSGUID. The
            // comment action is sent by SkillInfoReturnActivity after a reply is saved.
            if (intent.getAction().equals("com.lorvenix.eduteacher.SkillAddCOMMENTComment")) {
                String skillGuid = intent.getStringExtra(SkillInfoReturnActivity.SALESTIPSGUID);
                addComment(skillGuid);
            } else if (intent.getAction().equals("com.lorvenix.eduteacher.SkillAddGood")) {
                String skillGuid = intent.getStringExtra(SkillInfoReturnActivity.SALESTIPSGUID);
                addGood(skillGuid);
            } else if (intent.getAction().equals("com.lorvenix.eduteacher.SkillAddRead")) {
                String skillGuid = intent.getStringExtra(SkillInfoReturnActivity.SALESTIPSGUID);
                addRead(skillGuid);
            }
        }
    };

    /**
     * Every item whose GUID matches gets one added, so duplicate entries of the same item are all
     * bumped; for example, a return count of 3 becomes 4. The adapter is refreshed once after the
     * loop.
     */
    private void addComment(String skillGuid) {
        if (skillInfoList != null && skillGuid != null) {
            for (int i = 0; i < skillInfoList.size(); i++) {
                if (skillInfoList.get(i).getSalesTipsGuid().equals(skillGuid)) {
                    skillInfoList.get(i).setReturnCount(skillInfoList.get(i).getReturnCount() + 1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Besides adding one to the like count, this marks the item as liked with 1. A second
     * broadcast for the same item adds one again.
     */
    private void addGood(String skillGuid) {
        if (skillInfoList != null && skillGuid != null) {
            for (int i = 0; i < skillInfoList.size(); i++) {
                if (skillInfoList.get(i).getSalesTipsGuid().equals(skillGuid)) {
                    skillInfoList.get(i).setGoodCount(skillInfoList.get(i).getGoodCount() + 1);
                    skillInfoList.get(i).setIsGood(1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds one to the look count of each matching item, then refreshes the adapter once.
     */
    private void addRead(String skillGuid) {
        if (skillInfoList != null && skillGuid != null) {
            for (int i = 0; i < skillInfoList.size(); i++) {
                if (skillInfoList.get(i).getSalesTipsGuid().equals(skillGuid)) {
                    skillInfoList.get(i).setLookCount(skillInfoList.get(i).getLookCount() + 1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate; without it the manager would keep
        // delivering broadcasts to this destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
