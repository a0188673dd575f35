/*
 * Binds TeachCourse entries to follow_detail_item rows, writing course time, lesson name, teachers
 * and room name directly as text, with no formatting.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.TeachCourse;

public class FollowCourseAdapter extends MyBaseAdapter<TeachCourse> {
    /**
     * Caches the four text views of the shared follow_detail_item layout.
     */
    static class ViewHolder {
        TextView timeend;
        TextView name;
        TextView teacher;
        TextView room;
    }

    public FollowCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Only a null convertView is inflated; a recycled view is expected to carry the ViewHolder
        // tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.follow_detail_item, null);
            vh.timeend = (TextView) convertView.findViewById(R.id.time_end);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.teacher = (TextView) convertView.findViewById(R.id.teacher);
            vh.room = (TextView) convertView.findViewById(R.id.room);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        TeachCourse teachCourse = mList.get(position);
        if (teachCourse != null) {
            // getCourseTime is shown as it comes, unlike the adapters that reformat time through
            // StringUtil.
            vh.timeend.setText(teachCourse.getCourseTime());
            vh.name.setText(teachCourse.getLessonName());
            vh.teacher.setText(teachCourse.getTeachers());
            vh.room.setText(teachCourse.getRoomName());
        }
        return convertView;
    }
}
