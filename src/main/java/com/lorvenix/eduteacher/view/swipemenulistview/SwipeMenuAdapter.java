/*
 * Wraps the caller's adapter so that every row the list shows is a SwipeMenuLayout holding the
 * caller's view plus the menu buttons. Counts, items, ids, view types and observers go straight to
 * the wrapped adapter, so positions and data changes stay the caller's own. Only getView adds
 * work: it reuses or builds the layout, closes it, and attaches a menu once.
 */
package com.lorvenix.eduteacher.view.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 包住调用方的适配器：每一行放进 SwipeMenuLayout，并按列表当前的 SwipeMenuCreator 配上菜单
 */
class SwipeMenuAdapter implements WrapperListAdapter {
    private ListAdapter mAdapter;
    private SwipeMenuListView mListView;

    SwipeMenuAdapter(ListAdapter adapter, SwipeMenuListView listView) {
        mAdapter = adapter;
        mListView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        if (convertView instanceof SwipeMenuLayout) {
            // 复用的行先收起，免得换了数据的行还开着菜单
            layout = (SwipeMenuLayout) convertView;
            layout.close();
            // The wrapped adapter gets the inner content view back as its convertView, so its own
            // view recycling still works.
            View content = mAdapter.getView(position, layout.getContentView(), parent);
            // If the adapter returned a new view instead of reusing the old one, that view
            // replaces the old content.
            if (content != layout.getContentView()) {
                layout.setContentView(content);
            }
        } else {
            layout = new SwipeMenuLayout(mAdapter.getView(position, null, parent));
        }
        // 调用方多在 setAdapter 之后才 setMenuCreator，所以菜单在这里按需生成
        if (layout.getMenuView() == null && mListView.getMenuCreator() != null) {
            SwipeMenu menu = new SwipeMenu(mListView.getContext());
            mListView.getMenuCreator().create(menu);
            layout.setMenuView(new SwipeMenuView(menu, mListView, layout));
        }
        // Position is set on every call because a recycled layout may now show a different row,
        // and menu clicks report this value.
        layout.setPosition(position);
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        // View types pass through unchanged, so ListView only hands back layouts whose content
        // came from the same view type.
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }
}
