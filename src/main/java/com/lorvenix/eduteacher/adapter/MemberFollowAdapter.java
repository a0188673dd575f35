/*
 * Shows a student's MemberFollowRecord history as rows with a time, a type glyph and the follow-up
 * text. The glyph is coloured by phone, message or other. Text longer than 36 characters collapses
 * to a preview. Tapping the text flips the record's isShow, refreshes, and calls OnChangeHeight so
 * the host can react to the changed row height.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Students.StudentInfoActivity;
import com.lorvenix.eduteacher.bean.MemberFollowRecord;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.MyTextView;

public class MemberFollowAdapter extends MyBaseAdapter<MemberFollowRecord>{



    /**
     * onChangeHeight may be null; the click handler checks before calling it.
     */
    public MemberFollowAdapter(Context context, StudentInfoActivity.OnChangeHeight onChangeHeight) {
        super(context);
        this.onChangeHeight    =   onChangeHeight;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view   ==   null){
            view   =   mInflater.inflate(R.layout.member_follow_item,null);
            holder   =   new ViewHolder();
            holder.typeimg   =   (MyTextView) view.findViewById(R.id.typeimg);
            holder.time   =   (TextView) view.findViewById(R.id.time);
            holder.notes   =   (TextView) view.findViewById(R.id.note);

            view.setTag(holder);
        }else{
            holder   =   (ViewHolder) view.getTag();
        }
        final MemberFollowRecord one   =   mList.get(i);
        if(one!=null){
            holder.time.setText(StringUtil.TimeToTime(one.getCreateTime(), null, "MM月dd日 HH:mm"));
            if(one.getFollowContent()!=null){
                // Over 36 characters, the collapsed form shows characters 0 to 34 plus seeAll and
                // the expanded form shows all text plus hide, both parsed by Html.fromHtml. A
                // 40-character text collapses to 35 characters plus "查看". A text of 36 or fewer
                // characters shows plainly.
                if(one.getFollowContent().length()>36){
                    //展开与收回的提示
                    if(one.isShow()){
                        holder.notes.setText(Html.fromHtml(one.getFollowContent()+hide));
                    }else{
                        holder.notes.setText(Html.fromHtml(one.getFollowContent().substring(0,35)+seeAll));
                    }
                }else{
                    holder.notes.setText(StringUtil.getText(one.getFollowContent(), "无"));
                }
            }else{
                holder.notes.setText("无");
            }

            // isPhone is checked before isMessage, so a record flagged as both shows the phone
            // glyph.
            if(one.isPhone()){
                holder.typeimg.setText(R.string.type_phone);
                holder.typeimg.setTextColor(Color.parseColor("#97c711"));
            }else if(one.isMessage()){
                holder.typeimg.setText(R.string.type_message);
                holder.typeimg.setTextColor(Color.parseColor("#ff9900"));
            }else{
                holder.typeimg.setText(R.string.type_other);
                holder.typeimg.setTextColor(Color.parseColor("#51b0ea"));
            }

            // Every row gets this listener. On short texts the flip changes nothing visible but
            // still refreshes and notifies the host.
            holder.notes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    one.setShow(!one.isShow());
                    notifyDataSetChanged();
                    if(onChangeHeight!=null){
                        onChangeHeight.onChange();
                    }
                }
            });
        }
        return view;
    }

    static class ViewHolder{
        TextView time;
        MyTextView typeimg;
        TextView notes;
    }

    /**
     * HTML fragments appended to the follow text so the expand and collapse hints render in their
     * own font colour.
     */
    private  String seeAll  =   "<font color=\"#5f678f\">查看";
    private  String hide    =   "<font color=\"#5f678f\">收起";

    private StudentInfoActivity.OnChangeHeight onChangeHeight;


}
