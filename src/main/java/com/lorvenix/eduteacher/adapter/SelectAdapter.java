/*
 * Shows each string of the list as one select_item row.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;

/**
 * 底部菜单的文字行，点击由弹窗处理
 */
public class SelectAdapter extends MyBaseAdapter<String> {

    public SelectAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent without attaching keeps the parent's layout params. A
            // recycled row is reused as is, and only its text is reset.
            convertView = mInflater.inflate(R.layout.select_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text);
        text.setText(mList.get(position));
        return convertView;
    }
}
