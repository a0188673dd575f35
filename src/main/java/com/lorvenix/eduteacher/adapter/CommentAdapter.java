/*
 * Binds CommentClass entries into comment_item rows showing the course name, teachers and
 * classroom, a class time line and a round picture. Child views are looked up once per inflated
 * row and kept in a ViewHolder tag.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.CommentClass;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.CircleImageView;

public class CommentAdapter extends MyBaseAdapter<CommentClass> {

    public CommentAdapter(Context context) {
        super(context);
    }

    //获取View
    @Override
    public View getView(int postion, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.comment_item, null);
            viewHolder.circleImageView = (CircleImageView) convertView.findViewById(R.id.image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.teacherAddress = (TextView) convertView.findViewById(R.id.teacherAddress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CommentClass commentClass = mList.get(postion);
        if (commentClass != null) {
            // Teacher names and classroom name each go through StringUtil.getText with an
            // empty-string second argument and are joined with one space.
            viewHolder.teacherAddress.setText(StringUtil.getText(commentClass.getTeacherNames(), "")+" "+StringUtil.getText(commentClass.getClassroomName(), ""));
            // The course date goes through the three-argument TimeToTime with null as the middle
            // argument and a Chinese year-month-day pattern. It follows the 上课时间 (class time)
            // label, and the section name is appended directly with no separator.
            viewHolder.time.setText("上课时间："+ StringUtil.TimeToTime(commentClass.getCourseDate(),null,"yyyy年MM月dd日")
                    + commentClass.getClassSectionName());
            viewHolder.title.setText(commentClass.getCourseName());
            // Unlike the other adapters' image loads, no loading listener is attached here.
            ImageLoader.getInstance().displayImage(commentClass.getPictures(),viewHolder.circleImageView);
        }

        return convertView;

    }

    static class ViewHolder {
        CircleImageView circleImageView;
        TextView title;
        TextView teacherAddress;
        TextView time;
    }

}
