package com.lorvenix.eduteacher.view.MyPopuWindows;

import android.content.Context;

import com.lorvenix.eduteacher.adapter.MessageInfoAdapter;
import com.lorvenix.eduteacher.bean.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageInfoListWindow extends SlideListWindow{
    private OnSelectListener onSelectListener;
    private MessageInfoAdapter adapter;
    private List<MessageInfo> list;

    /**
     * The listener can be set after the adapter is built because the adapter callback reads the
     * field only when an item is tapped.
     */
    public MessageInfoListWindow(Context context, OnSelectListener onSelectListener, int tabHeight) {
        super(context, tabHeight);
        initView();
        this.onSelectListener = onSelectListener;
    }

    private void initView() {
        list = new ArrayList<>();
        adapter = new MessageInfoAdapter(mContext, new OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // Positions past the end are ignored for removal, but the outer listener is still
                // told about them.
                if (list != null && list.size() > position){
                    // The item is removed before the outer listener runs, so the listener sees the
                    // shortened list while position still refers to the old index.
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }
                if (onSelectListener !=null){
                    onSelectListener.onSelect(position);
                }
            }
        });
        // The adapter keeps this same list instance, so setList() refills it in place instead of
        // replacing it.
        adapter.setList(list);
        memberListView.setAdapter(adapter);
    }

    /**
     * A null or empty list is ignored, so this cannot be used to clear the window; the old items
     * stay.
     */
    public void setList(List<MessageInfo> list){
        if (list !=null && list.size() > 0){
            this.list.clear();
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }


    public interface OnSelectListener {
        /**
         * 单击接口
         *
         * @param position 选中要删除项的下标
         */
        void onSelect(int position);
    }

    /**
     * 设置选择监听
     * @param onSelectListener
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
