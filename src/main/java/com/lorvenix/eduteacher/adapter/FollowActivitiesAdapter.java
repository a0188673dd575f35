/*
 * Binds FollowActivities entries to follow_activities_item rows showing the member name, start
 * date, activity title, manager names, thumbnail photo and confirmation text. A null entry leaves
 * the reused row showing its previous contents.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.FollowActivities;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.CircleImageView;

/**
 * 跟随的活动
 */
public class FollowActivitiesAdapter extends MyBaseAdapter<FollowActivities> {
    /**
     * Caches the six child views of one row so a rebind only sets values.
     */
    static class ViewHolder {
        CircleImageView image;
        TextView time;
        TextView name;
        TextView topic;
        TextView teacher;
        TextView state;
    }

    public FollowActivitiesAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Only a null convertView is inflated; a recycled view is expected to carry the ViewHolder
        // tag set below.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.follow_activities_item, null);
            vh.image = (CircleImageView) convertView.findViewById(R.id.image);
            vh.time = (TextView) convertView.findViewById(R.id.time);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.topic = (TextView) convertView.findViewById(R.id.topic);
            vh.teacher = (TextView) convertView.findViewById(R.id.teacher);
            vh.state = (TextView) convertView.findViewById(R.id.state);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        FollowActivities info = mList.get(position);
        if (info != null) {
            vh.name.setText(info.getMemberName());
            // The start time is parsed with the pattern yyyy-MM-dd HH:mm and rewritten in a
            // year-month-day form, so the time of day is not shown.
            vh.time.setText(StringUtil.TimeToTime(info.getStartTime(), "yyyy-MM-dd HH:mm", "yyyy年MM月dd日"));
            vh.topic.setText(info.getDoTitle());
            vh.teacher.setText(info.getManagerNames());
            // Loads the member thumbnail asynchronously into the circular image view.
            ImageLoader.getInstance().displayImage(info.getMemberPic_thumb(),
                    vh.image, new MyHeadLoadingListener(vh.image));
            // The state column shows whatever text getConfirmString builds for this entry.
            vh.state.setText(info.getConfirmString());
        }
        return convertView;
    }
}
