/*
 * Fills follow_visit_item rows from FollowVisit entries: member avatar, visit time, name, notes
 * and confirmation text. Rows are recycled through a ViewHolder kept in the view tag, so a reused
 * row skips the findViewById lookups and only rebinds data.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.FollowVisit;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.CircleImageView;

/**
 * 跟随的到访
 */
public class FollowVisitAdapter extends MyBaseAdapter<FollowVisit> {
    static class ViewHolder {
        CircleImageView image;
        TextView time;
        TextView name;
        TextView content;
        TextView state;
    }

    public FollowVisitAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.follow_visit_item, null);
            vh.image = (CircleImageView) convertView.findViewById(R.id.image);
            vh.time = (TextView) convertView.findViewById(R.id.time);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.content = (TextView) convertView.findViewById(R.id.content);
            vh.state = (TextView) convertView.findViewById(R.id.state);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        FollowVisit info = mList.get(position);
        if (info != null) {
            // Name and notes pass through StringUtil.getText with 无 as the second argument. The
            // visit time is reformatted by StringUtil.TimeToTime into the year-month-day
            // hour:minute pattern given.
            vh.name.setText(StringUtil.getText(info.getMemberName(), "无"));
            vh.time.setText(StringUtil.TimeToTime(info.getVisitTime(), "yyyy年MM月dd日 HH:mm"));
            vh.content.setText(StringUtil.getText(info.getNotes(), "无"));
            // The avatar loads asynchronously through ImageLoader from the thumbnail URL.
            // MyHeadLoadingListener receives the same image view, so it acts on that view during
            // loading.
            ImageLoader.getInstance().displayImage(info.getMemberPic_thumb(),
                    vh.image, new MyHeadLoadingListener(vh.image));
            // The state text comes ready-made from the bean's getConfirmString.
            vh.state.setText(info.getConfirmString());
        }
        return convertView;
    }
}
