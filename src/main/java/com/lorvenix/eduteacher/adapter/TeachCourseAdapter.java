/*
 * Binds TeachCourse entries to timetable rows showing start time, course time, lesson name,
 * teachers and room. Each row's text views are cached in a ViewHolder kept in the view tag.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.TeachCourse;

public class TeachCourseAdapter extends MyBaseAdapter<TeachCourse> {

    public TeachCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder from
        // their tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.teach_course_item, null);
            holder.timebegin = (TextView) view.findViewById(R.id.time_begin);
            holder.timeend = (TextView) view.findViewById(R.id.time_end);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.teacher = (TextView) view.findViewById(R.id.teacher);
            holder.room = (TextView) view.findViewById(R.id.room);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        TeachCourse item = mList.get(i);
        // A null item leaves the row's previous text in place.
        if (item != null) {
            holder.timebegin.setText(item.getStartTime());
            // The end-time view shows the value of getCourseTime.
            holder.timeend.setText(item.getCourseTime());
            holder.name.setText(item.getLessonName());
            holder.teacher.setText(item.getTeachers());
            holder.room.setText(item.getRoomName());
        }
        return view;
    }

    static class ViewHolder {
        TextView timebegin;
        TextView timeend;
        TextView name;
        TextView teacher;
        TextView room;
    }
}
