/*
 * Shows the pictures of one class album, received as a ClassPhoto in the intent extras under
 * PHOTOINFO, in a grid. setList builds a new MyGridAdapter from the album's small and large
 * picture lists and notes, or shows the empty image when there is nothing to show. Pull-to-refresh
 * only ends its indicator at once. getPhotoList can fetch album data by class guid, and its
 * callbacks pass null to setList when the call fails or returns no pictures.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.adapter.MyGridAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.ClassPhoto;
import com.lorvenix.eduteacher.bean.PhotoListBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.view.TitleBar;

import okhttp3.Call;

public class PhotoInfoActivity extends BaseActivity {

	/**
	 * Extra key that PhotoActivity uses when it starts this screen.
	 */
	public static final String PHOTOINFO = "photoinfo";

	private ClassPhoto classPhoto;

	private MyGridAdapter adapter;

	private PullToRefreshGridView gridView;

	private TitleBar titleBar;

	private ImageView noneView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_info);
		classPhoto = (ClassPhoto) getIntent().getExtras().getSerializable(
				PHOTOINFO);

		if (classPhoto == null) {
			// finish does not end onCreate, so the remaining steps still run; setList handles the
			// null album by showing the empty image.
			finish();
			SchoolTeacher.getInstance().showToast("获取班级信息失败");
		}
		initBar();
		initView();
		setList(classPhoto);
	}

	private void initView() {
		noneView = (ImageView) findViewById(R.id.noneview);
		gridView = (PullToRefreshGridView) findViewById(R.id.gridview);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// Nothing is reloaded; the indicator is dismissed at once.
				gridView.onRefreshComplete();
			}
		});
	}

	private void initBar() {
		titleBar = (TitleBar) findViewById(R.id.my_title_bar);
		titleBar.setBarTitle("相册详情");
		titleBar.setLeftBt(R.string.backimg);
		titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {

			@Override
			public void onClick() {
				finish();
			}
		});
	}

	public void getPhotoList(boolean show, String classGuid) {
		if (show) {
			DialogUtils.dialogShow(this);
		}
		SchoolTeacher
			.getInstance()
			.getTeacherAction()
			.GetClassPhotoData(this, classGuid,
				new ObjectCallBack(PhotoListBack.class) {
					@Override
					public void onError(Call call, Exception e, int id) {
						super.onError(call, e, id);
						gridView.onRefreshComplete();
						setList(null);
					}

					@Override
					public void onResponse(Object response, int id) {
						gridView.onRefreshComplete();
						DialogUtils.dialogDismiss();
						PhotoListBack result = (PhotoListBack) response;
						if (result == null
								|| !result.IsSuccess()
								|| result.getDtClassPhotoData() == null
								|| result.getDtClassPhotoData().size() <= 0) {
							setList(null);
						}
					}
				});
	}

	/**
	 * The adapter is replaced only when the album holds pictures; otherwise the grid keeps
	 * whatever adapter it already had.
	 */
	private void setList(ClassPhoto data) {

		if (data != null && data.getSize() > 0) {
			adapter = new MyGridAdapter(this, data.getSmallPictureList(),
					data.getLargePictureList(), data.getNotes());
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		if (data == null || data.getSize() <= 0) {
			noneView.setVisibility(ImageView.VISIBLE);
		} else {
			noneView.setVisibility(ImageView.GONE);
		}
	}
}
