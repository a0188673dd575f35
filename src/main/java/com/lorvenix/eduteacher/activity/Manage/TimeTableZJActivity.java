/*
 * Shows a teacher's weekly timetable. On start it fetches, for the chosen year, the list of weeks
 * and the class-period time nodes. It picks the week holding today when that year is the current
 * one, or else the first week. It draws an empty grid for that week, then fetches the week's
 * courses and redraws. RefreshTimeSetting turns courses into grid cells: a course's section name
 * picks a row band, its date picks a day column, and each band grows to as many rows as its
 * busiest day needs. The title bar opens year and week pickers that reload data through weekList,
 * timeNoteList, currentYear and currentIndex, which the callbacks share.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.Course;
import com.lorvenix.eduteacher.bean.CourseListBack;
import com.lorvenix.eduteacher.bean.TimeNote;
import com.lorvenix.eduteacher.bean.Week;
import com.lorvenix.eduteacher.bean.WeekListBack;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.view.MyPopuWindows.CourseInfoPopupWindows;
import com.lorvenix.eduteacher.view.MyPopuWindows.SelectPopuWindows;
import com.lorvenix.eduteacher.view.MyPopuWindows.WeekListPopupWindows;
import com.lorvenix.eduteacher.view.ScheduleView;
import com.lorvenix.eduteacher.view.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * @类名: TimeTableZJActivity
 * @描述: 课程表
 */
public class TimeTableZJActivity extends BaseActivity {

    /**
     * Number of day columns; it sizes the per-day count table, the date header and the range check
     * on a course's day offset.
     */
    private int SHOWDAYS = 7;//显示的天数

    private ScheduleView schedule;

    private ImageView noneView;

    private WeekListPopupWindows weekPopup;

    private SelectPopuWindows yearPopu;

    private CourseInfoPopupWindows infoPopupWindows;

    /**
     * Parses course dates in getY; only the first ten characters of a course date are given to it.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

    private SimpleDateFormat datef = new SimpleDateFormat("MM.dd");

    /**
     * Indexed by Date.getDay(), which returns 0 for Sunday, so the array starts with Sunday.
     */
    private String[] weekdays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private TitleBar myTitleBar;

    private List<Week> weekList;
    private List<TimeNote> timeNoteList;

    private List<String> yearList;

    private String currentYear;

    /**
     * Position of the shown week in weekList, passed to the week picker; it is replaced by
     * getFirstPlace after loading and by each pick.
     */
    int currentIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBar must run before initPopup, because initPopup writes the year onto myTitleBar.
        // initPopup must run before the first fetch, because it sets currentYear.
        setContentView(R.layout.activity_time_table);
        initBar();
        initView();
        initPopup();
        getWeekAndTimeNode(currentYear);
    }

    private void initPopup() {
        infoPopupWindows = new CourseInfoPopupWindows(this);

        weekPopup = new WeekListPopupWindows(this);

        yearPopu = new SelectPopuWindows(this);
        Calendar c = Calendar.getInstance();
        // Date.getYear() counts from 1900, so 1900 is added back to get the calendar year as text.
        currentYear = (c.getTime().getYear() + 1900) + "";
        yearList = new ArrayList<>();
        // The picker offers exactly three years: the previous, the current and the next.
        yearList.add((c.getTime().getYear() + 1900 - 1) + "");
        yearList.add((c.getTime().getYear() + 1900) + "");
        yearList.add((c.getTime().getYear() + 1900 + 1) + "");
        yearPopu.setMenuItemList(yearList);
        yearPopu.setOnMenuItemClickListener(new SelectPopuWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                currentYear = yearList.get(position);
                myTitleBar.setRightRightTextBt(currentYear);
                // Choosing a year reloads weeks and time nodes; getWeekOfYear then gives 0 for any
                // year other than the current one, so the first week is shown.
                getWeekAndTimeNode(yearList.get(position));
                yearPopu.dismiss();
            }
        });
        yearPopu.setMenuTitle("选择年份");

        myTitleBar.setRightRightTextBt(currentYear);
    }

    private void initView() {
        schedule = (ScheduleView) findViewById(R.id.schedule);
        schedule.setOnItemClassClickListener(new ScheduleView.OnItemClassClickListener() {

            @Override
            public void onClick(Course classInfo, int infoX, int infoY) {
                // Passes the title bar height so the popup can place itself relative to the
                // touched course below the bar.
                infoPopupWindows.show(TimeTableZJActivity.this, myTitleBar,
                        infoX, infoY, myTitleBar.getMeasuredHeight(), classInfo);
            }
        });
        noneView = (ImageView) findViewById(R.id.noneview);
        noneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state image retries the load for the year already selected.
                getWeekAndTimeNode(currentYear);
            }
        });
    }


    private void getWeekAndTimeNode(String syear) {
        DialogUtils.dialogShow(TimeTableZJActivity.this);
        SchoolTeacher.getInstance().getTeacherAction().WeekAndTimeNode(TimeTableZJActivity.this, syear, new ObjectCallBack(WeekListBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failed request shows the empty-state image; the lists keep their earlier
                // values.
                setImageView(null);
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                WeekListBack result = (WeekListBack) response;
                if (result == null || !result.IsSuccess()) {
                    setImageView(null);
                    return;
                }
                // An empty week list makes noneView visible, and getFirstWeek then returns null,
                // so nothing more is loaded.
                setImageView(result.getWeekList());

                weekList = result.getWeekList();

                timeNoteList = result.getTimenode();

                if (getFirstWeek(weekList) != null) {

                    // Drawing with null courses first gives the grid and date header for the
                    // chosen week at once, before the course request returns.
                    currentIndex = getFirstPlace(weekList);
                    //设置默认显示项
                    RefreshTimeSetting(getFirstWeek(weekList).getStartdata(), timeNoteList, null);
                    //获取第一周的课程表
                    getTimeTable(getFirstWeek(weekList).getStartdata(),
                            getFirstWeek(weekList).getWeeki());
                }
            }
        });
    }

    /**
     * Row layout, traced: three sections, two courses in section 0 on day 1 and one in section 1
     * on day 0. cor gives num = [2,1,1] and total 4. The section 0 courses get X=2 and Y=1 and 2.
     * The section 1 course first gets Y=1+1=2, then adds num[0]-1=1 to get Y=3. X is a 1-based
     * column, and Y is a 1-based row across all bands.
     */
    private void RefreshTimeSetting(String satrtDay, List<TimeNote> timeNoteList, List<Course> courses) {
        List<Integer> list = new ArrayList<>();
        int[] num = null;
        // Without time nodes there is no grid to fill.
        if (timeNoteList == null) {
            return;
        }
        // cor: 每个节次每天的课程数; num: 每个节次占用的行数
        int[][] cor = new int[timeNoteList.size()][SHOWDAYS];
        if (timeNoteList != null) {
            num = new int[timeNoteList.size()];
            for (int k = 0; k < num.length; k++) {
                num[k] = 1;
            }
        }
        if (courses != null) {
            for (int i = 0; i < courses.size(); i++) {
                int x = 0;
                try {
                    // getX gives 0 for an unknown section name. A null name throws, and 0 is used
                    // as well, so such courses fall into the first section.
                    x = getX(courses.get(i).getClassSectionName());
                } catch (Exception e) {
                    x = 0;
                    e.printStackTrace();
                }
                // getY gives -1 for a date before the start date, and such a course is skipped.
                // The first ten characters are expected to be in yyyy-MM-dd form.
                int y = getY(courses.get(i).getCourseDate().substring(0, 10), satrtDay);
                if (x != -1 && y != -1 && x < timeNoteList.size() && y < SHOWDAYS) {
                    cor[x][y] = cor[x][y] + 1;
                    // The nth course in the same section and day gets the nth row inside that
                    // section's band: row = count + section index.
                    courses.get(i).setX(y + 1);
                    courses.get(i).setY(cor[x][y] + x);
                }
            }
        }


        // A band's height is the largest number of courses that any single day has in that
        // section.
        for (int i = 0; i < timeNoteList.size(); i++) {
            for (int j = 0; j < SHOWDAYS; j++) {
                if (cor[i][j] > num[i]) {
                    num[i] = cor[i][j];
                }
            }
        }

        if (courses != null) {
            for (int i = 0; i < courses.size(); i++) {
                int x = 0;
                try {
                    x = getX(courses.get(i).getClassSectionName());
                } catch (Exception e) {
                    x = 0;
                    e.printStackTrace();
                }
                int ah = 0;
                int ch = courses.get(i).getY();
                if (x != -1) {
                    for (int j = 0; j < x; j++) {
                        // Adds the extra rows of every earlier band, so later bands shift down by
                        // as much as the bands above them grew.
                        ah = ah + num[j] - 1;
                    }
                    courses.get(i).setY(ch + ah);
                }
            }
        }

        //要显示的行数
        int total = 0;
        // The band heights and their sum go to the view, and the view uses them to split the grid
        // into rows.
        if (num != null) {
            for (int i = 0; i < num.length; i++) {
                list.add(num[i]);
                total = total + num[i];
            }
        }
        schedule.setNum(list);
        schedule.setTotal(total);

        setDateList(satrtDay);//设置顶部日期及星期

        schedule.setTimeNode(timeNoteList);
        schedule.setClassTotal(timeNoteList.size());
        schedule.setClassList(courses);

        schedule.invalidate();
    }

    /**
     * 设置顶部日期及星期
     *
     * @param startDate
     */
    public void setDateList(String startDate) {
        List<String> Sdate = new ArrayList<>();
        List<String> Ddate = new ArrayList<>();
        // An unparsable start date falls back to today's date in getDate, so the header still
        // shows seven days.
        Date date = getDate(startDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        for (int i = 0; i < SHOWDAYS; i++) {
            date = cal.getTime();
            Sdate.add(datef.format(date));
            // Date.getDay() gives 0 to 6 from Sunday, which matches the weekdays order.
            Ddate.add(getDay(date.getDay()));
            cal.add(Calendar.DATE, 1);
        }
        schedule.setTopDate(Sdate, Ddate);
    }

    public Date getDate(String sdate) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            // On ParseException the current date set above is returned instead.
            date = s.parse(sdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public String getDay(int i) {
        // Out-of-range indexes give an empty label rather than an array error.
        if (i > 6 || i < 0) {
            return "";
        }
        return weekdays[i];
    }

    /**
     * Returns the index of the first time node whose section name equals s, or 0 when none
     * matches. Throws if s or timeNoteList is null.
     */
    public int getX(String s) throws Exception {
        for (int i = 0; i < timeNoteList.size(); i++) {
            if (s.equals(timeNoteList.get(i).getClassSectionName())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Whole days from startDate to d, truncated by integer division of milliseconds. For example,
     * d two days after startDate gives 2. Negative gaps give -1, and an unparsable d gives 0.
     */
    public int getY(String d, String startDate) {
        Date date = getDate(startDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        long day = 0;
        try {
            long c = sf.parse(d).getTime() - cal.getTimeInMillis();
            if (c < 0) {
                return -1;
            }
            day = c / 1000 / 60 / 60 / 24;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) day;
    }

    private void setImageView(List<Week> list) {
        if (list == null || list.size() <= 0) {
            noneView.setVisibility(View.VISIBLE);
        } else {
            noneView.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the title to the week label at once. The grid is redrawn only when the course request
     * succeeds, using the timeNoteList already loaded.
     */
    public void getTimeTable(final String date, String week) {
        myTitleBar.setBarTitle(week);
        DialogUtils.dialogShow(TimeTableZJActivity.this);
        SchoolTeacher.getInstance().getTeacherAction().GetCourseData(TimeTableZJActivity.this, date, new ObjectCallBack(CourseListBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                CourseListBack result = (CourseListBack) response;
                // On a failed or empty response the grid keeps what it last showed.
                if (result == null || !result.IsSuccess()) {
                    return;
                }
                RefreshTimeSetting(date, timeNoteList, result.getData());
            }
        });

    }


    public Week getFirstWeek(List<Week> weekList) {
        if (weekList != null) {
            // Takes week-of-year n as the nth entry in weekList. This needs the list to have at
            // least n weeks; otherwise it falls back to the first week, or to null for an empty or
            // null list.
            if (getWeekOfYear() > 0 && weekList.size() >= getWeekOfYear()) {
                return weekList.get(getWeekOfYear() - 1);
            } else if (weekList.size() > 0) {
                return weekList.get(0);
            }
        }
        return null;
    }


    /**
     * Returns the same index that getFirstWeek selects, or 0 when no week is chosen.
     */
    public int getFirstPlace(List<Week> weekList) {
        int place = 0;
        if (weekList != null) {
            if (getWeekOfYear() > 0 && weekList.size() >= getWeekOfYear()) {
                place = getWeekOfYear() - 1;
            } else if (weekList.size() > 0) {
                place = 0;
            }
        }
        return place;
    }



    public int getWeekOfYear() {
        Calendar c = Calendar.getInstance();
        int week = 0;
        // Gives 0 unless the selected year is the calendar's current year; with 0, callers use the
        // first week.
        if (currentYear.equals(c.get(Calendar.YEAR) + "")) {
            if (c.get(Calendar.WEEK_OF_YEAR) > 0) {
                week = c.get(Calendar.WEEK_OF_YEAR);
            }
        }

        return week;
    }

    /***
     *
     * init title bar
     */
    private void initBar() {
        myTitleBar = (TitleBar) findViewById(R.id.my_title_bar);
        myTitleBar.setBarTitle(R.string.schedule);
        //设置返回按钮图标
        myTitleBar.setLeftBt(R.string.backimg);
        //返回按钮点击事件
        myTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            public void onClick() {
                finish();
            }
        });
        myTitleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                // The right-hand text shows the selected year and opens the year picker.
                yearPopu.show(myTitleBar, Gravity.BOTTOM, 0, 0, true);
            }
        });
        myTitleBar.setTitleIcon(R.string.downimg);
        myTitleBar.setOnTitleIconClickListener(new TitleBar.OnTitleIconClickListener() {
            @Override
            public void onClick() {
                // Both the title and its down-arrow icon open the week picker.
                selectWeek();
            }
        });
        myTitleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                selectWeek();
            }
        });

    }

    private void selectWeek() {
        weekPopup.setMenuItemList(getWeekList(weekList));
        weekPopup.setMenuTitle("选择周");
        // Passes currentIndex so the picker can mark the week now shown.
        weekPopup.show(myTitleBar, Gravity.BOTTOM, 0, 0, currentIndex, true);
        weekPopup.setOnMenuItemClickListener(new WeekListPopupWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                weekPopup.dismiss();
                currentIndex = position;
                // Guards against a position outside the list, as the list may have been reloaded
                // while the picker was built.
                if (weekList != null && position < weekList.size()) {
                    getTimeTable(weekList.get(position).getStartdata(), weekList.get(position).getWeeki());
                }
            }
        });
    }

    private List<String> getWeekList(List<Week> list) {
        List<String> stringList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Each label is the week name followed by its date range in parentheses, plus a
                // "this week" tag when the week is flagged as the current one.
                stringList.add(list.get(i).getWeeki() + "(" + list.get(i).getWeekdata() + ")" +
                        (list.get(i).isThisWeek() ? "(本周)" : ""));
            }
        }
        return stringList;
    }

}
