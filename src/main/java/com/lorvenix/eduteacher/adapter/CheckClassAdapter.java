/*
 * Shows classes in check_class_item rows, each with a circular badge holding the first character
 * of the class name, plus the name itself and the member count. The badge text color cycles
 * through four fixed colors by row position.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.CheckClass;
import com.lorvenix.eduteacher.units.DefaultConfig;
import com.lorvenix.eduteacher.view.CircleTextView;

import java.util.List;

public class CheckClassAdapter extends MyBaseAdapter<CheckClass> {

    public CheckClassAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        // Reuse also requires a tag, so a recycled view without a ViewHolder tag is replaced by a
        // fresh inflation.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.check_class_item, null);
            viewHolder.classImg = (CircleTextView) convertView.findViewById(R.id.class_img);
            viewHolder.className = (TextView) convertView.findViewById(R.id.class_name);
            viewHolder.classNum = (TextView) convertView.findViewById(R.id.class_num);
            convertView.setTag(viewHolder);
        }

        // Rows whose class name is null or empty are left unbound.
        if (mList.get(position).getClassName() != null && mList.get(position).getClassName().length() > 0) {
            viewHolder.className.setText(mList.get(position).getClassName());
            viewHolder.classImg.setText(mList.get(position).getClassName().substring(0, 1));
            // Position 6 gives 6 % 4 = 2 and so the orange color; rows four positions apart share
            // a color.
            viewHolder.classImg.setTextColor(getRandColor(position % 4));
            viewHolder.classImg.setBackgroundColor(mContext.getResources().getColor(R.color.list_bg));
            // The count is shown as plain text followed by " 人", for example "25 人".
            viewHolder.classNum.setText(mList.get(position).getClassMemberCount() + " 人");
        }

        return convertView;
    }


    @Override
    public void setList(List<CheckClass> list) {
        // Replaces the list reference and asks the attached view to redraw.
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * The color depends only on the type, with no randomness: types 0 to 3 map to blue, green,
     * orange and red, and any other value falls back to blue.
     */
    private int getRandColor(int type) {
        int color = DefaultConfig.blueColor;
        switch (type) {
            case 0:
                color = DefaultConfig.blueColor;
                break;
            case 1:
                color = DefaultConfig.greenColor;
                break;
            case 2:
                color = DefaultConfig.orangeColor;
                break;
            case 3:
                color = DefaultConfig.redColor;
                break;
        }
        return color;
    }

    class ViewHolder {
        CircleTextView classImg;
        TextView className;
        TextView classNum;
    }
}
