/*
 * Shows feedback scores as rows with a label and a CommentPoint control on a scale of five points,
 * converting each item's grade into points relative to its maximum. A touch on the control
 * converts the chosen points back into a grade and stores it on the item in the list. Reading the
 * list afterwards therefore gives the edited grades.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.CommetInfoScore;
import com.lorvenix.eduteacher.view.CommentPoint;

public class CommentInfoScoreAdapter extends MyBaseAdapter<CommetInfoScore> {

    /**
     * Three selection colors used in turn by position modulo 3, so row 5 uses colorList[2].
     */
    private int[] colorList = new int[3];

    public CommentInfoScoreAdapter(Context context) {
        super(context);
        colorList[0] = Color.argb(0xff, 0xff, 0x66, 0x00);
        colorList[1] = Color.argb(0xff, 0x05, 0xb8, 0xe0);
        colorList[2] = Color.argb(0xff, 0x66, 0x99, 0x00);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.comment_info_sub_item, null);
            viewHolder.point = (CommentPoint) convertView.findViewById(R.id.my_commentpoint);
            viewHolder.title = (TextView) convertView.findViewById(R.id.comment_sublist_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CommetInfoScore score = mList.get(position);
        if (score != null) {
            // The grade is divided by a fifth of the maximum and truncated: grade 10 with max 12
            // gives 10 / 2.4 = 4.17, shown as 4. Here the rounding on write-back and the
            // truncation on display lead back to the same point count.
            viewHolder.point.setPoint((int) (score.getGrade() / (score.getMaxPoint() / 5f)));
            viewHolder.point.setSelectColor(colorList[position%3]);
            viewHolder.title.setText(score.getFeedBackName());
            viewHolder.point.setonClick(new CommentPoint.ICoallBack() {
                @Override
                public void onClickButton(int point) {
                    // The grade is written back into the list item itself. It is scaled in float
                    // and rounded, so with an integer max of 12, 4 points gives 12 * 4 / 5 = 9.6,
                    // stored as 10.
                    score.setGrade(Math.round(score.getMaxPoint()*point/5f));
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        CommentPoint point;
        TextView title;
    }
}
