/*
 * Binds a list of MessageInfo entries to rows that show the member name and a delete control. Taps
 * on delete are reported, as the row position, to the OnSelectListener passed to the constructor.
 * Rows reuse their inflated views through ViewHolder tags, and the inflater and item list come
 * from MyBaseAdapter.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.MessageInfo;
import com.lorvenix.eduteacher.view.MyPopuWindows.MessageInfoListWindow;
import com.lorvenix.eduteacher.view.MyTextView;

public class MessageInfoAdapter extends MyBaseAdapter<MessageInfo> {
    /**
     * May be null; delete taps are then ignored.
     */
    private MessageInfoListWindow.OnSelectListener onSelectListener;

    public MessageInfoAdapter(Context context, MessageInfoListWindow.OnSelectListener onSelectListener) {
        super(context);
        this.onSelectListener = onSelectListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.message_info_item, null);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.delete = (MyTextView) convertView.findViewById(R.id.delete);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MessageInfo info = mList.get(position);
        if (info != null) {
            vh.name.setText(info.getMemberName());
        }
        // The position is stored on the delete view and read back in the click handler, so a
        // recycled row reports the position it shows now. For example, a view first bound to row 0
        // and later rebound to row 7 reports 7.
        vh.delete.setTag(position);
        vh.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectListener != null)
                    onSelectListener.onSelect((Integer) view.getTag());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        MyTextView delete;
    }
}
