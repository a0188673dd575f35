/*
 * Builds the teacher's profile page. It shows the logged-in user's name, phone and avatar from the
 * SchoolTeacher singleton, and turns each menu row into a launch of the matching activity. The
 * school type decides which block of rows is visible, and several rows first check whether the
 * home-school feature is open. A local broadcast receiver, registered in onCreate and removed in
 * onDestroy, refreshes the user details or the school-type layout when a matching action arrives,
 * so the page stays current without being rebuilt.
 */
package com.lorvenix.eduteacher.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Manage.CheckActivitesActivity;
import com.lorvenix.eduteacher.activity.Manage.CheckLeaveActivity;
import com.lorvenix.eduteacher.activity.Manage.CommentActivity;
import com.lorvenix.eduteacher.activity.Manage.MyInfoActivity;
import com.lorvenix.eduteacher.activity.Manage.MyTopicActivity;
import com.lorvenix.eduteacher.activity.Manage.PhotoActivity;
import com.lorvenix.eduteacher.activity.Manage.SignCourseActivity;
import com.lorvenix.eduteacher.activity.Manage.SignInActivity;
import com.lorvenix.eduteacher.activity.Manage.TimeTableActivity;
import com.lorvenix.eduteacher.activity.Manage.TimeTableZJActivity;
import com.lorvenix.eduteacher.activity.YJManage.YJNoticeActivity;
import com.lorvenix.eduteacher.activity.setting.SettingActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.view.CircleImageView;
import com.lorvenix.eduteacher.view.RelativeItemView;
import com.lorvenix.eduteacher.view.TitleBar;

public class MyPageFragment extends Fragment {
	private View mView;

	private TitleBar myTitleBar;// 标题栏
	private LinearLayout infoLayout;
	private LinearLayout layout;
	private CircleImageView userImage;
	private TextView name;
	private TextView phone;
	private RelativeItemView myTopic;
	private RelativeItemView myTimeTable;
	private RelativeItemView myComment;
	private RelativeItemView myLeave;
	private RelativeItemView mySign;
	private RelativeItemView myLeaveCourse;
	private RelativeItemView myActivity;
	private RelativeItemView myScan;
	private RelativeItemView myPhoto;
	private RelativeItemView mySetting;
	private RelativeItemView myNotice;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The view is inflated once in onCreate, so the receiver, title bar and rows all work on
		// one view that outlives view recreation.
		mView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_my_page, null);
		// Each of these three actions is matched by name in receiver. An action added here without
		// a branch there is received and ignored.
		IntentFilter intentFilter = new IntentFilter(
				"com.lorvenix.change.userInfo");
		intentFilter.addAction("com.lorvenix.teacher.BindSchool");
		intentFilter.addAction("com.lorvenix.teacher.ChangeSchool");
		// The registration lasts for the whole fragment lifetime. receiver comes from a field
		// initializer, so it already exists when this runs.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,intentFilter);
		initBar();
		initView();
		// setText must follow initView, because it writes to the views found there.
		setText();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Detaches the cached view from any earlier parent so the same view can be returned each
		// time the view is recreated.
		ViewGroup vg = (ViewGroup) mView.getParent();
		if (vg != null) {
			vg.removeAllViewsInLayout();
		}
		return mView;
	}

	private void initBar() {
		myTitleBar = (TitleBar) mView.findViewById(R.id.my_title_bar);
		myTitleBar.setBarTitle(R.string.mypage);
	}

	private void initView() {
		infoLayout = (LinearLayout) mView.findViewById(R.id.info_layout);
		infoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),MyInfoActivity.class);
				startActivity(intent);
			}
		});
		userImage = (CircleImageView) mView.findViewById(R.id.user_image);
		myTopic = (RelativeItemView) mView.findViewById(R.id.my_topic);
		myTimeTable = (RelativeItemView) mView.findViewById(R.id.my_time_table);
		myComment = (RelativeItemView) mView.findViewById(R.id.my_comment);
		myLeave = (RelativeItemView) mView.findViewById(R.id.my_check_leave);
		mySign = (RelativeItemView) mView.findViewById(R.id.my_sign);
		myLeaveCourse = (RelativeItemView) mView.findViewById(R.id.my_leave_course);
		myActivity = (RelativeItemView) mView.findViewById(R.id.my_activity);
		myScan = (RelativeItemView) mView.findViewById(R.id.my_scan);
		
		myPhoto = (RelativeItemView) mView.findViewById(R.id.my_photo);
		mySetting = (RelativeItemView) mView.findViewById(R.id.my_setting);
		myNotice = (RelativeItemView) mView.findViewById(R.id.my_notice);
		layout = (LinearLayout) mView.findViewById(R.id.layout);
		name = (TextView) mView.findViewById(R.id.name);
		phone = (TextView) mView.findViewById(R.id.phone);
		// onLayoutClickListener is set by a field initializer, which runs before onCreate, so all
		// eleven rows share one non-null listener.
		myTopic.setOnLayoutClickListener(onLayoutClickListener);
		myTimeTable.setOnLayoutClickListener(onLayoutClickListener);
		myComment.setOnLayoutClickListener(onLayoutClickListener);
		myLeave.setOnLayoutClickListener(onLayoutClickListener);
		mySign.setOnLayoutClickListener(onLayoutClickListener);
		myLeaveCourse.setOnLayoutClickListener(onLayoutClickListener);
		myActivity.setOnLayoutClickListener(onLayoutClickListener);
		myScan.setOnLayoutClickListener(onLayoutClickListener);
		myPhoto.setOnLayoutClickListener(onLayoutClickListener);
		mySetting.setOnLayoutClickListener(onLayoutClickListener);
		myNotice.setOnLayoutClickListener(onLayoutClickListener);
		// This runs last because it reads layout and myNotice, which are found above.
		judgySchool();
	}
	/**
	* 判断是否为有教项目展示
	*/
	private void judgySchool(){
		// One school type hides the grouped rows and shows the notice row, and the other two types
		// do the reverse. If none of the three checks is true, both views keep their current
		// visibility, which on the first call is the layout default.
		if (SchoolTeacher.getInstance().isYouJiao()) {
			layout.setVisibility(View.GONE);
			myNotice.setVisibility(View.VISIBLE);
		}else if(SchoolTeacher.getInstance().isZaoJiao()||SchoolTeacher.getInstance().isPeiXun()){
			layout.setVisibility(View.VISIBLE);
			myNotice.setVisibility(View.GONE);
		}
	}
	/**
	 * Reads the login info again on each call, so after a user-info broadcast the name, phone and
	 * avatar show the latest values. initView must have run first.
	 */
	public void setText(){
		name.setText(SchoolTeacher.getInstance().getLoginInfo().getUserName());
		phone.setText(SchoolTeacher.getInstance().getLoginInfo().getMobile());
		ImageLoader.getInstance().displayImage(SchoolTeacher.getInstance().getLoginInfo().getUserIcon(),
				userImage,new MyHeadLoadingListener(userImage));
		
	}
	private RelativeItemView.OnLayoutClickListener onLayoutClickListener = new RelativeItemView.OnLayoutClickListener() {

		@Override
		public void onClick(View v) {
			// Rows are told apart by view id. The topic, activity and photo rows first check
			// isOpenFramilySchool and show a toast instead of launching when it is false.
			if (v.getId() == R.id.my_topic) {
				if (SchoolTeacher.getInstance().isOpenFramilySchool()) {
				Intent intent = new Intent(getActivity(), MyTopicActivity.class);
				startActivity(intent);
				}else{
					SchoolTeacher.getInstance().showToast("该校区暂未开通家校互联");
				}
			}else if(v.getId() == R.id.my_time_table){
				// The school type picks the time-table screen. For any other type the click does
				// nothing.
				if (SchoolTeacher.getInstance().isPeiXun()) {
					Intent intent = new Intent(getActivity(),TimeTableActivity.class);
					startActivity(intent);
				}else if(SchoolTeacher.getInstance().isZaoJiao()){
					Intent intent = new Intent(getActivity(),TimeTableZJActivity.class);
					startActivity(intent);
				}
				
			}else if(v.getId() == R.id.my_comment){
				Intent intent = new Intent(getActivity(), CommentActivity.class);
				startActivity(intent);
				
			}else if(v.getId() == R.id.my_check_leave){
				Intent intent = new Intent(getActivity(),CheckLeaveActivity.class);
				startActivity(intent);
				
			}else if(v.getId() == R.id.my_sign){
				Intent intent = new Intent(getActivity(),SignCourseActivity.class);
				// The sign and leave-course rows open the same activity and differ only by the
				// type extra, "sign" or "leave".
				intent.putExtra("type", "sign");
				startActivity(intent);
				
			}else if(v.getId() == R.id.my_leave_course){
				Intent intent = new Intent(getActivity(),SignCourseActivity.class);
				intent.putExtra("type", "leave");
				startActivity(intent);
			
			}else if(v.getId() == R.id.my_activity){
				if (SchoolTeacher.getInstance().isOpenFramilySchool()) {
				Intent intent = new Intent(getActivity(),CheckActivitesActivity.class);
				startActivity(intent);
				}else{
					SchoolTeacher.getInstance().showToast("该校区暂未开通家校互联");
				}
			}else if(v.getId() == R.id.my_scan){
				Intent intent = new Intent(getActivity(),SignInActivity.class);
				// The scan row opens the sign-in screen with isSign set to true.
				intent.putExtra("isSign", true);
				startActivity(intent);
			}else if(v.getId() == R.id.my_photo){
				if (SchoolTeacher.getInstance().isOpenFramilySchool()) {
				Intent intent = new Intent(getActivity(),PhotoActivity.class);
				startActivity(intent);
				}else{
					SchoolTeacher.getInstance().showToast("该校区暂未开通家校互联");
				}
			}else if(v.getId() == R.id.my_setting){
				Intent intent = new Intent(getActivity(),SettingActivity.class);
				startActivity(intent);
			}else if(v.getId() == R.id.my_notice){
				Intent intent = new Intent(getActivity(), YJNoticeActivity.class);
				startActivity(intent);
			}
		}
	};
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both school actions call judgySchool so the visible rows follow the school type read
			// after the bind or change.
			if ("com.lorvenix.change.userInfo".equals(intent.getAction())) {
				setText();
			}else if ("com.lorvenix.teacher.BindSchool".equals(intent.getAction())) {
				judgySchool();
			}else if ("com.lorvenix.teacher.ChangeSchool".equals(intent.getAction())) {
				judgySchool();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This matches the registration in onCreate. Without it the manager would keep a reference
		// to the receiver after the fragment is destroyed.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}
}
