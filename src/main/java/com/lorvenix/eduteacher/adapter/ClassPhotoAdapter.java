/*
 * Binds ClassPhoto entries into classphoto_item rows showing the course name, teachers and room,
 * the creation date, and a round thumbnail of the first small picture. Rows reuse their ViewHolder
 * through the view tag. The thumbnail is loaded asynchronously by ImageLoader with a
 * MySchoolLoadingListener tied to the same image view.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.ClassPhoto;
import com.lorvenix.eduteacher.units.MySchoolLoadingListener;
import com.lorvenix.eduteacher.units.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class ClassPhotoAdapter extends MyBaseAdapter<ClassPhoto>{

    public ClassPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.classphoto_item, null);
            // This CircleImageView is the hdodenhof library class, not the app's own view of that
            // name.
            viewHolder.circleImageView = (CircleImageView) convertView.findViewById(R.id.image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.teacherAddress = (TextView) convertView.findViewById(R.id.teacherAddress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ClassPhoto classPhoto = mList.get(postion);
        if (classPhoto != null) {
            viewHolder.title.setText(classPhoto.getCourseName());
            // Teachers and room name each go through StringUtil.getText with an empty-string
            // second argument and are joined by one space, so with both present the line reads
            // "teachers room".
            viewHolder.teacherAddress.setText(StringUtil.getText(classPhoto.getTeachers(), "")+" "+StringUtil.getText(classPhoto.getRoomName(), ""));
            // Only the date is shown, in yyyy-MM-dd form.
            viewHolder.time.setText(StringUtil.TimeToTime(classPhoto.getCreateTime(), "yyyy-MM-dd"));
            ImageLoader.getInstance().displayImage(classPhoto.getFirstSmallPicture(), viewHolder.circleImageView, new MySchoolLoadingListener(viewHolder.circleImageView));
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
