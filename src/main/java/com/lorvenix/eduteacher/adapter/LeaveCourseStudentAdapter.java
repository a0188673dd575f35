/*
 * Shows the CourseMember students of one Course with each student's leave state. A row whose
 * doStatus is 0 is styled as actionable. Tapping that row starts LeaveActivity with the member and
 * the course as serializable extras. Other rows show plain styling and ignore taps.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Manage.LeaveActivity;
import com.lorvenix.eduteacher.bean.Course;
import com.lorvenix.eduteacher.bean.CourseMember;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.view.CircleImageView;

public class LeaveCourseStudentAdapter extends MyBaseAdapter<CourseMember> {

    /**
     * The same course object is attached to every LeaveActivity launched from this list.
     */
    private Course  course;

    public LeaveCourseStudentAdapter(Context context,Course course) {
        super(context);
        this.course =   course;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.sign_course_student_item,null);
            holder = new ViewHolder();
            holder.memberImg = (CircleImageView) convertView.findViewById(R.id.member_img);
            holder.memberName = (TextView) convertView.findViewById(R.id.member_name);
            holder.state   =   (TextView) convertView.findViewById(R.id.state);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below captures the record shown in this row.
        final CourseMember item = mList.get(position);
        if(item != null){
            holder.memberName.setText(item.getRealName());


            ImageLoader.getInstance().displayImage(item.getMemberPic(), holder.memberImg,new MyHeadLoadingListener(holder.memberImg));
            holder.state.setText(item.getLeaveString());
            // doStatus 0 gets the darker text on the round_white_bold background; any other status
            // gets lighter text on the plain theme_white background.
            if(item.getDoStatus()==0){
                holder.state.setTextColor(Color.parseColor("#666666"));
                holder.state.setBackgroundResource(R.drawable.round_white_bold);
            }else{
                holder.state.setTextColor(Color.parseColor("#999999"));
                holder.state.setBackgroundResource(R.color.theme_white);
            }

            // The listener is replaced on every bind, so a recycled row opens the record it now
            // shows. doStatus is checked at tap time, not at bind time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getDoStatus()==0){
                        Intent intent   =   new Intent(mContext, LeaveActivity.class);
                        Bundle bundle   =   new Bundle();
                        // The member and course travel in one Bundle under the keys "member" and
                        // "course", which need both classes to be Serializable.
                        bundle.putSerializable("member",item);
                        bundle.putSerializable("course",course);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });

        }

        return convertView;
    }



    class ViewHolder{
        private CircleImageView memberImg;
        private TextView memberName;
        private TextView state;
    }
}
