/*
 * Lists class members in sign_course_student_item rows showing avatar, name and state text, and
 * makes each whole row open CheckActivity for that member. The intent carries the member
 * serialized to JSON with fastjson. It also carries the class name and class guid that the caller
 * set on the adapter.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.YJManage.CheckActivity;
import com.lorvenix.eduteacher.bean.MemberData;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.view.CircleImageView;
import com.lorvenix.eduteacher.view.MyTextView;

public class CheckMemberAdapter extends MyBaseAdapter<MemberData> {

    public CheckMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sign_course_student_item, null);
            viewHolder = new ViewHolder();
            viewHolder.memberImg = (CircleImageView) convertView.findViewById(R.id.member_img);
            viewHolder.memberName = (TextView) convertView.findViewById(R.id.member_name);
            viewHolder.state = (TextView) convertView.findViewById(R.id.state);

            // right_in is made visible once at inflation, and recycled rows keep that visibility.
            viewHolder.rightIn = (MyTextView) convertView.findViewById(R.id.right_in);
            viewHolder.rightIn.setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MemberData member = mList.get(position);
        if (member != null) {
            viewHolder.memberName.setText(member.getMemberName());
            // The avatar is loaded through ImageLoader with a MyHeadLoadingListener built for the
            // same image view.
            ImageLoader.getInstance()
                    .displayImage(member.getPhotos(), viewHolder.memberImg, new MyHeadLoadingListener(viewHolder.memberImg));
            viewHolder.state.setText(member.getState());
        }

        // The listener is replaced on every bind, so a recycled row opens the member at its
        // current position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,CheckActivity.class);
                intent.putExtra("member", JSON.toJSONString(member));
                // className and classGuid are read when the row is clicked, so values set after
                // binding still reach the intent.
                intent.putExtra("class",className);
                intent.putExtra("classGuid",classGuid);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Both start as empty strings, so the extras are non-null unless a caller passes null to a
     * setter.
     */
    private String className = "";
    private String classGuid = "";

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassGuid(String classGuid) {
        this.classGuid = classGuid;
    }

    class ViewHolder {
        private CircleImageView memberImg;
        private TextView memberName;
        private TextView state;
        private MyTextView rightIn;
    }
}
