/*
 * Binds DoData entries to the same follow_detail_item layout used for courses, giving its fields
 * other meanings. time_end holds a start-end range, teacher holds manager names, and room holds
 * the address. A null entry leaves the reused row unchanged.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.DoData;
import com.lorvenix.eduteacher.units.StringUtil;

public class FollowDoAdapter extends MyBaseAdapter<DoData> {
    /**
     * Caches the four text views of follow_detail_item.
     */
    static class ViewHolder {
        TextView timeend;
        TextView name;
        TextView teacher;
        TextView room;
    }

    public FollowDoAdapter(Context context) {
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
        DoData teachCourse = mList.get(position);
        if (teachCourse != null) {
            // Start and end are each converted from yyyy-MM-dd HH:mm to a month-day plus HH:mm
            // form and joined with a hyphen, so the year is dropped from both ends of the range.
            vh.timeend.setText(StringUtil.TimeToTime(teachCourse.getStartTime(),  "yyyy-MM-dd HH:mm","MM月dd日 HH:mm")+"-"+StringUtil.TimeToTime(teachCourse.getEndTime(),"yyyy-MM-dd HH:mm","MM月dd日 HH:mm"));
            vh.name.setText(teachCourse.getDoTitle());
            vh.teacher.setText(teachCourse.getManagerNames());
            vh.room.setText(teachCourse.getAddress());
        }
        return convertView;
    }
}
