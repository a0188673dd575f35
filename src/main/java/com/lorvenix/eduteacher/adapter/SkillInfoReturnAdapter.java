/*
 * Binds SkillInfoReturn replies to rows showing the author's avatar, name, formatted time and
 * text, plus the replied-to user's name when the reply has a parent. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.SkillInfoReturn;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.CircleImageView;

public class SkillInfoReturnAdapter extends MyBaseAdapter<SkillInfoReturn> {

    public SkillInfoReturnAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row caches its child views in the holder; a recycled row takes the holder back
        // from its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.skill_info_return_item, null);
            holder.userImage = (CircleImageView) view.findViewById(R.id.user_image);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.parentName = (TextView) view.findViewById(R.id.parent_name);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.reply = (TextView) view.findViewById(R.id.reply);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SkillInfoReturn item = mList.get(i);
        if (item != null) {
            ImageLoader.getInstance().displayImage(item.getUserIcon(), holder.userImage, new MyHeadLoadingListener(holder.userImage));
            holder.content.setText(item.getReturnContent());
            // StringUtil.TimeToTime reformats the creation time into a month, day, hour and minute
            // pattern.
            holder.time.setText(StringUtil.TimeToTime(item.getCreateTime(), "MM月dd日 HH:mm"));
            holder.name.setText(item.getUserName());
            // Both visibility branches run on every bind, so a recycled row never keeps the reply
            // label from its previous item. The parent's name comes from getRturnUserName.
            if (!StringUtil.GuidIsNull(item.getParentGuid())) {
                holder.reply.setVisibility(View.VISIBLE);
                holder.parentName.setVisibility(View.VISIBLE);
                holder.parentName.setText(item.getRturnUserName());
            } else {
                holder.reply.setVisibility(View.GONE);
                holder.parentName.setVisibility(View.GONE);
            }

        }
        return view;
    }

    static class ViewHolder {
        CircleImageView userImage;
        TextView name;
        TextView parentName;
        TextView time;
        TextView content;
        TextView reply;
    }
}
