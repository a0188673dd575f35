/*
 * Lists MemberCourse entries as evaluated or not evaluated, with an optional selection mode
 * switched by setSelecting. In selection mode each row shows a select mark coloured by the
 * record's isSelect flag. Tapping the mark flips that flag on the record itself and refreshes.
 * Because the choice lives in the records, it survives row recycling and can be read back from the
 * list.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.MemberCourse;
import com.lorvenix.eduteacher.view.MyTextView;

public class MemberCourseAdapter extends MyBaseAdapter<MemberCourse> {

    public MemberCourseAdapter(Context context) {
        super(context);
    }

    /**
     * Starts false, so select marks stay hidden until setSelecting(true).
     */
    private boolean  selecting  =   false;//是否处于选择状态
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.member_course_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.select = (MyTextView) convertView.findViewById(R.id.select);
            holder.state = (TextView) convertView.findViewById(R.id.state);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MemberCourse one = mList.get(i);
        if(one != null){
            holder.name.setText(one.getMemberName());
            // Only status 1 counts as evaluated; every other value, including 0, shows "未评价".
            if(one.getStatus() == 1){
                holder.state.setText("已评价");
                holder.state.setTextColor(Color.parseColor("#97c711"));
            }else{
                holder.state.setText("未评价");
                holder.state.setTextColor(Color.parseColor("#ea2121"));
            }


            // Outside selection mode the mark is hidden and no listener is set, but any isSelect
            // flags on the records stay as they were.
            if(selecting){
                holder.select.setVisibility(View.VISIBLE);
                if(one.isSelect()){
                    holder.select.setTextColor(Color.parseColor("#6abc50"));
                }else{
                    holder.select.setTextColor(Color.parseColor("#e6e6e6"));
                }
                // A fresh listener per bind captures this row's record, so a recycled row toggles
                // the record it now shows.
                holder.select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(one.isSelect()){
                            one.setSelect(false);
                        }else{
                            one.setSelect(true);
                        }
                        notifyDataSetChanged();
                    }
                });
            }else{
                holder.select.setVisibility(View.GONE);

            }
        }

        return convertView;
    }

    /**
     * 设置是否显示选择
     * @param selecting
     */
    public void  setSelecting(boolean  selecting){
        // Refreshing redraws every visible row, so marks appear or disappear at once.
        this.selecting   =   selecting;
        notifyDataSetChanged();
    }
    /**
     * Reports the current selection mode.
     */
    public boolean getSelecting(){
        return  selecting;
    }
    static class ViewHolder{
        TextView name;
        MyTextView select;
        TextView state;
    }
}
