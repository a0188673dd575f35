/*
 * Binds each BBSReturn reply in the adapter's list to an inflated comment row showing the poster
 * name, reply text, formatted reply time and an avatar loaded asynchronously through the shared
 * ImageLoader. Row views are reused through a CommentHolder stored as the view tag.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.BBSReturn;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.CircleImageView;

public class TopicComAdapter extends MyBaseAdapter<BBSReturn> {

	public TopicComAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder ch = null;
		// A recycled view with no tag is rebuilt just like a null one, so the holder cast in the
		// else branch only sees views that carry a tag.
		if (convertView == null || convertView.getTag() == null) {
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

		BBSReturn info = mList.get(position);
		if (info != null) {
			ch.username.setText(info.getShowName());
			ch.content.setText(info.getReturnContent());
			// The reply time is shown to the minute in the year-month-day hour:minute pattern.
			ch.time.setText(StringUtil.TimeToTime(info.getReturnTime(), "yyyy-MM-dd HH:mm"));
			ImageLoader.getInstance().displayImage(info.getPicture(), ch.userimg, new MyHeadLoadingListener(ch.userimg));
		}

		return convertView;
	}

	static class CommentHolder {
		CircleImageView userimg;
		TextView username;
		TextView time;
		TextView content;
	}
}
