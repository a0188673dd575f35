/*
 * Shows each Attend entry as a row with photo, name and two markers, one for the QD state and one
 * for the WJ state. Every bind writes the row position into the tags of the four clickable views
 * and attaches one shared click listener. That listener maps the clicked view's id to
 * Attend.TYPE_QD or Attend.TYPE_WJ and passes the position and type to the selectListener given
 * through setListener. The adapter only displays the two states; it does not change Attend itself.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.YJManage.DutyStudentListActivity;
import com.lorvenix.eduteacher.bean.Attend;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.view.CircleImageView;
import com.lorvenix.eduteacher.view.MyTextView;

public class DutyAdapter extends MyBaseAdapter<Attend> {
    /**
     * Holds the name, photo and the two label/marker pairs; each pair reports the same type when
     * tapped.
     */
    static class ViewHolder {
        private CircleImageView userImage;
        private TextView userName;
        private TextView duty;
        private TextView pick;
        private MyTextView dutyImg;
        private MyTextView pickImg;
    }
    /**
     * Receives position and type for each tap; taps are dropped while it is null.
     */
    private DutyStudentListActivity.onSelectListener selectListener;

    public void setListener(DutyStudentListActivity.onSelectListener listener) {
        this.selectListener = listener;
    }

    public DutyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Only a null convertView is inflated here, so any recycled view passed in is expected to
        // already carry a ViewHolder tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.duty_item, null);
            vh = new ViewHolder();
            vh.userImage = (CircleImageView) convertView.findViewById(R.id.user_image);
            vh.userName = (TextView) convertView.findViewById(R.id.user_name);
            vh.duty = (TextView) convertView.findViewById(R.id.duty);
            vh.dutyImg  =(MyTextView) convertView.findViewById(R.id.dutyimg);
            vh.pick  =(TextView)convertView.findViewById(R.id.pick);
            vh.pickImg  =(MyTextView)convertView.findViewById(R.id.pickimg);
            // All four clickable views are made visible once at inflation; rebinding never hides
            // them.
            vh.duty.setVisibility(View.VISIBLE);
            vh.dutyImg.setVisibility(View.VISIBLE);
            vh.pick.setVisibility(View.VISIBLE);
            vh.pickImg.setVisibility(View.VISIBLE);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Entries are read without a null check, so every element of mList must be non-null.
        Attend temp = mList.get(position);
        ImageLoader.getInstance().displayImage(temp.getPhotos(),
                vh.userImage, new MyHeadLoadingListener(vh.userImage));
        vh.userName.setText(temp.getMemberName());
        // isQD and isWJ each pick the select string in green or the unselect string in grey for
        // their own marker.
        if (temp.isQD()) {
            vh.dutyImg.setText(R.string.select);
            vh.dutyImg.setTextColor(Color.parseColor("#97c711"));
        } else {
            vh.dutyImg.setText(R.string.unselect);
            vh.dutyImg.setTextColor(Color.parseColor("#666666"));
        }
        if (temp.isWJ()) {
            vh.pickImg.setText(R.string.select);
            vh.pickImg.setTextColor(Color.parseColor("#97c711"));
        } else {
            vh.pickImg.setText(R.string.unselect);
            vh.pickImg.setTextColor(Color.parseColor("#666666"));
        }
        // The shared listener learns which row was tapped only from these tags. They are rewritten
        // on every bind because a recycled row may now show a different position.
        vh.duty.setTag(position);
        vh.dutyImg.setTag(position);
        vh.pick.setTag(position);
        vh.pickImg.setTag(position);
        vh.duty.setOnClickListener(listener);
        vh.dutyImg.setOnClickListener(listener);
        vh.pick.setOnClickListener(listener);
        vh.pickImg.setOnClickListener(listener);
        return convertView;
    }

    /**
     * One instance serves every row. The duty and dutyimg ids map to TYPE_QD, and the pick and
     * pickimg ids map to TYPE_WJ. Any other id is ignored. The Integer cast relies on the tags set
     * in getView.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (selectListener != null) {
                if (R.id.duty == view.getId() || R.id.dutyimg == view.getId()) {
                    selectListener.onSelect((Integer) view.getTag(), Attend.TYPE_QD);
                } else if (R.id.pick == view.getId() || R.id.pickimg == view.getId()) {
                    selectListener.onSelect((Integer) view.getTag(), Attend.TYPE_WJ);
                }
            }
        }
    };
}
