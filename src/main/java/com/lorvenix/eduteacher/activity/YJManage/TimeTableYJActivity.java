/*
 * Shows a teacher's weekly timetable as a grid of time-slot rows by seven day columns, with popups
 * to switch term and week. onCreate builds the title bar, schedule view and both popups before any
 * data arrives, because setData writes into those popups and the empty view. The term list comes
 * from the SchoolTeacher singleton when cached, otherwise from GetTermList, which then caches it.
 * setData picks the current term, week and start day; getTimeTable fetches that week's courses,
 * and RefreshTimeSetting places each course into a row via getX and a column via getY before
 * handing the layout to ScheduleView.
 */
package com.lorvenix.eduteacher.activity.YJManage;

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
import com.lorvenix.eduteacher.bean.Term;
import com.lorvenix.eduteacher.bean.TermBack;
import com.lorvenix.eduteacher.bean.TermWeek;
import com.lorvenix.eduteacher.bean.TimeNote;
import com.lorvenix.eduteacher.units.DateUtils;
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

public class TimeTableYJActivity extends BaseActivity {
    private TitleBar titleBar;
    /**
     * Number of day columns; it sizes the per-cell counters in RefreshTimeSetting, bounds course
     * columns and sets how many header dates setDateList builds.
     */
    private int SHOWDAYS = 7;
    private ScheduleView schedule;
    private CourseInfoPopupWindows infoPopupWindows;
    private ImageView noneView;
    private List<Term> termList;
    private SelectPopuWindows yearPopu;
    private Term currentTerm;
    private WeekListPopupWindows weekPopup;
    private List<TimeNote> timeNoteList;
    private String currentDay;
    private TermWeek currentWeek;
    private List<TermWeek> weekList;

    /**
     * getX prefixes every time with the same fixed day, so parsed values differ only by time of
     * day and can be compared directly.
     */
    private SimpleDateFormat compsf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat datef = new SimpleDateFormat("MM.dd");
    /**
     * Indexed by the value of Date.getDay(), where 0 is Sunday.
     */
    private String[] weekdays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Row highlighted when the week popup opens; only a week pick in initWeek changes it, so
     * setData leaves it alone.
     */
    int currentIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table);
        initBar();
        initView();
        initPopup();
        initWeek();
        // A cached term list means the term request is skipped; setData must run before
        // getTimeTable because it fills currentDay and currentWeek.
        if (SchoolTeacher.getInstance().getTermList() != null) {
            termList = SchoolTeacher.getInstance().getTermList();
            timeNoteList = SchoolTeacher.getInstance().getTimeNoteList();
            setData(0);
            getTimeTable(currentDay, currentWeek);
        } else {
            getSchoolTerm();
        }
    }

    private void initPopup() {
        infoPopupWindows = new CourseInfoPopupWindows(TimeTableYJActivity.this);

        yearPopu = new SelectPopuWindows(TimeTableYJActivity.this);
        yearPopu.setMenuItemList(new ArrayList<String>());
        yearPopu.setOnMenuItemClickListener(new SelectPopuWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                if (termList != null) {
                    currentTerm = termList.get(position);
                    // Passing 1 keeps the term just chosen instead of reselecting the flagged
                    // current term.
                    setData(1);
                    yearPopu.dismiss();
                    getTimeTable(currentDay, currentWeek);
                }
            }
        });
        yearPopu.setMenuTitle("学期");
    }

    private void initView() {
        schedule = (ScheduleView) findViewById(R.id.schedule);
        schedule.setOnItemClassClickListener(new ScheduleView.OnItemClassClickListener() {
            @Override
            public void onClick(Course classInfo, int infoX, int infoY) {
                // The title bar height is passed on so the popup can be placed relative to the
                // area below the bar.
                infoPopupWindows.show(TimeTableYJActivity.this, titleBar, infoX, infoY, titleBar.getMeasuredHeight(), classInfo);
            }
        });
        noneView = (ImageView) findViewById(R.id.noneview);
        noneView.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                // Tapping the empty view retries the term request, but only while nothing is
                // cached.
                if (SchoolTeacher.getInstance().getTermList() == null) {
                    getSchoolTerm();
                }
            }
        });
    }

    private void getSchoolTerm() {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getYJManageAction().GetTermList(this, new ObjectCallBack(TermBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                if (response != null) {
                    TermBack termBack = (TermBack) response;
                    // On a failed or empty reply only the dialog is dismissed and the screen keeps
                    // its previous state.
                    if (termBack != null && termBack.IsSuccess() && termBack.getData() != null) {
                        termList = termBack.getData();
                        timeNoteList = termBack.getTimeNode();
                        // Cached in the singleton so the next launch of this screen takes the
                        // cached branch in onCreate.
                        SchoolTeacher.getInstance().setTermList(termList, termBack.getTimeNode());
                        setData(0);
                        getTimeTable(currentDay, currentWeek);
                    }
                }
            }
        });
    }

    /**
     * A c of 0 selects the current term from termList; any other value keeps currentTerm as
     * already set. Week, day and both popup lists are then rebuilt from that term.
     */
    private void setData(int c) {
        if (c == 0) {
            currentTerm = getCurrentTerm();
        }
        weekList = getTermWeekList(currentTerm);
        currentWeek = getTermWeek(weekList);
        currentDay = getTermWeekDay(currentWeek);
        yearPopu.setMenuTitle(currentTerm == null ? "学期" : currentTerm.getTermName());
        yearPopu.setMenuItemList(getTermList());
        weekPopup.setMenuItemList(getTermListString(weekList));
        // With no time nodes the grid has no rows, so the empty image is shown instead.
        if (timeNoteList != null && timeNoteList.size() > 0) {
            noneView.setVisibility(android.view.View.GONE);
        } else {
            noneView.setVisibility(android.view.View.VISIBLE);
        }
    }

    private String getTermWeekDay(TermWeek currentWeek) {
        // For a week name longer than four characters, the first ten characters of the week value
        // are taken as a yyyy-MM-dd start date; otherwise today's date is used.
        return currentWeek != null && currentWeek.getWeekName() != null && currentWeek.getWeekName().length() > 4 ? currentWeek.getWeekValue().substring(0, 10) : DateUtils.getCurrentDate();
    }

    /**
     * Returns the first term flagged as current; failing that, the first entry if it has a name;
     * otherwise null.
     */
    private Term getCurrentTerm() {
        if (termList != null && termList.size() > 0) {
            for (int i = 0; i < termList.size(); i++) {
                if (termList.get(i) != null && termList.get(i).getIsCurrentTerm()) {
                    return termList.get(i);
                }
            }
            if (termList.get(0) != null && termList.get(0).getTermName() != null) {
                return termList.get(0);
            }
        }
        return null;
    }

    private List<TermWeek> getTermWeekList(Term term) {
        if (term != null && termList != null) {
            for (int i = 0; i < termList.size(); i++) {
                // Matches by guid, so term is expected to carry a non-null guid.
                if (term.getTermGuid().equals(termList.get(i).getTermGuid())) {
                    return termList.get(i).getWeekList();
                }
            }
        }
        return null;
    }

    private List<String> getTermListString(List<TermWeek> weekList) {
        // Names keep weekList order, so a popup position is also a weekList index, which the week
        // listener relies on.
        List<String> list = new ArrayList<>();
        if (weekList != null)
            for (int i = 0; i < weekList.size(); i++) {
                list.add(weekList.get(i).getWeekName());
            }
        return list;
    }

    private List<String> getTermList() {
        // Same order as termList, so the term popup position indexes termList directly.
        List<String> list = new ArrayList<>();
        if (termList != null && termList.size() > 0) {
            for (int i = 0; i < termList.size(); i++) {
                list.add(termList.get(i).getTermName());
            }
        }
        return list;
    }

    /**
     * The first week flagged current wins; otherwise the first week; null for a null or empty
     * list.
     */
    private TermWeek getTermWeek(List<TermWeek> termList) {
        if (termList != null && termList.size() > 0) {
            for (int i = 0; i < termList.size(); i++) {
                if (termList.get(i).getIsCurrentWeek()) {
                    return termList.get(i);
                }
            }
            return termList.get(0);
        }
        return null;
    }

    /**
     * 刷新显示
     */
    private void RefreshTimeSetting(String satrtDay, List<TimeNote> timeNoteList, List<Course> courses) {
        // cor[row][day] counts courses per cell and num[row] becomes the largest count in that row
        // over all days, so crowded slots make the whole row taller. Each course gets X = day + 1
        // and a Y that stacks it within its cell, then is shifted down by the extra height of
        // earlier rows. Example with three nodes and two Monday courses at row 0: num is [2,1,1],
        // they get Y 1 and 2, a row-1 course gets Y 2 + 1 = 3, and total is 4.
        List<Integer> list = new ArrayList<Integer>();
        int x;
        int y;
        // Without time nodes there is no grid to fill; the empty view is shown instead.
        if (timeNoteList == null) {
            return;
        }
        int[][] cor = new int[timeNoteList.size()][SHOWDAYS];
        int[] num = null;
        if (timeNoteList != null) {
            // Every row starts one unit high, even with no courses in it.
            num = new int[timeNoteList.size()];
            for (int i = 0; i < num.length; i++) {
                num[i] = 1;
            }
        }
        if (courses != null)
            for (int i = 0; i < courses.size(); i++) {
                // If the start time cannot be parsed, the course falls back to row 0.
                x = 0;
                try {
                    x = getX(courses.get(i).getStartTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                y = getY(courses.get(i).getCourseDate().substring(0, 10), satrtDay);
                // Courses dated before the start day (y of -1) or seven or more days after it are
                // not placed.
                if (x != -1 && y != -1 && x < timeNoteList.size() && y < SHOWDAYS) {
                    cor[x][y]++;
                    courses.get(i).setX(y + 1);
                    // cor[x][y] is the course's 1-based position within its cell, offset by the
                    // row index.
                    courses.get(i).setY(cor[x][y] + x);
                }

            }

        for (int i = 0; i < timeNoteList.size(); i++) {
            for (int j = 0; j < SHOWDAYS; j++) {
                if (cor[i][j] > num[i]) {
                    num[i] = cor[i][j];
                }
            }
        }

        // The row is computed again with the same getX call, so both passes agree on each course's
        // row.
        if (courses != null)
            for (int i = 0; i < courses.size(); i++) {
                x = 0;
                try {
                    x = getX(courses.get(i).getStartTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int ah = 0;
                int ch = courses.get(i).getY();
                if (x != -1) {
                    for (int j = 0; j < x; j++) {
                        // Adds the extra units of every row above, so later rows are pushed below
                        // taller ones.
                        ah += num[j] - 1;
                    }
                    courses.get(i).setY(ch + ah);
                }
            }

        int total = 0;
        // list gives each row's height in units and total is their sum, the grid's full height in
        // units.
        if (num != null) {
            for (int i = 0; i < num.length; i++) {
                list.add(num[i]);
                total += num[i];
            }
        }
        schedule.setNum(list);
        schedule.setTotal(total);
        setDateList(satrtDay);
        schedule.setTimeNode(timeNoteList);
        schedule.setClassTotal((timeNoteList.size()));
        schedule.setClassList(courses);
        // All data is set on the view first; invalidate then redraws it in one pass.
        schedule.invalidate();
    }

    /**
     * Builds the header labels: an MM.dd date and a weekday name for each of the seven days from
     * startDate.
     */
    public void setDateList(String startDate) {
        List<String> Sdate = new ArrayList<>();
        List<String> Ddate = new ArrayList<>();
        Date date = getDate(startDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        for (int i = 0; i < SHOWDAYS; i++) {
            date = cal.getTime();
            Sdate.add(datef.format(date));
            // Date.getDay() returns 0 to 6 starting at Sunday, matching the weekdays array.
            Ddate.add(getDay(date.getDay()));
            cal.add(Calendar.DATE, 1);
        }
        schedule.setTopDate(Sdate, Ddate);
    }

    /**
     * Parses a yyyy-MM-dd date at midnight; if parsing fails the current date and time are
     * returned.
     */
    public Date getDate(String sDate) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = s.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获取星期
     */
    public String getDay(int i) {
        // Values outside 0 to 6 give an empty label.
        return (i <= 6 && i >= 0) ? weekdays[i] : "";
    }

    /**
     * Scratch dates reused by getX across calls.
     */
    Date compare;
    Date note1;
    Date note2;

    /**
     * 获取X轴位置
     */
    public int getX(String time) throws Exception {

        // An exact text match with a node returns its index. Otherwise a time before the first
        // node gives 0, after the last gives the last index, and strictly between nodes i and i+1
        // gives i. With nodes 08:00, 10:00, 14:00: 09:30 gives 0, 13:00 gives 1, 15:00 gives 2. An
        // unparseable time throws, which callers catch.
        int x = 0;

        for (int i = 0; i < timeNoteList.size(); i++) {
            if (time.equals(timeNoteList.get(i).getTimeNode())) {
                x = i;
                return x;
            }
        }

        compare = compsf.parse("2000-01-01 " + time);

        for (int i = 0; i < timeNoteList.size(); i++) {
            if (timeNoteList.size() > 0) {
                if (compare.getTime() < compsf.parse("2000-01-01 " + timeNoteList.get(0).getTimeNode()).getTime()) {
                    return x;
                }

                if (compare.getTime() > compsf.parse("2000-01-01 " + timeNoteList.get(timeNoteList.size() - 1).getTimeNode()).getTime()) {
                    return timeNoteList.size() - 1;
                }
                note1 = compsf.parse("2000-01-01 " + timeNoteList.get(i).getTimeNode());
                if (timeNoteList.size() > i + 1) {
                    note2 = compsf.parse("2000-01-01 " + timeNoteList.get(i + 1).getTimeNode());
                    if (note1.getTime() < compare.getTime() && compare.getTime() < note2.getTime()) {
                        x = i;
                        return x;
                    }
                }

            }

        }
        // Reached when no gap matched; the last index is returned when there are two or more
        // nodes, else 0.
        if (timeNoteList.size() > 1)
            x = timeNoteList.size() - 1;
        return x;
    }

    /**
     * 获取Y轴位置
     */
    public int getY(String d, String startDate) {
        // Column = whole days from the start date to the course date. A course three days after
        // the start gives 3; an earlier date gives -1; a parse failure leaves 0.
        Date date = getDate(startDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        long day = 0;
        try {
            long c = sf.parse(d).getTime() - cal.getTimeInMillis();
            if (c < 0) {
                day = -1;
            } else {
                day = c / 1000l / 60 / 60 / 24;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) day;
    }

    public void getTimeTable(final String date, final TermWeek week) {
        if (date != null && week != null) {
            // The week name is expected to contain "["; the text before it becomes the bar title.
            titleBar.setBarTitle(week.getWeekName().substring(0, week.getWeekName().indexOf("[")));
            DialogUtils.dialogShow(this);
            // The same date is later passed to RefreshTimeSetting, so the grid's first column is
            // the day that was requested.
            SchoolTeacher.getInstance().getTeacherAction().GetCourseData(this, date, new ObjectCallBack(CourseListBack.class) {
                @Override
                public void onResponse(Object response, int id) {
                    DialogUtils.dialogDismiss();
                    CourseListBack result = (CourseListBack) response;
                    // A failed reply leaves the previous grid showing.
                    if (result != null && result.IsSuccess()) {
                        RefreshTimeSetting(date, timeNoteList, result.getData());
                    }
                }
            });


        }
    }

    /**
     * Left button closes the screen, the right-right button opens the term popup, and both the
     * title and its icon open the week popup.
     */
    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle(R.string.schedule);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        titleBar.setOnRightRightClickListener(new TitleBar.OnRightRightClickListener() {
            @Override
            public void onClick() {
                yearPopu.show(titleBar, Gravity.BOTTOM, 0, 0, true);
            }
        });

        titleBar.setTitleIcon(R.string.downimg);
        titleBar.setOnTitleIconClickListener(new TitleBar.OnTitleIconClickListener() {
            @Override
            public void onClick() {
                showWeek();
            }
        });
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                showWeek();
            }
        });

        titleBar.setRightRightBt(R.string.timeimg);
    }

    public void initWeek() {
        weekPopup = new WeekListPopupWindows(this);
        weekPopup.setMenuItemList(new ArrayList<String>());
        weekPopup.setMenuTitle("选择周");
        weekPopup.setOnMenuItemClickListener(new WeekListPopupWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                weekPopup.dismiss();
                // The position is stored even when out of range, so the popup highlights it next
                // time.
                currentIndex = position;
                if (weekList != null && position < weekList.size()) {
                    currentWeek = weekList.get(position);
                    currentDay = getTermWeekDay(currentWeek);
                    // Loads the chosen week directly; term and popup lists are not rebuilt.
                    getTimeTable(currentDay, weekList.get(position));
                }
            }
        });
    }

    private void showWeek() {
        weekPopup.show(titleBar, Gravity.BOTTOM, 0, 0, currentIndex, true);
    }
}
