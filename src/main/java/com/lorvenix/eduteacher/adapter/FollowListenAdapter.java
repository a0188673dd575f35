/*
 * Binds FollowListen entries to follow_listen_item rows showing member name, course date, lesson,
 * room, class, teachers, a thumbnail photo and confirmation text. The text fields go through
 * StringUtil.getText with 无 as the second argument, while the date and state are set directly. A
 * null entry leaves the reused row unchanged.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.FollowListen;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.CircleImageView;

/**
 * 跟随的听课
 */
public class FollowListenAdapter extends MyBaseAdapter<FollowListen> {
    /**
     * Caches the eight child views of one row so a rebind only sets values.
     */
    static class ViewHolder {
        CircleImageView image;
        TextView time;
        TextView name;
        TextView course;
        TextView room;
        TextView className;
        TextView state;
        TextView teacher;
    }

    public FollowListenAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Only a null convertView is inflated; a recycled view is expected to carry the ViewHolder
        // tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.follow_listen_item, null);
            vh.image = (CircleImageView) convertView.findViewById(R.id.image);
            vh.time = (TextView) convertView.findViewById(R.id.time);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.course = (TextView) convertView.findViewById(R.id.course);
            // The room field is bound to the course_room id of the layout.
            vh.room = (TextView) convertView.findViewById(R.id.course_room);
            vh.className = (TextView) convertView.findViewById(R.id.class_name);
            vh.state = (TextView) convertView.findViewById(R.id.state);
            vh.teacher = (TextView) convertView.findViewById(R.id.teacher);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        FollowListen info = mList.get(position);
        if (info != null) {
            vh.name.setText(StringUtil.getText(info.getMemberName(), "无"));
            // Uses the two-argument TimeToTime with a year-month-day output pattern, as in the
            // comment list.
            vh.time.setText(StringUtil.TimeToTime(info.getCourseDate(), "yyyy年MM月dd日"));
            vh.course.setText(StringUtil.getText(info.getLessonName(), "无"));
            vh.room.setText(StringUtil.getText(info.getRoomName(), "无"));
            vh.className.setText(StringUtil.getText(info.getClassName(), "无"));
            vh.teacher.setText(StringUtil.getText(info.getTeachers(), "无"));
            // Loads the member thumbnail asynchronously into the circular image view.
            ImageLoader.getInstance().displayImage(info.getMemberPic_thumb(),
                    vh.image, new MyHeadLoadingListener(vh.image));
            // The state column shows whatever text getConfirmString builds for this entry.
            vh.state.setText(info.getConfirmString());
        }
        return convertView;
    }
}
