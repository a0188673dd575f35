/*
 * Shows a teacher's course schedule as one page per day for fifteen consecutive days, starting
 * today. getData builds two parallel date lists, one formatted for page titles and one for
 * requests, and setAdapter creates one TeachCourseAdapter per day. Page refreshes from the base
 * class call getTimeTable with the page index, which picks that day's request date, and a
 * successful result is placed into that page through setListDataToPosition. getData must run first
 * because the following steps read its lists.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.os.Bundle;

import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseFragmentActivity;
import com.lorvenix.eduteacher.adapter.TeachCourseAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.TeachCourseBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ListViewUnits;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的课表
 * 
 */
public class NewTimeTableActivity extends BaseFragmentActivity{

	/**
	 * userDF formats the date sent with the request; showDF formats the shorter page title.
	 */
	SimpleDateFormat userDF = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat showDF = new SimpleDateFormat("MM-dd");
	private int currentDate = 0;
    private List<String> userData,showData;

	/**
	 * Number of days, and so of pages, covered from today onward.
	 */
	private static final int TimeLength = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getData();
		setTitleList(showData);
		setAdapter();
		setListener();
		// Only the first page, which is today, is loaded at startup, with the dialog shown.
		getTimeTable(userData.get(0),0,ListViewUnits.Mode.NORMAL);

        setTitleBarTitle("我的课表");
	}

	private void setAdapter(){
		List<TeachCourseAdapter> list=new ArrayList<>();
		for (int i=0;i<showData.size();i++){
			TeachCourseAdapter adapter=new TeachCourseAdapter(this);
			list.add(adapter);
		}
		setBaseFragmentAdapter(list);
	}

	private void setListener(){
		setOnPageListener(new OnRequestListener() {
			@Override
			public void OnPageRefresh(int currentPage,int Size, ListViewUnits.Mode mode) {
				// currentPage indexes userData, so page n requests the date n days after today.
				getTimeTable(userData.get(currentPage),currentPage,mode);
			}
		});
	}

	public void getTimeTable(String currentDate, final int currentPage, final ListViewUnits.Mode mode) {
		if (mode == ListViewUnits.Mode.NORMAL) {
			DialogUtils.dialogShow(this);
		}
		SchoolTeacher
		.getInstance()
		.getMenuAction()
		.GetTeachCourse(this, currentDate,
				new ObjectCallBack(TeachCourseBack.class) {
					@Override
					public void onResponse(Object response, int id) {
						DialogUtils.dialogDismiss();
						TeachCourseBack result = (TeachCourseBack) response;
						if (result != null && result.IsSuccess()) {
							setListDataToPosition(result.getData(),currentPage,mode);
						}
					}
				});
	}


	/**
	 * Index 0 is today; the loop adds one day 14 more times, so index 14 is fourteen days ahead.
	 * Both lists keep the same length and order, and Calendar.add carries over month and year
	 * ends.
	 */
	public void getData() {
		showData = new ArrayList<>();
		userData=new ArrayList<>();
		Calendar c = Calendar.getInstance();
		showData.add(showDF.format(c.getTime()));
		userData.add(userDF.format(c.getTime()));
		for (int i = 1; i < TimeLength; i++) {
			c.add(Calendar.DATE, 1);
			showData.add(showDF.format(c.getTime()));
			userData.add(userDF.format(c.getTime()));
		}
	}
}
