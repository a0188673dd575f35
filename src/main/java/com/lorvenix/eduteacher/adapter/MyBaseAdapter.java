/*
 * Base for list adapters that keeps a context, an inflater and one list for subclasses to bind in
 * getView.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有调用方传入的列表本身（不复制），子类只写 getView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList;

    public MyBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Only the reference is replaced before redrawing. Later edits to that same list need the
     * caller to call notifyDataSetChanged.
     */
    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached to a view before setList is
        // called.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes and do not
        // identify items.
        return position;
    }
}
