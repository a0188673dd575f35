/*
 * Binds each CommentReply in mList to a row inflated from commentview, reusing recycled rows
 * through a holder stored in the view tag. The displayed name depends on the sender: a parent
 * shows the real name followed by the user relation, and a teacher shows the user name. Reply
 * content and creation time are filled in for every non-null entry.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.CommentReply;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.CircleImageView;

/**
 * 评论列表
 *
 */
public class CommentReplayAdapter extends MyBaseAdapter<CommentReply> {

    /**
     * Caches the four child views of one row, so findViewById runs only when a row is inflated and
     * not on every rebind.
     */
    static class CommentHolder {
        CircleImageView userimg;
        TextView username;
        TextView time;
        TextView content;
    }

    public CommentReplayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder ch = null;
        // A recycled row that carries no holder tag is inflated again, because casting a null tag
        // would leave ch null and the setText calls below would fail.
        if (convertView == null ||
                (convertView != null && convertView.getTag() == null)) {
            ch = new CommentHolder();
            convertView = mInflater.inflate(R.layout.commentview, null);
            ch.userimg = (CircleImageView) convertView.findViewById(R.id.comimg);
            ch.username = (TextView) convertView.findViewById(R.id.comname);
            ch.time = (TextView) convertView.findViewById(R.id.comtime);
            ch.content = (TextView) convertView.findViewById(R.id.comtext);
            convertView.setTag(ch);
        } else {
            ch = (CommentHolder) convertView.getTag();
        }

        CommentReply bbsReturn = mList.get(position);
        if (bbsReturn != null) {
            // When the reply is from neither a parent nor a teacher, the name field is not
            // written, so a recycled row keeps whatever name it showed before.
            if (bbsReturn.isParent()) {
                ch.username.setText(bbsReturn.getRealName() + StringUtil.getText(bbsReturn.getUserRelation(), ""));
            } else if (bbsReturn.isTeacher()) {
                ch.username.setText(bbsReturn.getUserName());
            }
            ch.content.setText(bbsReturn.getReplyContent());
            ch.time.setText(StringUtil.TimeToTime(bbsReturn.getCreateTime(),
                    "yyyy年MM月dd日 HH:mm"));
        }
        return convertView;
    }
}
