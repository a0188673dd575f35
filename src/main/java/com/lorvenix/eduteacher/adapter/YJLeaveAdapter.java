/*
 * Renders YJLeave records as collapsible rows that show the member name and start date. When a
 * record's show flag is set, the row also shows the reason and a detail block with type, start and
 * end dates. One shared click listener serves both the expand control and the confirm button, and
 * finds the clicked record by the leave GUID stored in the view's tag. An expand tap flips that
 * record's show flag and redraws. A confirm tap hands the GUID to the OnSelectListener given at
 * construction.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.YJManage.YJCheckLeaveActivity;
import com.lorvenix.eduteacher.bean.YJLeave;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.MyTextView;

public class YJLeaveAdapter extends MyBaseAdapter<YJLeave> {
    /**
     * Receives the leave GUID when a row's confirm button is tapped; if it is null, confirm taps
     * do nothing.
     */
    YJCheckLeaveActivity.OnSelectListener onSelectListener;

    public YJLeaveAdapter(Context context, YJCheckLeaveActivity.OnSelectListener onSelectListener) {
        super(context);
        this.onSelectListener = onSelectListener;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.leave_item, null);
            vh.change = (MyTextView) convertView.findViewById(R.id.change);
            vh.sure = (Button) convertView.findViewById(R.id.sure);
            vh.topLayout = (LinearLayout) convertView.findViewById(R.id.toplayout);
            vh.reasonLayout = (LinearLayout) convertView.findViewById(R.id.reasonlayout);
            vh.time = (TextView) convertView.findViewById(R.id.time);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.reason = (TextView) convertView.findViewById(R.id.reason);
            vh.detailLayout = (LinearLayout) convertView.findViewById(R.id.detail_layout);
            vh.type = (TextView) convertView.findViewById(R.id.leave_type);
            vh.startTime = (TextView) convertView.findViewById(R.id.leave_starttime);
            vh.endTime = (TextView) convertView.findViewById(R.id.leave_endtime);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        YJLeave temp = mList.get(position);
        if (temp != null) {
            // The expanded state lives in the YJLeave object rather than the view, so it survives
            // view recycling while scrolling; the control's icon string switches between the down
            // and right glyphs to match.
            if (temp.isShow()) {
                vh.reasonLayout.setVisibility(View.VISIBLE);
                vh.detailLayout.setVisibility(View.VISIBLE);
                vh.change.setText(R.string.downimg);
            } else {
                vh.reasonLayout.setVisibility(View.GONE);
                vh.detailLayout.setVisibility(View.GONE);
                vh.change.setText(R.string.right_in);
            }
            // StringUtil.getText is given 无 as the fallback text for the leave reason.
            vh.reason.setText(StringUtil.getText(temp.getLeaveReason(), "无"));
            vh.time.setText(StringUtil.TimeToTime(temp.getStartTime(), "yyyy年MM月dd日"));
            vh.name.setText(temp.getMemberName());

            vh.type.setText(temp.getTypeName());
            vh.startTime.setText(StringUtil.TimeToTime(temp.getStartTime(), "yyyy年MM月dd日"));
            vh.endTime.setText(StringUtil.TimeToTime(temp.getEndTime(), "yyyy年MM月dd日"));
            // Tagging both buttons with the GUID instead of the position lets the shared listener
            // locate the record by identity.
            vh.change.setTag(temp.getLeaveGuid());
            vh.change.setOnClickListener(listener);
            vh.sure.setTag(temp.getLeaveGuid());
            vh.sure.setOnClickListener(listener);
        }
        return convertView;
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.change) {
                String guid = (String) v.getTag();
                // Every record whose GUID matches is toggled, so records sharing a GUID expand or
                // collapse together.
                if (guid != null && mList != null) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getLeaveGuid().equals(guid)) {
                            if (mList.get(i).isShow()) {
                                mList.get(i).setIsShow(false);
                            } else {
                                mList.get(i).setIsShow(true);
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
                notifyDataSetChanged();
            } else if (v.getId() == R.id.sure) {

                // The confirm path leaves the list unchanged; any update after confirmation is up
                // to the listener.
                String guid = (String) v.getTag();
                if (guid != null && onSelectListener != null) {
                    onSelectListener.onSelect(guid);
                }
            }
        }
    };


    static class ViewHolder {
        private MyTextView change;
        private Button sure;
        private LinearLayout topLayout;
        private LinearLayout reasonLayout;

        private TextView time;
        private TextView name;
        private TextView reason;

        private LinearLayout detailLayout;
        private TextView type;
        private TextView startTime, endTime;
    }
}
