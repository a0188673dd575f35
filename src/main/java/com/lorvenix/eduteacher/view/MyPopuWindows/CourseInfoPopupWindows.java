/*
 * Small course-info card shown where a lesson was tapped in a timetable. show fills the four text
 * views from the Course and measures the card to learn its width. It then clamps the horizontal
 * position to the screen and places the card below the title bar offset.
 */
package com.lorvenix.eduteacher.view.MyPopuWindows;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.Course;
import com.lorvenix.eduteacher.units.ScreenUtils;
import com.lorvenix.eduteacher.units.StringUtil;

/**
 * 课表上点中一节课时，在点击处显示的课程信息
 */
public class CourseInfoPopupWindows extends AnimationPopupWindow {

    private View contentView;
    private TextView courseName, lessonName, courseTime, roomName;

    public CourseInfoPopupWindows(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.popup_course_info, null);
        courseName = (TextView) contentView.findViewById(R.id.course_name);
        lessonName = (TextView) contentView.findViewById(R.id.lesson_name);
        courseTime = (TextView) contentView.findViewById(R.id.course_time);
        roomName = (TextView) contentView.findViewById(R.id.room_name);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so tapping anywhere else closes the card.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transprency));
        setAnimationStyle(R.style.PopupFadeAnimation);
    }

    /**
     * x、y 是课表控件内的点击坐标，课表在标题栏下方，所以纵向加上状态栏和标题栏的高度
     */
    public void show(Context context, View titleBar, int x, int y, int titleBarHeight, Course course) {
        courseName.setText(StringUtil.getText(course.getCourseName(), ""));
        lessonName.setText(StringUtil.getText(course.getLessonName(), ""));
        courseTime.setText(StringUtil.TimeToTime(course.getCourseDate(), "yyyy-MM-dd") + " " + StringUtil.getText(course.getStartTime(), ""));
        roomName.setText(StringUtil.getText(course.getClassSectionName(), "") + " " + StringUtil.getText(course.getRoomName(), ""));
        // 靠右时左移，不超出屏幕
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The card is measured with UNSPECIFIED specs first so its natural width is known. For
        // example, with a 1080 px screen, a 400 px card and x 900, min(900, 680) gives 680. A card
        // wider than the screen makes the min negative, and max moves it to 0.
        int left = Math.max(0, Math.min(x, ScreenUtils.getScreenWidth(context) - contentView.getMeasuredWidth()));
        // TOP|LEFT makes left and the y sum absolute offsets from the top-left corner; titleBar
        // only supplies the window to attach to.
        show(titleBar, Gravity.TOP | Gravity.LEFT, left, y + titleBarHeight + ScreenUtils.getStatusHeight(context), false);
    }
}
