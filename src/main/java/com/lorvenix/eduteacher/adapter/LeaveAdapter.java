/*
 * Lists ApplyLeave requests, each row with a collapsible reason section and a confirm button. Both
 * buttons carry the record's applyLeaveGuid as their tag and share one click listener. The change
 * button flips that record's isShow flag and refreshes, so the next getView shows or hides the
 * reason. The sure button looks up the member and course guids for that guid and hands all three
 * to the CheckLeaveActivity.OnSelectListener given at construction.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Manage.CheckLeaveActivity;
import com.lorvenix.eduteacher.bean.ApplyLeave;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.MyTextView;

public class LeaveAdapter extends MyBaseAdapter<ApplyLeave>{

    /**
     * May be null, in which case taps on the sure button do nothing.
     */
    CheckLeaveActivity.OnSelectListener onSelectListener;
    public LeaveAdapter(Context context, CheckLeaveActivity.OnSelectListener listener) {
        super(context);
        onSelectListener = listener;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView   ==   null){
            holder   =   new ViewHolder();
            convertView   =   mInflater.inflate(R.layout.leave_item,null);
            holder.change   =   (MyTextView) convertView.findViewById(R.id.change);
            holder.sure   =   (Button) convertView.findViewById(R.id.sure);
            holder.topLayout   =   (LinearLayout) convertView.findViewById(R.id.toplayout);
            holder.reasonLayout   =   (LinearLayout) convertView.findViewById(R.id.reasonlayout);
            holder.time   =   (TextView) convertView.findViewById(R.id.time);
            holder.name   =   (TextView) convertView.findViewById(R.id.name);
            holder.reason   =   (TextView) convertView.findViewById(R.id.reason);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        ApplyLeave one   =   mList.get(i);
        if(one != null){
            // isShow drives both the reason section's visibility and the toggle's text, which
            // switches between R.string.downimg and R.string.right_in.
            if(one.isShow()){
                holder.reasonLayout.setVisibility(View.VISIBLE);
                holder.change.setText(R.string.downimg);
            }else{
                holder.reasonLayout.setVisibility(View.GONE);
                holder.change.setText(R.string.right_in);
            }
            holder.reason.setText(StringUtil.getText(one.getNotes(),"无"));
            // Course date is formatted as yyyy-MM-dd; a missing note falls back to "无" in the line
            // above.
            holder.time.setText(StringUtil.TimeToTime(one.getCourseDate(),null,"yyyy-MM-dd"));
            holder.name.setText(one.getMemberName());

            // Tagging buttons with the guid rather than the position lets the shared listener find
            // the right record after rows are recycled. The listeners are set again on every bind.
            holder.change.setTag(one.getApplyLeaveGuid());
            holder.change.setOnClickListener(listener);
            holder.sure.setTag(one.getApplyLeaveGuid());
            holder.sure.setOnClickListener(listener);
        }
        return convertView;
    }

    static class ViewHolder {
        MyTextView change;
        LinearLayout topLayout;
        LinearLayout reasonLayout;
        TextView time;
        TextView name;
        TextView reason;
        Button sure;
    }

    /**
     * Shared by every row and dispatched on the clicked view's id, so the ids in leave_item must
     * stay R.id.change and R.id.sure.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.change){
                String guid   =   (String) v.getTag();
                // Flips isShow on every record whose guid matches; null records and records
                // without a guid are skipped.
                if(guid!=null && mList!=null){
                    for(int i=0;i<mList.size();i++){
                        if(mList.get(i)!=null && guid.equals(mList.get(i).getApplyLeaveGuid())){
                            if(mList.get(i).isShow()){
                                mList.get(i).setIsShow(false);
                            }else{
                                mList.get(i).setIsShow(true);
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
                notifyDataSetChanged();
            }else if(v.getId() == R.id.sure){
                String guid   =   (String) v.getTag();
                // A button without a guid tag is ignored.
                if(guid!=null){
                    if(onSelectListener!=null){
                        // Arguments are passed in the order leave guid, member guid, course guid.
                        // Either lookup yields "" when no record matches.
                        onSelectListener.onSelect(guid,getMemberGuidByGuid(guid),getCourseGuidByGuid(guid));
                    }
                }
            }
        }
    };


    /**
     * Scans mList in order and returns the courseGuid of the first record whose applyLeaveGuid
     * equals guid, or "" for a null guid or no match.
     */
    private String  getCourseGuidByGuid(String guid){
        if(guid!=null){
            for(int i=0;i<mList.size();i++){
                if(guid.equals(mList.get(i).getApplyLeaveGuid())){
                    return  mList.get(i).getCourseGuid();
                }
            }
            return  "";
        }else{
            return "";
        }
    }

    /**
     * Same scan as getCourseGuidByGuid, returning the first match's memberGuid, or "" for a null
     * guid or no match.
     */
    private String getMemberGuidByGuid(String guid){
        if(guid!=null){
            for(int i=0;i<mList.size();i++){
                if(guid.equals(mList.get(i).getApplyLeaveGuid())){
                    return  mList.get(i).getMemberGuid();
                }
            }
            return  "";
        }else{
            return "";
        }
    }



}
