/*
 * Binds YJNotes entries into yj_notes_item rows, with a ViewHolder kept in the view tag. The tips
 * view is the unread marker, shown only while getIsRead is false. Title, staff name and creation
 * time fill the other three views.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.YJNotes;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.MyTextView;

/**
 * 通知公告：标题、发布人、时间和未读标记
 */
public class YJNotesAdapter extends MyBaseAdapter<YJNotes> {

    public YJNotesAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.yj_notes_item, null);
            vh.tips = (MyTextView) convertView.findViewById(R.id.tips);
            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        YJNotes notes = mList.get(position);
        if (notes != null) {
            vh.title.setText(notes.getTitle());
            vh.name.setText(StringUtil.getText(notes.getStaffName(), ""));
            // The creation time is reformatted by StringUtil.TimeToTime into the year-month-day
            // hour:minute pattern given.
            vh.time.setText(StringUtil.TimeToTime(notes.getCreateTime(), "yyyy年MM月dd日 HH:mm"));
            // Visibility is set in both branches because rows are recycled. Otherwise a row last
            // used for an unread notice would keep its marker when showing a read one.
            if (notes.getIsRead()) {
                vh.tips.setVisibility(View.GONE);
            } else {
                vh.tips.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        MyTextView tips;
        TextView title;
        TextView name;
        TextView time;
    }
}
