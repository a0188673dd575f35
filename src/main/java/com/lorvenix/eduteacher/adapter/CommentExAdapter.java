/*
 * Drives an expandable list of scoring criteria. Each YJExamineDetail in comItem is a group headed
 * by its examine name, and the entries of its FSMEDetailItemList are the children. Each child row
 * shows a detail text and a CommentPoint control preset to the stored teacher score type. A touch
 * reports the group index, child index and chosen point to the listener given through setListener,
 * without writing the score back. setComItem must be called before the first bind, because the
 * view methods index comItem directly.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.YJManage.CommentDetailYJActivity;
import com.lorvenix.eduteacher.bean.YJExamineDetail;
import com.lorvenix.eduteacher.view.CommentPoint;

import java.util.List;

public class CommentExAdapter extends BaseExpandableListAdapter  {
    Context mContext;

    private List<YJExamineDetail> comItem;
    LayoutInflater mInflater;


    /**
     * Three selection colors indexed by child position modulo 3, so child 4 uses colorList[1].
     */
    private int[] colorList = new int[3];

    public CommentExAdapter(Context context) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        colorList[0] = Color.argb(0xff, 0xff, 0x66, 0x00);
        colorList[1] = Color.argb(0xff, 0x05, 0xb8, 0xe0);
        colorList[2] = Color.argb(0xff, 0x66, 0x99, 0x00);
    }

    static class headerHolder{
        TextView head_rightin;
        TextView head_text;
    }

    static class  ItemHolder{
       TextView detail;
       CommentPoint point;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemHolder item;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.kinderchart_sublist,null);
            item = new ItemHolder();
            item.detail = (TextView)convertView.findViewById(R.id.comment_sublist_text);
            item.point = (CommentPoint)convertView.findViewById(R.id.my_commentpoint);
            convertView.setTag(item);
        }else {
            item = (ItemHolder)convertView.getTag();
        }

        // Children are read through the group's FSMEDetailItemList on each bind; getChild returns
        // null, so callers cannot fetch items through the adapter.
        item.detail.setText(comItem.get(groupPosition).getFSMEDetailItemList().get(childPosition).getDetail());
        item.point.setPoint(comItem.get(groupPosition).getFSMEDetailItemList().get(childPosition).getTeacherScoreType());
        item.point.setSelectColor(colorList[childPosition % 3]);
        // A new callback is set on every bind and captures this row's group and child positions,
        // so a recycled row reports its current indices.
        item.point.setonClick(new CommentPoint.ICoallBack() {
            @Override
            public void onClickButton(int point) {
                if (listener != null){
                    listener.onClickButton(groupPosition,childPosition,point);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group entry or a null detail list counts as zero children instead of throwing.
        return comItem.get(groupPosition) == null || comItem.get(groupPosition).getFSMEDetailItemList() == null ? 0
                : comItem.get(groupPosition).getFSMEDetailItemList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // With no list set the group count is zero, so the list shows nothing.
        return comItem != null ? comItem.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        headerHolder header;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.kinderchart_headlist,null);
            header = new headerHolder();
            header.head_rightin = (TextView)convertView.findViewById(R.id.head_rightin);
            header.head_text = (TextView)convertView.findViewById(R.id.head_text);
            convertView.setTag(header);
        }else {
            header = (headerHolder)convertView.getTag();
        }
        // The indicator is switched between two character entities by expansion state and parsed
        // through Html.fromHtml.
        if (isExpanded) {
            header.head_rightin.setText(Html.fromHtml("&#xe637;"));
        }else{
            header.head_rightin.setText(Html.fromHtml("&#xe638;"));
        }
        header.head_text.setText(comItem.get(groupPosition).getExamineName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are not stable: getGroupId and getChildId return 0 for every position.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list never selects children; scoring goes through the CommentPoint callback instead.
        return false;
    }


    /**
     * Stores the reference only; a list that is already displayed must be refreshed by the caller.
     */
    public void setComItem(List<YJExamineDetail> comItem) {
        this.comItem = comItem;
    }


    private CommentDetailYJActivity.OnPointChangeListener listener;
    public void setListener(CommentDetailYJActivity.OnPointChangeListener listener) {
        this.listener = listener;
    }
}
