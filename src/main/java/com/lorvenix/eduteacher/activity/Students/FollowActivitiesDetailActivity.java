/*
 * Shows one student's activity follow-up record and lets the teacher confirm the visit. The record
 * arrives as a serialized extra, and its fields fill the header. At startup the screen sends up to
 * three asynchronous requests: receptionist staff (in one mode only), member types and the
 * activity's visit details. Their callbacks fill the cached lists and preselect defaults in
 * staffGuid and typeGuid. The user can then change state, type, receptionist and time through
 * popups. ConfirmData checks those shared fields, submits them, and on success sends a local
 * broadcast; an already confirmed record instead hides the form and shows the stored result.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseFragmentActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.FollowActivities;
import com.lorvenix.eduteacher.bean.MemberType;
import com.lorvenix.eduteacher.bean.MemberTypeFollowBack;
import com.lorvenix.eduteacher.bean.Staff;
import com.lorvenix.eduteacher.bean.StaffBack;
import com.lorvenix.eduteacher.bean.VisitDo;
import com.lorvenix.eduteacher.bean.VisitDoBack;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.MyDateTimePickerDialog;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.MyPopuWindows.SelectPopuWindows;
import com.lorvenix.eduteacher.view.MyPopuWindows.VisitStatePopupWindows;
import com.lorvenix.eduteacher.view.TitleBar;
import com.lorvenix.eduteacher.view.pickerview.TimePickerDialog;
import com.lorvenix.eduteacher.view.pickerview.listener.OnDateSetListener;

import java.util.List;

/**
 * Screen state lives in fields that several asynchronous callbacks and popup listeners write, and
 * ConfirmData reads them at submit time.
 */
public class FollowActivitiesDetailActivity extends BaseFragmentActivity {
	private TitleBar titleBar;

	/**
	 * Set once in onCreate from the intent extra; every later method dereferences it, so onCreate
	 * stops before any view setup when it is null.
	 */
	private FollowActivities followActivities;

	/**
	 * Key under which the caller must put a Serializable FollowActivities in the intent extras.
	 */
	public static final String FollowActivities = "FollowActivities";
	private PullToRefreshScrollView scrollView;

	private ImageView userImage;
	private TextView userName;

	private TextView title;
	private TextView teacher;
	private TextView time;

	private TextView address;
	private TextView beginTime;
	private TextView endTime;

	private TextView memberNum;
	private TextView activityCost;

	private LinearLayout activityInfoLayout;
	private TextView stateInfo;
	private TextView typeInfo;
	private TextView teacherInfo;
	private TextView timeInfo;
	private LinearLayout infoLayout;
	private EditText contentEditText;

	private LinearLayout selectLayout;

	private LinearLayout stateLayout;
	private LinearLayout typeLayout;
	private LinearLayout teacherLayout;
	private LinearLayout timeLayout;

	private TextView stateText;
	private TextView typeText;
	private TextView teacherText;
	private TextView timeText;
	private Button sure;

	private VisitStatePopupWindows statePopupWindows;

	private SelectPopuWindows staffPopuWindows;
	/**
	 * Null until GetReManagers succeeds; the teacher row's click handler then reuses it instead of
	 * fetching again.
	 */
	private List<Staff> staffList;
	private SelectPopuWindows typePopuWindows;
	private List<MemberType> typeList;


	private boolean hasConfirm = false;
	/**
	 * Null means no receptionist chosen, which ConfirmData rejects. In ZaoJiao mode onCreate sets
	 * it to an empty string so that check passes while the teacher row is hidden.
	 */
	private String staffGuid = null;
	/**
	 * Holds a member type guid in PeiXun mode and a param guid in ZaoJiao mode; null until a
	 * default or a user pick sets it.
	 */
	private String typeGuid = null;
	/**
	 * Start time for the date-time picker; each pick overwrites it, so the dialog reopens at the
	 * last chosen time.
	 */
	private long currentTime = DateUtils.getCurrentTime();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_activities_detail);

		followActivities = (FollowActivities) getIntent().getExtras().getSerializable(FollowActivities);
		if(followActivities == null) {
			// Finishing and returning here keeps the view setup below from running against a null
			// record.
			finish();
			SchoolTeacher.getInstance().showToast("无法获取详情");
			return;
		}

		// Order matters: initView must bind the views before initPopup, whose setType writes
		// stateText, and before setTitleText fills the header.
		initBar();
		initView();
		initPopup();
		setTitleText();

		//If the zaojiao
		if (SchoolTeacher.getInstance().isZaoJiao()) {
			// Hiding the row and presetting an empty guid means this mode never asks for a
			// receptionist.
			teacherLayout.setVisibility(View.GONE);
			staffGuid = "";
		} else if (SchoolTeacher.getInstance().isPeiXun()) {
			teacherLayout.setVisibility(View.VISIBLE);
			//获取全部staffGuid
			GetReManagers(0);
		}
		// The status type sets which member types the server returns; "0" is the fallback when the
		// record has none, and the type row's click handler uses the same rule.
		if(followActivities.getStatusType() != null) {
			GetMemberType(0,followActivities.getStatusType());
		} else {
			GetMemberType(0,"0");
		}
		// Looks up the visit details using the record's follow guid as the key.
		GetVisitDoMemberInfo(followActivities.getMemberFollowGuid());
	}

	private void initBar() {
		titleBar = (TitleBar) findViewById(R.id.my_title_bar);
		titleBar.setBarTitle("参加活动");
		titleBar.setLeftBt(R.string.backimg);
		titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
			@Override
			public void onClick() {
				FollowActivitiesDetailActivity.this.finish();
			}
		});
	}

	private void initView() {
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);

		userImage = (ImageView) findViewById(R.id.user_image);
		userName = (TextView) findViewById(R.id.user_name);
		title = (TextView) findViewById(R.id.title);
		teacher = (TextView) findViewById(R.id.teacher);
		time = (TextView) findViewById(R.id.time);
		address = (TextView) findViewById(R.id.address);
		beginTime = (TextView) findViewById(R.id.begin_time);
		endTime = (TextView) findViewById(R.id.end_time);
		memberNum = (TextView) findViewById(R.id.member_num);
		activityCost = (TextView) findViewById(R.id.activity_cost);
		activityInfoLayout = (LinearLayout) findViewById(R.id.activity_info_layout);

		stateInfo = (TextView) findViewById(R.id.state_info);
		typeInfo = (TextView) findViewById(R.id.type_info);
		teacherInfo = (TextView) findViewById(R.id.teacher_info);
		timeInfo = (TextView) findViewById(R.id.time_info);
		infoLayout = (LinearLayout) findViewById(R.id.info_layout);

		contentEditText = (EditText) findViewById(R.id.content_edittext);

		selectLayout = (LinearLayout) findViewById(R.id.select_layout);

		stateLayout = (LinearLayout) findViewById(R.id.state_layout);
		typeLayout = (LinearLayout) findViewById(R.id.type_layout);
		teacherLayout = (LinearLayout) findViewById(R.id.teacher_layout);
		timeLayout = (LinearLayout) findViewById(R.id.time_layout);

		stateText = (TextView) findViewById(R.id.state_text);
		typeText = (TextView) findViewById(R.id.type_text);
		teacherText = (TextView) findViewById(R.id.teacher_text);
		timeText = (TextView) findViewById(R.id.time_text);

		stateLayout.setOnClickListener(listener);
		typeLayout.setOnClickListener(listener);
		teacherLayout.setOnClickListener(listener);
		timeLayout.setOnClickListener(listener);

		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmData();
			}
		});

		setVisible();
	}

	/**
	 * An already confirmed record gets no editable form: the button, selectors and content box are
	 * hidden and the saved result is shown.
	 */
	private void setVisible() {
		if (followActivities.isConfirm() ) {
			sure.setVisibility(View.GONE);
			selectLayout.setVisibility(View.GONE);
			contentEditText.setVisibility(View.GONE);
			setInfo();
		}
	}

	private void setInfo() {
		infoLayout.setVisibility(View.VISIBLE);
		stateInfo.setText(followActivities.getConfirmString());
		typeInfo.setText(followActivities.getParamName());
		timeInfo.setText(StringUtil.TimeToTime(followActivities.getConfirmVisitTime(), "yyyy年MM月dd日 HH:mm"));
	}

	private void setTitleText() {
		ImageLoader.getInstance().displayImage(followActivities.getMemberPic_thumb(), userImage, new MyHeadLoadingListener(userImage));
		userName.setText(followActivities.getMemberName());
		teacher.setText(followActivities.getManagerNames());
		title.setText(followActivities.getDoTitle());
		// Parses the start time with the "yyyy-MM-dd HH:mm" pattern and shows only the date part.
		time.setText(StringUtil.TimeToTime(followActivities.getStartTime(), "yyyy-MM-dd HH:mm", "yyyy年MM月dd日"));
	}

	private void initPopup() {
		//选择接待人
		staffPopuWindows = new SelectPopuWindows(this);
		staffPopuWindows.setMenuTitle("接待人");
		staffPopuWindows.setOnMenuItemClickListener(new SelectPopuWindows.OnMenuItemSelectListener() {
			@Override
			public void OnMenuItemSelect(int position) {
				// An out-of-range position or a null entry leaves the selection unchanged, but the
				// popup is still dismissed.
				if (staffList.size() > position && staffList.get(position) != null) {
					teacherText.setText(staffList.get(position).getStaffName());
					staffGuid = staffList.get(position).getStaffGuid();
				}
				staffPopuWindows.dismiss();
			}
		});
		//会员类型
		typePopuWindows = new SelectPopuWindows(this);
		typePopuWindows.setMenuTitle("学生类型");
		typePopuWindows.setOnMenuItemClickListener(new SelectPopuWindows.OnMenuItemSelectListener() {
			@Override
			public void OnMenuItemSelect(int position) {
				if (typeList.size() > position && typeList.get(position) != null) {
					// Which guid and name are used depends on the mode; if neither mode is active,
					// nothing is selected.
					if (SchoolTeacher.getInstance().isPeiXun()) {
						typeText.setText(typeList.get(position).getMemberTypeName());
						typeGuid = typeList.get(position).getMemberTypeGuid();
					} else if (SchoolTeacher.getInstance().isZaoJiao()) {
						typeText.setText(typeList.get(position).getParamName());
						typeGuid = typeList.get(position).getParamGuid();
					}
				}
				typePopuWindows.dismiss();
			}
		});
		//状态
		statePopupWindows = new VisitStatePopupWindows(this);
		statePopupWindows.setOnMenuItemClickListener(new VisitStatePopupWindows.OnMenuItemSelectListener() {
			@Override
			public void OnMenuItemSelect(String date) {
				stateText.setText(date);
				statePopupWindows.dismiss();
			}
		});
		// Presets the visit state, so a user who never opens the state popup submits state 1.
		setType();
	}

	//获取接待人
	private void GetReManagers(final int type) {
		// Type 1 means a user tap: a progress dialog is shown and the popup opens once data
		// arrives. Type 0 is the silent startup load.
		if(type == 1) {
			DialogUtils.dialogShow(this);
		}
		SchoolTeacher.getInstance().getMenuAction().GetReManagers(this,
				new ObjectCallBack(StaffBack.class) {

					@Override
					public void onResponse(Object response, int id) {

						// The progress dialog is shared, so any response dismisses it, whether or
						// not this call showed it.
						DialogUtils.dialogDismiss();
						StaffBack result=(StaffBack)response;
						if (result!=null&&result.IsSuccess()&&result.getData()!=null) {
							staffList = result.getData();
							// Preselects the logged-in teacher before any popup opens.
							setTeacher(staffList);
							if(staffList.size() > 0 && type == 1) {
								ShowStaffPopup();
							}
						}
					}
				});
	}
	private void ShowStaffPopup() {
		// The menu is rebuilt from the current staffList each time it is shown.
		staffPopuWindows.setMenuItemList(StringUtil.getStaffString(staffList));
		staffPopuWindows.show(teacherLayout);
	}

	//获取学生类型
	private void GetMemberType(final int type,String stype) {
		if(type == 1) {
			DialogUtils.dialogShow(this);
		}
		SchoolTeacher.getInstance().getMenuAction().GetMemberType(this,
				stype,
				new ObjectCallBack(MemberTypeFollowBack.class) {

					@Override
					public void onResponse(Object response, int id) {

						DialogUtils.dialogDismiss();
						MemberTypeFollowBack result=(MemberTypeFollowBack)response;
						if (result!=null&&result.IsSuccess()&&result.getData()!=null) {
							// The cached list is replaced, but the defaulting methods keep a
							// typeGuid that is already set unless the record's own type matches an
							// entry.
							typeList = result.getData();
							if (SchoolTeacher.getInstance().isPeiXun()) {
								setMemberTypePeiXun(typeList);
							} else if (SchoolTeacher.getInstance().isZaoJiao()) {
								setMemberTypeZaoJiao(typeList);
							}
							if(typeList.size() > 0 && type == 1) {
								ShowTypePopup();
							}
						}
					}
				});
	}
	private void ShowTypePopup() {
		typePopuWindows.setMenuItemList(StringUtil.getTypeString(typeList));
		typePopuWindows.show(typeLayout);
	}

	//参加活动信息【预约信息】
	private void setActivityInfo(VisitDo visitDo) {
		address.setText(StringUtil.getText(visitDo.getAddress(), "无"));
		beginTime.setText(StringUtil.TimeToTime(visitDo.getStartTime(), "yyyy年MM月dd日 HH:mm"));
		endTime.setText(StringUtil.TimeToTime(visitDo.getEndTime(), "yyyy年MM月dd日 HH:mm"));
		memberNum.setText(StringUtil.getText(visitDo.getMemberCount(), "0"));

		// Property "0" means free and any other value means paid. getDoProperties() must not be
		// null, because equals is called on it.
		if (visitDo.getDoProperties().equals("0")) {
			activityCost.setText("免费");
		} else {
			activityCost.setText("收费");
		}
	}
	//确认信息
	private void ConfirmData() {
		// The time is sent exactly as displayed, in the DateUtils.getCurrentDateTime format
		// written by the picker.
		String confirmTime = timeText.getText().toString();
		String content = contentEditText.getEditableText().toString();
		int state;

		String stateString = stateText.getText().toString();
		// Checks run in a fixed order: state, type, receptionist, time, content. The first failure
		// shows a toast and nothing is sent.
		if (stateString == null || stateString.length() <= 0) {
			SchoolTeacher.getInstance().showToast("请选择到访状态");
			return;
		}
		// Only the exact text that setType presets maps to state 1; any other state text maps to
		// 2.
		if (stateString.equals("已到访")) {
			state  = 1;
		} else {
			state = 2;
		}
		if (typeGuid == null) {
			SchoolTeacher.getInstance().showToast("请选择学生类型");
			return;
		}
		if (staffGuid == null) {
			SchoolTeacher.getInstance().showToast("请选择接待人");
			return;
		}
		if (confirmTime == null || confirmTime.length() <= 0) {
			SchoolTeacher.getInstance().showToast("请选择到访时间");
			return;
		}
		if (content == null || content.length() <= 0) {
			SchoolTeacher.getInstance().showToast("请填写到访内容");
			return;
		}
		// The visit, member and follow guids come from the record; the remaining values come from
		// the form.
		ConfirmData(followActivities.getMemberVisitGuid(),confirmTime, state, content,staffGuid,followActivities.getMemberGuid(),
				typeGuid,followActivities.getMemberFollowGuid(), "2");
	}
	private void ConfirmData(String membervisitGuid,final String confirmVisitTime,final int doStatus,String visitContent,String receptionistNaGuid,String memberGuid
			,String memberTypeGuid,String followGuid,String way) {

		// The request also passes an empty string and the way value unchanged; doStatus and
		// confirmVisitTime are final because the callback copies them into the broadcast.
		DialogUtils.dialogShow(this);
		SchoolTeacher.getInstance().getMenuAction().ConfirmVisitData(this,membervisitGuid
				,confirmVisitTime,doStatus,visitContent,receptionistNaGuid,memberGuid,memberTypeGuid,followGuid,"",way,
				new ObjectCallBack(BaseResult.class) {

					@Override
					public void onResponse(Object response, int id) {

						DialogUtils.dialogDismiss();
						BaseResult result=(BaseResult)response;
						// Receivers of this action get the follow guid, the state as a string such
						// as "1" or "2", and the submitted time.
						if (result!=null&&result.IsSuccess()) {
							//确认后回调
							Intent intent=new Intent("com.lorvenix.teacher.ConfirmActivity");
							intent.putExtra("activityGuid", followActivities.getMemberFollowGuid());
							intent.putExtra("comfirmState", "" + doStatus);
							intent.putExtra("comfirmTime", confirmVisitTime);
							LocalBroadcastManager.getInstance(FollowActivitiesDetailActivity.this).sendBroadcast(intent);

							SchoolTeacher.getInstance().showToast(result.getTips());
							// Hiding the button blocks a second submit, while the selectors and
							// content box stay visible.
							sure.setVisibility(View.GONE);
						}
					}
				});
	}

	private void GetVisitDoMemberInfo(String MemberVisitGuid) {
		DialogUtils.dialogShow(this);
		SchoolTeacher.getInstance().getMenuAction().GetVisitDoMemberInfo(this,
				MemberVisitGuid,
				new ObjectCallBack(VisitDoBack.class) {
					@Override
					public void onResponse(Object response, int id) {

						DialogUtils.dialogDismiss();
						VisitDoBack result = (VisitDoBack) response;
						if (result != null && result.IsSuccess() && result.getData() != null) {
							// Only the first returned entry is shown; an empty list leaves the
							// activity fields as they are.
							if(result.getData() != null && result.getData().size() > 0){
								setActivityInfo(result.getData().get(0));
							}
						}
					}
				});
	}

	private void setType() {
		stateText.setText("已到访");
	}

	private void setTeacher(List<Staff> list) {
		// Compares the logged-in user's real name with each staff name. The last match wins, and
		// with no match staffGuid stays as it was, so in PeiXun mode the user must pick one.
		if (SchoolTeacher.getInstance().getLoginInfo().getRealName() != null && list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (SchoolTeacher.getInstance().getLoginInfo().getRealName().equals(list.get(i).getStaffName())) {
					teacherText.setText(list.get(i).getStaffName());
					staffGuid = list.get(i).getStaffGuid();
				}
			}
		}
	}

	private void setMemberTypePeiXun(List<MemberType> list) {
		// An empty list or a null first entry leaves typeGuid untouched.
		if (list == null || list.size() <= 0 || list.get(0) == null) {
			return;
		}
		// The record's own type wins; the first entry is used only if typeGuid is still null.
		// Example: record guid B with list [A, B] selects B; a record guid that is missing from
		// the list selects A.
		if(followActivities.getMemberTypeGuid() != null) {
			for(int i = 0; i < list.size(); i++) {
				if(followActivities.getMemberTypeGuid().equals(list.get(i).getMemberTypeGuid())) {
					typeText.setText(list.get(i).getMemberTypeName());
					typeGuid = list.get(i).getMemberTypeGuid();
				}
			}
		}
		if(typeGuid == null) {
			typeText.setText(list.get(0).getMemberTypeName());
			typeGuid = list.get(0).getMemberTypeGuid();
		}
	}
	private void setMemberTypeZaoJiao(List<MemberType> list) {
		if (list == null || list.size() <= 0 || list.get(0) == null) {
			return;
		}
		// The same defaulting as the PeiXun case, but matched on param guid and shown by param
		// name.
		if(followActivities.getParamGuid() != null) {
			for(int i = 0; i < list.size(); i++) {
				if(followActivities.getParamGuid().equals(list.get(i).getParamGuid())) {
					typeText.setText(list.get(i).getParamName());
					typeGuid = list.get(i).getParamGuid();
				}
			}
		}
		if(typeGuid == null) {
			typeText.setText(list.get(0).getParamName());
			typeGuid = list.get(0).getParamGuid();
		}
	}

	/**
	 * One handler for all four selector rows, chosen by view id. The type and teacher rows use the
	 * cached list when it is non-empty and otherwise fetch with type 1.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.state_layout) {
				statePopupWindows.show(stateLayout,false);

			} else if (v.getId() == R.id.type_layout) {
				if (typeList != null && typeList.size() != 0) {
					ShowTypePopup();
				} else {
					if(followActivities.getStatusType() != null) {
						GetMemberType(1, followActivities.getStatusType());
					} else {
						GetMemberType(1,"0");
					}
				}
			} else if (v.getId() == R.id.teacher_layout) {
				if (staffList != null && staffList.size() != 0) {
					ShowStaffPopup();
				} else {
					GetReManagers(1);
				}
			} else if (v.getId() == R.id.time_layout) {
				MyDateTimePickerDialog.mDialogAllShow(FollowActivitiesDetailActivity.this, getSupportFragmentManager(), currentTime, new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
						// Kept, so the next opening of the picker starts from this time.
						currentTime = millseconds;
						timeText.setText(DateUtils.getCurrentDateTime(currentTime));
					}

					@Override
					public void onCancle(TimePickerDialog picker) {
						// Cancelling clears the shown time, so ConfirmData rejects the form until
						// a time is picked again; currentTime keeps its last value.
						timeText.setText("");
					}
				});
			}
		}
	};
}
