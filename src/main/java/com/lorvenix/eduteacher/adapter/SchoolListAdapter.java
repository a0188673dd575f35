/*
 * Lists schools by name and picture and highlights the school whose GUID matches the current
 * school stored through SharePreferenceHelper. The current row gets a light grey background and a
 * fully opaque select marker. Every other row gets white and a transparent marker. A school with
 * no picture URL shows the bundled school icon instead of a loaded image.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.SchoolInfo;
import com.lorvenix.eduteacher.units.MySchoolLoadingListener;
import com.lorvenix.eduteacher.units.SharePreferenceHelper;
import com.lorvenix.eduteacher.view.CircleImageView;

public class    SchoolListAdapter extends MyBaseAdapter<SchoolInfo> {

    public SchoolListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.left_school_list, null);
            vh = new ViewHolder();
            vh.text = (TextView) convertView.findViewById(R.id.text);
            vh.image = (CircleImageView) convertView.findViewById(R.id.image);
            vh.select =  convertView.findViewById(R.id.select);
            vh.bgLayout= (LinearLayout) convertView.findViewById(R.id.bg_layout);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        SchoolInfo info = mList.get(position);
        // The stored current school is read on every bind, so after it changes, a
        // notifyDataSetChanged call is enough to move the highlight.
        if (info.getSchoolGuid().equals(SharePreferenceHelper.getCurrentSchool(mContext))){
            vh.bgLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
            // Alpha hides the marker instead of visibility, so the marker keeps its space and the
            // rows stay aligned.
            vh.select.setAlpha(1);
        }else {
            vh.bgLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            vh.select.setAlpha(0);
        }
        vh.text.setText(info.getSchoolName());
        // The icon is set explicitly for a null URL so that a recycled row does not keep the
        // previous school's picture.
        if (info.getPic()!=null)
            ImageLoader.getInstance().displayImage(info.getPic(), vh.image, new MySchoolLoadingListener(vh.image));
        else
            vh.image.setImageResource(R.drawable.school_icon);
        return convertView;
    }

    static class ViewHolder {
        TextView text;
        CircleImageView image;
        View select;
        LinearLayout bgLayout;
    }
}
