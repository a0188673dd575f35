/*
 * Lists the members of an activity in activity_member_item rows, in one of two display modes
 * chosen by setState. In stateDone mode each row shows the name and a registration time, with the
 * status view hidden. In stateHaven mode it shows an application time and a status label whose
 * color and clickability follow the item's doStatus. Only pending entries with status "0" get a
 * click handler, which hands the entry's applyDoGuid to the OnSelectListener registered through
 * setListener.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.MessageInfo;
import com.lorvenix.eduteacher.units.StringUtil;

public class ActivityMessageInfoAdapter extends MyBaseAdapter<MessageInfo> {

    /**
     * Defaults to stateDone; any value other than the two constants leaves the time and status
     * views unbound.
     */
    private int state =0;
    public static final int stateDone =0;
    public static final int stateHaven=1;

    public ActivityMessageInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_member_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.check = (TextView)convertView.findViewById(R.id.check);
            viewHolder.time = (TextView)convertView.findViewById(R.id.time);
            viewHolder.check.setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MessageInfo info = mList.get(position);
        if (info != null) {
            viewHolder.name.setText(info.getMemberName());
            // The mode is read on every bind, so a setState call only affects rows bound after it.
            if (state == stateDone) {
                viewHolder.time.setText("报名时间："+StringUtil.TimeToTime(info.getCreateTime(), "MM月dd日 HH:mm"));
                viewHolder.check.setVisibility(View.GONE);
            } else if (state == stateHaven) {
                viewHolder.time.setText("申请时间："+StringUtil.TimeToTime(info.getCreateTime(), "MM月dd日 HH:mm"));
                viewHolder.check.setVisibility(View.VISIBLE);
                viewHolder.check.setText(getDoStatusString(info.getDoStatus()));
                // Statuses "2" and "1" get fixed text colors and have their click handler cleared,
                // so a recycled row that was pending stops reacting; status "0" gets a handler but
                // no color change.
                if (info.getDoStatus().equals("2")) {
                    viewHolder.check.setTextColor(Color.parseColor("#ff001e"));
                    viewHolder.check.setOnClickListener(null);
                } else if (info.getDoStatus().equals("1")) {
                    viewHolder.check.setTextColor(Color.parseColor("#97c711"));
                    viewHolder.check.setOnClickListener(null);
                }else if (info.getDoStatus().equals("0")){
                    viewHolder.check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener is looked up at click time, so one registered after
                            // binding is still used.
                            if (listener != null) {
                                listener.onSelect(info.getApplyDoGuid());
                            }
                        }
                    });
                }
            }
        }
        return convertView;
    }

    /**
     * Maps status codes "0", "1" and "2" to the not reviewed, passed and not passed labels, and
     * any other code to an empty string; doStatus must be non-null because equals is called on it.
     */
    public String getDoStatusString(String doStatus){
        if (doStatus.equals("0"))
            return "未审核";
        else if (doStatus.equals("1"))
            return "已通过";
        else if (doStatus.equals("2"))
            return "未通过";

        return "";
    }

    static class ViewHolder {
        TextView name;
        TextView check;
        TextView time;
    }

    public interface OnSelectListener {
        void onSelect(String guid);
    }
    private OnSelectListener listener;

    public void setState(int state) {
        this.state = state;
    }

    public void setListener(OnSelectListener listener){
        this.listener = listener;
    }
}
