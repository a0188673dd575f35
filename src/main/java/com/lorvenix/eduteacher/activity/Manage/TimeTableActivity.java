/*
 * Shows a weekly timetable as a grid of time slots by seven days. On create it builds the title
 * bar, grid and popups, then fetches the year's week list and time nodes. That result picks a
 * starting week, draws an empty grid and requests that week's courses, whose response redraws the
 * grid with the courses placed. The year and week popups rerun the same fetches, and the fields
 * weekList, timeNoteList, currentYear and currentIndex carry state between them.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.os.Bundle;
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

public class TimeTableActivity extends BaseActivity {
    private ScheduleView schedule;
    private TitleBar myTitleBar;
    private CourseInfoPopupWindows infoPopupWindows;
    /**
     * Number of day columns; it sizes the count matrix, the header dates and the column bound
     * check.
     */
    private int SHOWDAYS = 7;
    /**
     * Parses a time of day attached to a fixed dummy date, so getX compares only hours and
     * minutes.
     */
    private SimpleDateFormat compsf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Format of the date labels above each column.
     */
    private SimpleDateFormat datef = new SimpleDateFormat("MM.dd");
    private List<TimeNote> timeNoteList;

    private WeekListPopupWindows weekPopup;
    private List<Week> weekList;
    private ImageView noneView;
    private List<String> yearList;
    private SelectPopuWindows yearPopu;

    /**
     * Indexed by Date.getDay(), where 0 is Sunday, so the first entry must be Sunday's label.
     */
    private String[] weekdays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Year whose weeks are loaded; set in initPopup and read by getWeekOfYear, so it must be set
     * before any fetch.
     */
    private String currentYear;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table);

        // initBar must run first because initPopup writes to myTitleBar, and initPopup must
        // precede the fetch because it sets currentYear.
        initBar();
        initView();
        initPopup();
        getWeekAndTimeNode(currentYear);
    }

    private void initPopup() {
        infoPopupWindows = new CourseInfoPopupWindows(this);
        weekPopup = new WeekListPopupWindows(this);
        yearPopu=new SelectPopuWindows(this);

        Calendar calendar=Calendar.getInstance();
        // Date.getYear() counts from 1900, hence the added 1900.
        currentYear=""+(calendar.getTime().getYear()+1900);

        // The picker offers the previous, current and next year.
        yearList=new ArrayList<>();
        yearList.add(""+(calendar.getTime().getYear()+1900-1));
        yearList.add(""+(calendar.getTime().getYear()+1900));
        yearList.add(""+(calendar.getTime().getYear()+1900+1));
        yearPopu.setMenuItemList(yearList);

        yearPopu.setOnMenuItemClickListener(new SelectPopuWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                // Picking a year reloads weeks and time nodes for it, which also resets the shown
                // week.
                currentYear=yearList.get(position);
                myTitleBar.setRightRightTextBt(currentYear);
                getWeekAndTimeNode(yearList.get(position));
                yearPopu.dismiss();
            }
        });
        yearPopu.setMenuTitle("选择年份");
        myTitleBar.setRightRightTextBt(currentYear);
    }

    private void initView() {
        schedule = (ScheduleView) this.findViewById(R.id.schedule);
        schedule.setOnItemClassClickListener(new ScheduleView.OnItemClassClickListener() {
            @Override
            public void onClick(Course classInfo, int infoX, int infoY) {
                // The title bar's height is passed so the popup can be placed relative to it.
                infoPopupWindows.show(TimeTableActivity.this, myTitleBar, infoX, infoY, myTitleBar.getMeasuredHeight(), classInfo);
            }
        });

        noneView = (ImageView) this.findViewById(R.id.noneview);
        noneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state image retries the load for the current year.
                getWeekAndTimeNode(currentYear);
            }
        });
    }

    private void getWeekAndTimeNode(String year) {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getTeacherAction().WeekAndTimeNode(this, year, new ObjectCallBack(WeekListBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failed request shows the empty-state image.
                setImageView(null);
            }

            @Override
            public void onResponse(Object responses, int id) {
                DialogUtils.dialogDismiss();
                WeekListBack response = (WeekListBack) responses;
                if (response != null && response.IsSuccess()) {
                    setImageView(response.getWeekList());
                    weekList = response.getWeekList();
                    timeNoteList = response.getTimenode();

                    // getFirstWeek is null only when the week list is null or empty.
                    if (getFirstWeek(weekList) != null) {
                        currentIndex = getFirstPlace(weekList);

                        // Draws slots and headers with no courses at once, so the grid appears
                        // before the course request returns.
                        RefreshTimeSetting(getFirstWeek(weekList).getStartdata(), timeNoteList, null);
                        getTimeTable(getFirstWeek(weekList).getStartdata(), getFirstWeek(weekList).getWeeki());
                    }
                } else {
                    setImageView(null);
                }
            }
        });
    }

    // Lays out the courses in the grid: each time slot gets as many rows as its busiest day needs.
    private void RefreshTimeSetting(String satrtDay, List<TimeNote> timeNoteList, List<Course> courses) {
        List<Integer> list = new ArrayList<Integer>();
        int[] num = null;
        // Without time nodes there is no grid to fill.
        if (timeNoteList == null) {
            return;
        }
        // counts[slot][day] tallies the courses in each cell; num[slot] starts at 1 so an empty
        // slot still gets one row.
        int[][] counts = new int[timeNoteList.size()][SHOWDAYS];
        if (timeNoteList != null) {
            num = new int[timeNoteList.size()];
            for (int k = 0; k < num.length; k++)
                num[k] = 1;

        }


        int x, y;
        if (courses != null)
            for (int i = 0; i < courses.size(); i++) {
                x = 0;
                try {
                    x = getX(courses.get(i).getStartTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The first ten characters are taken as the yyyy-MM-dd day, so a shorter date
                // string throws here.
                y = getY(courses.get(i).getCourseDate().substring(0, 10), satrtDay);

                // Courses outside the known slots or the shown days add no count and keep their
                // existing X.
                if (x != -1 && y != -1 && x < timeNoteList.size() && y < SHOWDAYS) {
                    counts[x][y] = counts[x][y] + 1;
                    // X is the one-based day column; Y is for now the course's position within its
                    // cell plus its slot index.
                    courses.get(i).setX(y + 1);
                    courses.get(i).setY(counts[x][y] + x);
                }
            }

        int i, j;
        for (i = 0; i < timeNoteList.size(); i++)
            for (j = 0; j < SHOWDAYS; j++) {
                // num[i] becomes the largest count over the seven days, the row height of slot i.
                if (counts[i][j] > num[i]) num[i] = counts[i][j];
            }
        if (courses != null)
            for (i = 0; i < courses.size(); i++) {
                x = 0;
                try {
                    x = getX(courses.get(i).getStartTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Adds the extra rows used by every earlier slot. With num = [2, 1, 3], the first
                // course in slot 2 had Y = 1 + 2 = 3; va = (2-1) + (1-1) = 1 gives Y = 4, since
                // slot 0 takes rows 1-2 and slot 1 takes row 3.
                int va = 0, a = courses.get(i).getY();
                if (x != -1) {
                    for (j = 0; j < x; j++)
                        va = va + num[j] - 1;
                    courses.get(i).setY(a + va);
                }

            }

        // total is the grid's row count, the sum of num.
        int total = 0;
        if (num != null)
            for (i = 0; i < num.length; i++) {
                list.add(num[i]);
                total = total + num[i];
            }

        schedule.setNum(list);
        schedule.setTotal(total);

        setDateList(satrtDay);

        schedule.setTimeNode(timeNoteList);
        schedule.setClassTotal(timeNoteList.size());

        schedule.setClassList(courses);
        schedule.invalidate();
    }

    public void setDateList(String startDate) {
        List<String> Sdate = new ArrayList<String>();
        List<String> Ddate = new ArrayList<String>();

        // If startDate fails to parse, getDate returns the current moment, so the headers then
        // start today.
        Date date = getDate(startDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        for (int i = 0; i < SHOWDAYS; i++) {
            date = cal.getTime();
            Sdate.add(datef.format(date));
            Ddate.add(getDay(date.getDay()));
            cal.add(Calendar.DATE, 1);
        }
        schedule.setTopDate(Sdate, Ddate);

    }

    /**
     * Scratch fields written by getX on each call.
     */
    Date note1, note2, compare;

    public Date getDate(String sdate) {
        SimpleDateFormat SF = new SimpleDateFormat("yyyy-MM-dd");
        // Returned unchanged when parsing fails, so a bad string yields the current date and time.
        Date date = new Date();
        try {
            date = SF.parse(sdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public String getDay(int weekday) {
        if (weekday <= 6 && weekday >= 0)
            return weekdays[weekday];
        else return "";
    }

    // Maps a start time to a time slot: exact match first, otherwise the slot it falls into.
    public int getX(String time) throws Exception {
        // An exact text match wins before any time comparison.
        int i = 0;
        for (i = 0; i < timeNoteList.size(); i++) {
            if (time.equals(timeNoteList.get(i).getTimeNode()))
                return i;
        }

        // A ParseException propagates; the callers in RefreshTimeSetting catch it and keep slot 0.
        compare = compsf.parse("2000-01-01 " + time);
        for (i = 0; i < timeNoteList.size(); i++) {
            if (timeNoteList.size() > 0) {
                // Before the first node maps to slot 0, after the last to the last slot. With
                // nodes 08:00, 10:00 and 14:00, a 09:30 start lies strictly between nodes 0 and 1
                // and returns 0, while 15:00 returns 2.
                if (compare.getTime() < compsf.parse("2000-01-01 " + timeNoteList.get(0).getTimeNode()).getTime())
                    return 0;
                if (compare.getTime() > compsf.parse("2000-01-01 " + timeNoteList.get(timeNoteList.size() - 1).getTimeNode()).getTime())
                    return timeNoteList.size() - 1;
                note1 = compsf.parse("2000-01-01 " + timeNoteList.get(i).getTimeNode());
                if (timeNoteList.size() > i + 1) {
                    note2 = compsf.parse("2000-01-01 " + timeNoteList.get(i + 1).getTimeNode());
                    if (note1.getTime() < compare.getTime() && compare.getTime() < note2.getTime())
                        return i;
                }
            }
        }
        // Reached for an empty list, or when the time equals a node's time in value but not in
        // text, as 8:00 against 08:00.
        if (timeNoteList.size() > 1)
            return timeNoteList.size() - 1;
        return 0;
    }

    // Day offset of a date from the start date, or -1 if it lies before it.
    public int getY(String d, String startDate) {
        Date date = getDate(startDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        long time1;
        long day = 0;
        try {
            // Both dates parse to local midnight, so the difference divides into whole days; a
            // date three days after the start gives 3. A parse failure leaves day at 0.
            time1 = sf.parse(d).getTime();
            long c = time1 - cal.getTimeInMillis();
            if (c < 0)
                day = -1;
            else
                day = c / 1000 / 60 / 60 / 24;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int)day;
    }

    private void setImageView(List<Week> list) {
        // The empty-state image shows whenever there is no week to display.
        if (list != null && list.size() > 0) {
            noneView.setVisibility(View.GONE);
        } else {
            noneView.setVisibility(View.VISIBLE);
        }
    }

    public void getTimeTable(final String date, final String week) {
        // The title shows the week label before its courses arrive.
        myTitleBar.setBarTitle(week);
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getTeacherAction().GetCourseData(TimeTableActivity.this, date, new ObjectCallBack(CourseListBack.class) {
            @Override
            public void onResponse(Object responses, int id) {
                DialogUtils.dialogDismiss();
                CourseListBack response = (CourseListBack) responses;
                // On failure the grid keeps its previous contents; layout uses the time nodes from
                // the last year load.
                if (response != null && response.IsSuccess()) {
                    RefreshTimeSetting(date, timeNoteList, response.getData());
                }
            }
        });
    }

    public Week getFirstWeek(List<Week> weekList) {
        if (weekList != null) {
            // In the calendar's current year the list is indexed by zero-based week of year; other
            // years start at the first week.
            if (weekList.size() > getWeekOfYear()) {
                return weekList.get(getWeekOfYear());
            } else if (weekList.size() > 0) {
                return weekList.get(0);
            }
        }
        return null;
    }


    /**
     * Mirrors getFirstWeek so currentIndex points at the week shown; a null or empty list gives 0.
     */
    public int getFirstPlace(List<Week> weekList) {
        int i = 0;
        if (weekList != null) {
            if (weekList.size() > getWeekOfYear()) {
                i = getWeekOfYear();
            } else if (weekList.size() > 0) {
                i = 0;
            }
        }
        return i;
    }

    public int getWeekOfYear() {
        Calendar c = Calendar.getInstance();
        // WEEK_OF_YEAR is one-based, so subtracting one gives a list index; any year other than
        // the calendar's current one maps to 0.
        if(currentYear.equals(""+c.get(Calendar.YEAR)) && c.get(Calendar.WEEK_OF_YEAR)>0)
            return  c.get(Calendar.WEEK_OF_YEAR) - 1;
        return 0;
    }

    private void initBar() {
        myTitleBar = (TitleBar) findViewById(R.id.my_title_bar);
        myTitleBar.setBarTitle(R.string.schedule);
        myTitleBar.setLeftBt(R.string.backimg);
        myTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                TimeTableActivity.this.finish();
            }
        });

        myTitleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                // The year text on the title bar opens the year picker.
                yearPopu.show(myTitleBar, 80, 0, 0, true);
            }
        });
        myTitleBar.setTitleIcon(R.string.downimg);
        myTitleBar.setOnTitleIconClickListener(new TitleBar.OnTitleIconClickListener() {
            @Override
            public void onClick() {
                // The title icon and the title itself both open the week picker.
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

    /**
     * Index of the shown week, passed to the week popup's show call; set after each year load and
     * each week pick.
     */
    int currentIndex = 1;

    private void selectWeek() {
        // Labels are rebuilt from the current weekList each time, so they follow the latest year
        // load.
        weekPopup.setMenuItemList(getWeekList(weekList));
        weekPopup.setMenuTitle("选择周");
        weekPopup.show(myTitleBar, 80, 0, 0, currentIndex, true);
        weekPopup.setOnMenuItemClickListener(new WeekListPopupWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                weekPopup.dismiss();
                currentIndex = position;
                // The bound check keeps a stale or empty week list from being indexed.
                if (weekList != null && position < weekList.size())
                    getTimeTable(weekList.get(position).getStartdata(), weekList.get(position).getWeeki());
            }
        });

    }

    private List<String> getWeekList(List<Week> list) {
        List<String> stringList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++)
                stringList.add(list.get(i).getWeeki() + "(" + list.get(i).getWeekdata() + ")" + (list.get(i).isThisWeek() ? "(本周)" : ""));
        }
        return stringList;
    }
}
