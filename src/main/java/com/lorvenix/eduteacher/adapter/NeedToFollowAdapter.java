/*
 * Shows students due for follow-up, with each member's avatar, name and last follow-up time as a
 * year-month-day date. Tapping the row opens the student's info screen. The button opens the
 * screen for adding a follow-up record. Both screens are given the member GUID and name. Views are
 * recycled through ViewHolder, and the list, inflater and context come from MyBaseAdapter.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Students.AddFollowUpDetailActivity;
import com.lorvenix.eduteacher.activity.Students.StudentInfoActivity;
import com.lorvenix.eduteacher.bean.FollowDate;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.CircleImageView;

public class NeedToFollowAdapter extends MyBaseAdapter<FollowDate> {

    public NeedToFollowAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.follow_item, null);
            vh.image = (CircleImageView) convertView.findViewById(R.id.image);
            vh.time = (TextView) convertView.findViewById(R.id.time);
            vh.name = (TextView) convertView.findViewById(R.id.title);
            vh.content = (TextView) convertView.findViewById(R.id.content);
            vh.sure = (Button) convertView.findViewById(R.id.sure);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final FollowDate info = mList.get(position);
        if (info != null) {
            vh.name.setText(info.getMemberName());
            // The label 上次跟进时间 (last follow-up time) is followed by the formatted time. 无 is
            // passed to StringUtil.getText as its second argument.
            vh.content.setText("上次跟进时间："+StringUtil.getText(StringUtil.TimeToTime(info.getLastFollowTime(),"yyyy年MM月dd日"),"无"));
            // Listeners are rebuilt on each bind so they capture this row's info rather than that
            // of the row a recycled view was first made for.
            vh.sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext, AddFollowUpDetailActivity.class);
                    // Intent extra keys are case-sensitive, so memberguid and memberName must be
                    // read back with exactly these spellings.
                    intent.putExtra("memberguid",info.getMemberGuid());
                    intent.putExtra("memberName",info.getMemberName());
                    mContext.startActivity(intent);
                }
            });

            // The avatar is reloaded on every bind, so a recycled row does not keep the previous
            // member's picture.
            ImageLoader.getInstance().displayImage(info.getMemberPic_thumb(), vh.image, new MyHeadLoadingListener(vh.image));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StudentInfoActivity.goToStudentInfoActivity(info.getMemberGuid(), info.getMemberName(), 0, mContext);
                }
            });
        }
        return convertView;
    }


    static class ViewHolder {
        CircleImageView image;
        TextView name;
        TextView content;
        TextView time;
        Button sure;
    }
}
