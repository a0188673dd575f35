/*
 * Lists MemberData students in a mode fixed at construction. Type 1 shows last follow-up time and
 * content. Type 0 shows creation time and source. SearchStudentActivity.MemberStatue appends a
 * status tag to the name and chooses between those two layouts by memberStatus. Every non-null row
 * gets its avatar after the text is set.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Students.SearchStudentActivity;
import com.lorvenix.eduteacher.bean.MemberData;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.CircleImageView;

public class MemberAdapter extends MyBaseAdapter<MemberData> {

    /**
     * Compared in the order 1, 0, then SearchStudentActivity.MemberStatue, so the first equal
     * value picks the layout. Other values leave time and content unset.
     */
    private int type;

    public MemberAdapter(Context context, int type) {
        super(context);
        this.type  =type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.member_list_item, null);
            holder.image = (CircleImageView) convertView.findViewById(R.id.image);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.name = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MemberData one = mList.get(position);

        if (one != null) {
            holder.name.setText(one.getMemberName());

            if (type == 1) {
                // "1900-01-01T00:00:00" is treated as "no follow-up yet": time is blanked and
                // content reads "从未跟进过". Any other value is shown as "MM月dd日 HH:mm" with the
                // follow content, falling back to "无".
                if(one.getLastFollowTime().equals("1900-01-01T00:00:00")){
                    holder.time.setText("");
                    holder.content.setText("从未跟进过");
                }else{
                    holder.time.setText("上次跟进时间："+StringUtil.TimeToTime(one.getLastFollowTime(), null, "MM月dd日 HH:mm"));
                    holder.content.setText("跟进内容："+StringUtil.getText(one.getFollowContent(),"无"));                }

            } else if (type == 0) {
                // Newly added members are described by creation time and source name, with "无" as
                // the source fallback.
                holder.time.setText("添加时间：" + StringUtil.TimeToTime(one.getCreateTime(), null, "MM月dd日 HH:mm"));
                holder.content.setText("来源：" + StringUtil.getText(one.getSourceName(), "无"));
            } else if (type == SearchStudentActivity.MemberStatue) {
                // Status "0" tags the name "(潜在)" and uses the creation/source layout. "1" and "2"
                // both tag it "(在校)". Any other status keeps the plain name but still gets the
                // follow-up layout below.
                if("0".equals(one.getMemberStatus())){
                    holder.name.setText(one.getMemberName()+"(潜在)");
                    holder.time.setText("添加时间：" + StringUtil.TimeToTime(one.getCreateTime(), null, "MM月dd日 HH:mm"));
                    holder.content.setText("来源：" + StringUtil.getText(one.getSourceName(), "无"));
                }else {
                    if("1".equals(one.getMemberStatus())){
                        holder.name.setText(one.getMemberName()+"(在校)");
                    }else if("2".equals(one.getMemberStatus())){
                        holder.name.setText(one.getMemberName()+"(在校)");
                    }
                    if(one.getLastFollowTime().equals("1900-01-01T00:00:00")){
                        holder.time.setText("");
                        holder.content.setText("从未跟进过");
                    }else{
                        holder.time.setText("上次跟进时间："+StringUtil.TimeToTime(one.getLastFollowTime(), null, "MM月dd日 HH:mm"));
                        holder.content.setText("跟进内容："+StringUtil.getText(one.getFollowContent(),"无"));                }
                }

            }

            // The avatar is loaded for every mode; MyHeadLoadingListener receives the same image
            // view being filled.
            ImageLoader.getInstance().displayImage(one.getMemberPic_thumb(), holder.image,new MyHeadLoadingListener(holder.image));

        }

        return convertView;
    }

    static class ViewHolder {
        private TextView time;
        private CircleImageView image;
        private TextView name;
        private TextView content;
    }
}
