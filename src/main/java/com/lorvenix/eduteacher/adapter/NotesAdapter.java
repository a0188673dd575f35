/*
 * Renders reply notes as rows with the sender's avatar, the member name, a summary line, a
 * month-day time and an unread marker. The summary line combines the member name, the relation and
 * the reply content. Data comes from the MyBaseAdapter list, and views are reused through
 * ViewHolder tags.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.NotesDate;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.CircleImageView;
import com.lorvenix.eduteacher.view.MyTextView;

public class NotesAdapter extends MyBaseAdapter<NotesDate> {

    public NotesAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.notes_item, null);
            vh.userImage = (CircleImageView) convertView.findViewById(R.id.user_image);
            vh.tips = (MyTextView) convertView.findViewById(R.id.tips);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.content = (TextView) convertView.findViewById(R.id.content);
            vh.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final NotesDate notesDate = mList.get(position);
        if (notesDate != null) {
            ImageLoader.getInstance().displayImage(notesDate.getUserIcon(), vh.userImage, new MyHeadLoadingListener(vh.userImage));
            vh.name.setText(notesDate.getMemberName());
            // Joins the member name, the relation text returned by StringUtil.getText and, after a
            // colon, the reply, with no space between name and relation.
            vh.content.setText(notesDate.getMemberName() + StringUtil.getText(notesDate.getUserRelation(),"")+":"+notesDate.getReplyContent());
            // The pattern shows month, day and 24-hour time, without the year.
            vh.time.setText(StringUtil.TimeToTime(notesDate.getCreateTime(),"MM月dd日 HH:mm"));
            // Visibility is set in both branches because a recycled row may still show the marker
            // from an earlier unread note.
            if (notesDate.getIsRead()==0){//未读为0
                vh.tips.setVisibility(View.VISIBLE);
            }else {
                vh.tips.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        CircleImageView userImage;
        MyTextView tips;
        TextView name;
        TextView content;
        TextView time;
    }
}
