/*
 * Lists class photo albums in a pull-to-refresh list and opens one in PhotoInfoActivity when a row
 * is tapped, passing the chosen ClassPhoto as a serializable extra. getClassList fetches a page of
 * albums, and its callback hands the result to setList, which resets or extends the list object
 * the adapter holds. Each refresh reloads page 1 and replaces the list.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.ClassPhotoAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.ClassPhoto;
import com.lorvenix.eduteacher.bean.ClassPhotoListBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;
import com.lorvenix.eduteacher.view.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PhotoActivity extends BaseActivity {

	private PullToRefreshListView mListView;
	/**
	 * The single list object shared with the adapter; it is changed in place, never replaced.
	 */
	private List<ClassPhoto> list;
	private ClassPhotoAdapter adapter;

	private TitleBar titleBar;

	private ImageView noneView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		initView();
		initBar();
		// The initial load shows the dialog; later refreshes pass false and rely on the pull
		// indicator.
		getClassList(1, ListViewUnits.Mode.NORMAL, true);
	}

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		noneView = (ImageView) findViewById(R.id.noneview);
		mListView.setOnItemClickListener(onItemClickListener);
		adapter = new ClassPhotoAdapter(this);
		list = new ArrayList<ClassPhoto>();
		adapter.setList(list);
		mListView.setAdapter(adapter);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The single-callback listener receives the same onRefresh call for either pull direction,
		// so both directions reload page 1.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The empty image is hidden during the reload; setList decides its visibility
				// again afterwards.
				noneView.setVisibility(ImageView.GONE);
				getClassList(1, ListViewUnits.Mode.PULL_FROM_START, false);
			}
		});
	}

	private void initBar() {
		titleBar = (TitleBar) findViewById(R.id.my_title_bar);
		titleBar.setBarTitle("班级相册");
		titleBar.setLeftBt(R.string.backimg);
		titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {

			@Override
			public void onClick() {
				finish();
			}
		});
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			// The clicked row position is mapped to a data index one lower, so position 1 opens
			// the first album.
			if (list != null && list.size() > position - 1) {
				Intent intent = new Intent(PhotoActivity.this,
						PhotoInfoActivity.class);
				Bundle bundle = new Bundle();
				// The album is passed as a Serializable under PhotoInfoActivity.PHOTOINFO, the key
				// that activity reads back.
				bundle.putSerializable(PhotoInfoActivity.PHOTOINFO,
						(Serializable) list.get(position - 1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};

	/**
	 * show controls only the dialog and is independent of mode.
	 */
	public void getClassList(int pageIndex, final ListViewUnits.Mode mode, boolean show) {
		if (show) {
			DialogUtils.dialogShow(this);
		}
		SchoolTeacher
			.getInstance()
			.getTeacherAction()
			.GetClassPhotoList(this, pageIndex,
				new ObjectCallBack(ClassPhotoListBack.class) {
					@Override
					public void onError(Call call, Exception e, int id) {
						super.onError(call, e, id);
						mListView.onRefreshComplete();
						// In NORMAL or PULL_FROM_START mode a failure clears the list, so the
						// screen ends up empty with the empty image shown.
						setList(null, mode);
					}

					@Override
					public void onResponse(Object response, int id) {
						mListView.onRefreshComplete();
						DialogUtils.dialogDismiss();
						ClassPhotoListBack result = (ClassPhotoListBack) response;
						if (result != null && result.IsSuccess()) {
							setList(result.getDtClassPhotoData(), mode);
						} else {
							setList(null, mode);
						}
					}
				});
	}

	/**
	 * With 8 albums shown, a PULL_FROM_START result of 5 gives 5; other modes append. Unlike a
	 * successful load, a null or empty result still clears the list in the reset modes.
	 */
	private void setList(List<ClassPhoto> data, ListViewUnits.Mode mode) {
		if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START) {
			list.clear();
		}
		if (data != null && data.size() > 0) {
			list.addAll(data);
		}
		adapter.notifyDataSetChanged();
		if (list.size() < 1) {
			noneView.setVisibility(ImageView.VISIBLE);
		} else {
			noneView.setVisibility(ImageView.GONE);
		}
	}
}
