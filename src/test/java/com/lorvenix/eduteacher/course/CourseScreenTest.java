/*
 * Shared helpers let the course tests open a screen, read its rows, texts and private lists, and
 * hand it a course. Rows are drawn on demand from the screen's adapter. The member helpers block
 * until the screen's own list has filled, so callers can assert on it at once.
 */
package com.lorvenix.eduteacher.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Manage.LeaveCourseStudentActivity;
import com.lorvenix.eduteacher.adapter.MyBaseAdapter;
import com.lorvenix.eduteacher.bean.Course;
import com.lorvenix.eduteacher.bean.CourseMember;

import org.robolectric.Robolectric;

import java.util.List;

/** Helpers of the course screens' tests: the screens' own fields, rows and a course as the app gets it. */
abstract class CourseScreenTest extends BackendTest {
    static final String TODAY_ART = "e0000003-0000-0000-0000-000000000003";

    /**
     * Unwraps the pull-to-refresh widget with the given id to the ListView inside it, which holds
     * the rows and takes item clicks.
     */
    static ListView listView(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** Row i as the screen's adapter draws it now. */
    static View row(Activity activity, int i) {
        MyBaseAdapter<?> adapter = field(activity, "adapter");
        // Passing no old view asks the adapter for a new row on each call, so the result shows the
        // data at call time, and a row kept from before a change goes stale. The parent is always
        // the list with id listview.
        return adapter.getView(i, null, listView(activity, R.id.listview));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The title bar's right-hand text button. */
    static void tapRightText(Activity activity) {
        activity.findViewById(R.id.right_right_text_bt).performClick();
    }

    /** A course's members, as LeaveCourseStudentActivity loads them. */
    LeaveCourseStudentActivity members(Intent course) {
        LeaveCourseStudentActivity activity = Robolectric.buildActivity(LeaveCourseStudentActivity.class, course).setup().get();
        List<CourseMember> members = field(activity, "memberList");
        // The wait holds the list object read before loading, so it ends only if the screen fills
        // that same list. For a course with no members the condition never holds.
        waitFor(() -> !members.isEmpty());
        return activity;
    }

    /**
     * Reads member i straight from the screen's list; call it after members() so the list is
     * already loaded.
     */
    static CourseMember member(LeaveCourseStudentActivity list, int i) {
        return ((List<CourseMember>) field(list, "memberList")).get(i);
    }

    /** A course as GetTeachCourseList answers it, in the extra "course" its screens read. */
    Intent courseIntent(String courseGuid) {
        Bundle bundle = new Bundle();
        // Round-trips the backend's course record through JSON into a Course, so the screen gets
        // the record's fields the way a parsed reply would give them.
        bundle.putSerializable("course", JSON.parseObject(backend.find("courses", "CourseGuid", courseGuid).toJSONString(), Course.class));
        return new Intent().putExtras(bundle);
    }
}
