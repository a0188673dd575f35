/*
 * Shows a pull-to-refresh list of forum topics fetched page by page, and keeps it in step with
 * like, reply and delete events broadcast locally by other screens. onCreate registers the
 * receiver before the first load, and onDestroy unregisters it. Every load goes through
 * getBBSList, whose callback passes the result to setBBSList, which either replaces or extends
 * currentList depending on the refresh mode. The receiver edits entries of that same currentList
 * in place, matched by note guid, and then tells the adapter to redraw.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.TopicAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BBSDetail;
import com.lorvenix.eduteacher.bean.BBSDetailBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyTopicActivity extends BaseActivity {

	private TopicAdapter topicAdapter;
	private PullToRefreshListView topiclistview;
	/**
	 * The single list object handed to the adapter in initView; loads and broadcast edits change
	 * it in place rather than replacing it, so the adapter always sees the current data.
	 */
	private List<BBSDetail> currentList;

	private TitleBar titleBar;

	private ImageView noneView;

	LocalBroadcastManager mLocalBroadcastManager;

	/**
	 * Created together with the activity so that the very same instance can be unregistered in
	 * onDestroy.
	 */
	private AddCommentReceiver receiver = new AddCommentReceiver();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_topic);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this); // 获得实例
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lorvenix.teacher.AddGood");
		intentFilter.addAction("com.lorvenix.teacher.AddReturn");
		intentFilter.addAction("com.lorvenix.teacher.DeleteBBS");
		intentFilter.addAction("com.lorvenix.teacher.DeleteBBSReturn");
		// Registered before the first fetch; only these four actions ever reach onReceive.
		mLocalBroadcastManager.registerReceiver(receiver, intentFilter);

		initBar();
		initView();
		// The initial load uses NORMAL mode, the only mode that shows the blocking dialog.
		getBBSList("", 1, ListViewUnits.Mode.NORMAL);
	}

	private void initBar() {
		titleBar = (TitleBar) findViewById(R.id.my_title_bar);
		titleBar.setBarTitle(R.string.my_topic);
		titleBar.setLeftBt(R.string.backimg);
		titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {

			@Override
			public void onClick() {
				finish();
			}
		});
	}

	private void initView() {
		topiclistview = (PullToRefreshListView) findViewById(R.id.topiclistview);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
		topiclistview.setMode(PullToRefreshBase.Mode.BOTH);
		noneView = (ImageView) findViewById(R.id.noneview);

		topicAdapter = new TopicAdapter(this);
		currentList = new ArrayList<BBSDetail>();
		topicAdapter.setList(currentList);
		topiclistview.setAdapter(topicAdapter);
		topiclistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getBBSList("", 1, ListViewUnits.Mode.PULL_FROM_START);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page to request is derived from the number of items already shown, through
				// ListViewUnits.getTopicPage.
				getBBSList("", ListViewUnits.getTopicPage(topicAdapter.getCount()), ListViewUnits.Mode.PULL_FROM_END);
			}
		});
		// The two true flags pause image loading while the list is scrolled and while it is flung.
		topiclistview.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));

	}

	private void getBBSList(final String currentGuid, int pageIndex,
			final ListViewUnits.Mode mode) {
		// A null guid skips the request altogether; every call in this class passes an empty
		// string, so the request is always sent.
		if (currentGuid != null) {
			if (mode == ListViewUnits.Mode.NORMAL) {
				// Pull modes rely on the list's own refresh indicator instead of the dialog.
				DialogUtils.dialogShow(this);
			}
			SchoolTeacher
					.getInstance()
					.getTopicAction()
					.GetBBSNoteList(
							this,
							pageIndex,
							"00000000-0000-0000-0000-000000000000",
							1, new ObjectCallBack(
									BBSDetailBack.class) {
								@Override
								public void onError(Call call, Exception e,
										int id) {
									super.onError(call, e, id);
									// Both callbacks end the pull indicator, otherwise it keeps
									// spinning after the request finishes.
									topiclistview.onRefreshComplete();
									setBBSList(null, mode);
								}

								@Override
								public void onResponse(Object response, int id) {
									DialogUtils.dialogDismiss();
									topiclistview.onRefreshComplete();
									BBSDetailBack result = (BBSDetailBack) response;
									if (result != null && result.IsSuccess()) {
										setBBSList(result.getData(), mode);
									} else {
										setBBSList(null, mode);
									}
								}
							});
		}
	}

	/**
	 * With 10 topics shown, a PULL_FROM_END result of 10 gives 20, while a NORMAL or
	 * PULL_FROM_START result of 10 gives 10. A null result clears the list only in NORMAL mode, so
	 * a failed pull keeps what is already shown. The empty image is then chosen from the adapter
	 * count.
	 */
	public void setBBSList(List<BBSDetail> list, ListViewUnits.Mode mode) {
		if (list != null) {
			if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START) {
				currentList.clear();
			}
			currentList.addAll(list);
			topicAdapter.notifyDataSetChanged();
		} else {
			if (mode == ListViewUnits.Mode.NORMAL) {
				currentList.clear();
				topicAdapter.notifyDataSetInvalidated();
			}
		}
		if (topicAdapter.getCount() > 0) {
			noneView.setVisibility(ImageView.GONE);
		} else {
			noneView.setVisibility(ImageView.VISIBLE);
		}
	}

	/**
	 * Toggles the like state of every entry with this guid: an entry with isgood 1 and 5 likes
	 * becomes isgood 0 with 4, and the reverse adds one.
	 */
	private void changeGood(String topicGuid) {
		if (topicGuid != null) {
			for (int i = 0; i < currentList.size(); i++) {
				if (currentList.get(i) != null
						&& topicGuid.equals(currentList.get(i).getNoteGuid())) {
					if (currentList.get(i).getIsgood() == 1) {
						currentList.get(i).setIsgood(0);
						currentList.get(i).setGoodCount(
								currentList.get(i).getGoodCount() - 1);
					} else {
						currentList.get(i).setIsgood(1);
						currentList.get(i).setGoodCount(
								currentList.get(i).getGoodCount() + 1);
					}
					topicAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * add is 1 for a new reply and -1 for a deleted one; any other value leaves the count
	 * unchanged but still redraws.
	 */
	private void changeReturn(String topicGuid, int add) {
		if (topicGuid != null) {
			for (int i = 0; i < currentList.size(); i++) {
				if (currentList.get(i) != null
						&& topicGuid.equals(currentList.get(i).getNoteGuid())) {
					if (add == 1) {
						currentList.get(i).setReturnCount(
								currentList.get(i).getReturnCount() + 1);
					} else if (add == -1) {
						currentList.get(i).setReturnCount(
								currentList.get(i).getReturnCount() - 1);

					}
					topicAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Removes matching entries and redraws once after the loop, even when nothing matched.
	 */
	private void deleteBBS(String topicGuid) {
		if (topicGuid != null) {
			for (int i = 0; i < currentList.size(); i++) {
				if (currentList.get(i) != null
						&& topicGuid.equals(currentList.get(i).getNoteGuid())) {
					currentList.remove(i);
				}
			}
			topicAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Every action carries the topic guid in the "topicGuid" extra; a missing extra yields null,
	 * which each handler ignores.
	 */
	private class AddCommentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			if ("com.lorvenix.teacher.AddGood".equals(intent.getAction())) {
				String topicGuid = intent.getStringExtra("topicGuid");
				changeGood(topicGuid);
			} else if ("com.lorvenix.teacher.AddReturn".equals(intent.getAction())) {
				String topicGuid = intent.getStringExtra("topicGuid");
				changeReturn(topicGuid, 1);
			} else if ("com.lorvenix.teacher.DeleteBBS".equals(intent.getAction())) {
				String topicGuid = intent.getStringExtra("topicGuid");
				deleteBBS(topicGuid);
			} else if ("com.lorvenix.teacher.DeleteBBSReturn".equals(intent
					.getAction())) {
				String topicGuid = intent.getStringExtra("topicGuid");
				changeReturn(topicGuid, -1);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops broadcasts from reaching this activity's views after it is
		// destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}
}
