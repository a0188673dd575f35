/*
 * Renders one member per row with photo, name and examine names with scores, laid out in two
 * columns. In selection mode a select marker is shown, and tapping the marker or the row reports
 * the member guid and position through onSelect. Otherwise tapping the row reports only the guid
 * through onItemSelect. The owning screen sets canSelect and the listener. canSelect is read when
 * a row is bound, and the listener is read when a row is tapped.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.YJManage.CommentStudentYJActivity;
import com.lorvenix.eduteacher.bean.YJMemberExamine;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.view.CircleImageView;
import com.lorvenix.eduteacher.view.MyTextView;

import java.util.List;

public class CommentYJAdapter extends MyBaseAdapter<YJMemberExamine> {

    /**
     * Holds the views of one row; leftLayout and rightLayout are containers that each bind refills
     * with examine items.
     */
    static class ViewHolder {
        private CircleImageView userImage;
        private TextView userName;
        private LinearLayout leftLayout;
        private LinearLayout rightLayout;
        private MyTextView  select;
    }

    public CommentYJAdapter(Context context) {
        super(context);
    }
    /**
     * Stays null until setListener is called; taps that happen while it is null are ignored.
     */
    private CommentStudentYJActivity.OnSelectListener listener;
    /**
     * Scratch fields reused for every examine item inflated in getView; after a bind they refer
     * only to the last item added.
     */
    private View itemView;
    private TextView itemname;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A recycled row without a holder tag is inflated again, so the cast below never receives
        // null.
        if (convertView == null ||
                (convertView != null && convertView.getTag() == null)) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.comment_yj_item, null);
            vh.userImage=(CircleImageView)convertView.findViewById(R.id.user_image);
			vh.select=(MyTextView)convertView.findViewById(R.id.selectimg);
            vh.userName=(TextView)convertView.findViewById(R.id.user_name);
            vh.leftLayout=(LinearLayout)convertView.findViewById(R.id.left_layout);
            vh.rightLayout=(LinearLayout)convertView.findViewById(R.id.right_layout);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        YJMemberExamine temp = mList.get(position);
        if (temp != null) {//图片
            // Loads the member photo asynchronously into the circular image; MyHeadLoadingListener
            // is given the same target view.
            ImageLoader.getInstance().displayImage(temp.getPhotos(),
                    vh.userImage, new MyHeadLoadingListener(vh.userImage));
            vh.userName.setText(temp.getMemberName());//姓名
            List<String>ExamineList=temp.getExamineNameList();
            List<String>scoreList=temp.getScoreList();
            // Rows are recycled, so both columns are emptied before refilling, also for a member
            // with no examine names; otherwise the previous member's items would stay or accumulate.
            vh.leftLayout.removeAllViews();
            vh.rightLayout.removeAllViews();
            if(ExamineList!=null&&ExamineList.size()>0){
                // The left column takes the larger half by rounding up. For example, 5 names give
                // left = (5+1)/2 = 3 and right = 2, so items 0-2 go left and 3-4 go right. A
                // single name gives left 1 and right 0.
                int left = (ExamineList.size()+1)/2;
                int right = ExamineList.size() - left;
                for (int i=0;i<left;i++){
                    itemView = mInflater.inflate(R.layout.com_list_preschool_item_item, null);
                    itemname=(TextView)itemView.findViewById(R.id.typename);
                    // scoreList is read with the same index as ExamineList, so it must hold at
                    // least as many entries. Each item reads as name, space, score, then the 分
                    // suffix.
                    itemname.setText(ExamineList.get(i)+" "+scoreList.get(i)+"分");
                    vh.leftLayout.addView(itemView);
                }
                for (int i=0;i<right;i++){
                    itemView = mInflater.inflate(R.layout.com_list_preschool_item_item, null);
                    itemname=(TextView)itemView.findViewById(R.id.typename);
                    // The right column continues from index left, so together the two loops cover
                    // every index exactly once.
                    itemname.setText(ExamineList.get(left+i)+" "+scoreList.get(left+i)+"分");
                    vh.rightLayout.addView(itemView);
                }
            }
            // Which branch runs depends on canSelect at bind time, so after setCanSelect the rows
            // must be bound again before the new mode appears.
            if(canSelect){//可选择时设置选中/非选中
                vh.select.setVisibility(View.VISIBLE);
                // A selected member shows the select string in green (#97c711); an unselected one
                // shows the unselect string in grey (#666666).
                if (temp.isHasSelect()) {
                    vh.select.setText(R.string.select);
                    vh.select.setTextColor(Color.parseColor("#97c711"));
                } else {
                    vh.select.setText(R.string.unselect);
                    vh.select.setTextColor(Color.parseColor("#666666"));
                }
                // The marker and the whole row get the same action, so either tap reports the same
                // guid. position is the final value captured at this bind, and each rebind
                // replaces the listener, so the captured index matches the entry currently shown.
                vh.select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onSelect(mList.get(position).getMemberGuid(), position);
                        }
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onSelect(mList.get(position).getMemberGuid(), position);
                        }
                    }
                });
            }else {
                vh.select.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemSelect(mList.get(position).getMemberGuid());
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Defaults to false, so rows start without the select marker and report taps through
     * onItemSelect.
     */
    private boolean canSelect;

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public void setListener(CommentStudentYJActivity.OnSelectListener listener) {
        this.listener = listener;
    }
}
