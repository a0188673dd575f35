/*
 * Binds FollowRecord items into list rows in one of two modes fixed at construction: TYPE_ALL
 * shows general follow-up records and TYPE_VISIT shows visit-style records. getView reuses rows
 * through a ViewHolder stored as the view tag and loads the avatar through the shared ImageLoader.
 * It then colours the state label and fills the time, content and type labels according to the
 * mode. In TYPE_VISIT mode the date field and label come from the record's way and doStatus.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.FollowRecord;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.CircleImageView;

public class FollowRecordAdapter extends MyBaseAdapter<FollowRecord>{

    /**
     * Mode values passed to the constructor; only these two make getView fill the state text,
     * time, content and type labels.
     */
    public static final int TYPE_ALL   =   1;
    public static final int TYPE_VISIT   =2;

    /**
     * Set once in the constructor; with any value other than 1 or 2 a row gets only its avatar,
     * name and state colour.
     */
    private int currentType;

    public FollowRecordAdapter(Context context, int type) {
        super(context);
        this.currentType   =   type;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its views cached in a ViewHolder once; a recycled row reuses
        // the cached holder from its tag, skipping repeated findViewById calls.
        if(convertView   ==   null){
            holder   =   new ViewHolder();
            convertView   =   mInflater.inflate(R.layout.follow_list_item,null);
            holder.image = (CircleImageView) convertView.findViewById(R.id.image);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        FollowRecord one   =   mList.get(i);
        if(one != null){
            ImageLoader.getInstance().displayImage(one.getMemberPic_thumb(), holder.image, new MyHeadLoadingListener(holder.image));
            holder.name.setText(one.getMemberName());
            // The highlight colour marks pending items. In visit mode that is any record with
            // doStatus 0. In all mode it also needs a non-null next follow time, so a TYPE_ALL
            // record with doStatus 0 and no next follow time falls through to the second colour.
            if((currentType   ==   TYPE_VISIT) && (one.getDoStatus()==0)){
                //预约到访
                holder.state.setTextColor(Color.parseColor("#ea2121"));
            }else if((currentType   ==   TYPE_ALL) && (!one.isNextFollowTimeNull()) && (one.getDoStatus()==0)){
                //全部跟进
                holder.state.setTextColor(Color.parseColor("#ea2121"));

            }else{
                holder.state.setTextColor(Color.parseColor("#97c711"));
            }
            if(currentType   ==   TYPE_ALL){
                holder.state.setText(one.getStateString());
                // Creation time is shown as yyyy-MM-dd, and "无" is passed as the fallback when
                // there is no follow-up content.
                holder.time.setText("跟进时间：" +StringUtil.TimeToTime(one.getCreateTime(),"yyyy-MM-dd"));
                holder.content.setText("跟进内容："+StringUtil.getText(one.getFollowContent(),"无"));
                holder.type.setText("跟进方式："+StringUtil.getText(one.getFollowType(),"-"));
            }else if(currentType   ==   TYPE_VISIT){
                holder.state.setText(one.getStateVisitString());
                holder.type.setText("跟进方式："+StringUtil.getText(one.getWay(),"-"));
                // For doStatus 0 the date depends on way: "参观到访" uses visitTime, "体验试听" uses
                // courseDate and "参加活动" uses startTime, each with notes as content. Any other way
                // sets neither label.
                if (one.getDoStatus() == 0){
                    if ("参观到访".equals(one.getWay())){
                        holder.time.setText("预约时间："+ StringUtil.TimeToTime(one.getVisitTime(), "yyyy-MM-dd"));
                        holder.content.setText("跟进内容："+StringUtil.getText(one.getNotes(),"无"));
                    }else if ("体验试听".equals(one.getWay())){
                        holder.time.setText("课程时间："+ StringUtil.TimeToTime(one.getCourseDate(), "yyyy-MM-dd"));
                        holder.content.setText("跟进内容："+StringUtil.getText(one.getNotes(),"无"));
                    }else if ("参加活动".equals(one.getWay())){
                        holder.time.setText("活动时间："+ StringUtil.TimeToTime(one.getStartTime(), "yyyy-MM-dd"));
                        holder.content.setText("跟进内容："+StringUtil.getText(one.getNotes(),"无"));
                    }
                }else if (one.getDoStatus() == 1){
                    holder.time.setText("到访时间："+ StringUtil.TimeToTime(one.getConfirmVisitTime(), "yyyy-MM-dd"));
                    holder.content.setText("确认内容："+StringUtil.getText(one.getVisitContent(),"无"));
                }else if (one.getDoStatus() == 2){
                    holder.time.setText("确认时间："+ StringUtil.TimeToTime(one.getConfirmVisitTime(), "yyyy-MM-dd"));
                    holder.content.setText("确认内容："+StringUtil.getText(one.getVisitContent(),"无"));
                }
            }


        }

        return convertView;
    }

    /**
     * Caches the row's child views so rebinding a recycled row needs only the tag lookup.
     */
    static class ViewHolder{
        TextView time;
        CircleImageView image;
        TextView name;
        TextView content;
        TextView state;
        TextView type;
    }
}
