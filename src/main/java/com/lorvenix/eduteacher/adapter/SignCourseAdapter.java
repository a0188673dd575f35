/*
 * Displays sign-in courses, one row per Course, showing its name, room, class section name and the
 * number already signed in. Rows are recycled through ViewHolder, and the item list comes from
 * MyBaseAdapter.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.Course;

public class SignCourseAdapter extends MyBaseAdapter<Course> {

    public SignCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if( convertView == null ) {
            convertView = mInflater.inflate(R.layout.sign_course_item, null);
            holder = new ViewHolder();

            holder.courseName = (TextView) convertView.findViewById(R.id.course_name);
            holder.courseTime = (TextView) convertView.findViewById(R.id.course_time);
            holder.courseNum = (TextView) convertView.findViewById(R.id.course_num);
            holder.courseRoom = (TextView) convertView.findViewById(R.id.course_room);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is rebound on each call because the holder may belong to a recycled row.
        holder.courseName.setText(mList.get(position).getCourseName());
        holder.courseRoom.setText(mList.get(position).getRoomName());
        holder.courseTime.setText(mList.get(position).getClassSectionName());
        // The count is turned into text and given the suffix 人 (people), so 12 becomes 12人.
        // Passing a bare int to setText would be taken as a string resource id.
        holder.courseNum.setText(String.valueOf(mList.get(position).getAlreadyNum())+"人");

        return convertView;
    }

    class ViewHolder {
        private TextView courseName;
        private TextView courseNum;
        private TextView courseTime;
        private TextView courseRoom;
    }
}
