/*
 * Provides paging and list-sizing helpers. getPage and getTopicPage turn the number of loaded
 * items into the next page number, and Mode tells callers which kind of load is running.
 * setListViewHeightBasedOnChildren measures every row so a ListView inside a scrolling parent can
 * show all its rows at once. getListFromData pulls out the names of search entries in order.
 */
package com.lorvenix.eduteacher.units;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorvenix.eduteacher.bean.SearchDate;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的辅助方法
 */
public class ListViewUnits {

    /** 每页条数，要和服务器一致 */
    public static final int PAGE_SIZE = 10;
    /** 动态列表（GetBBSNoteList）每页条数 */
    public static final int TOPIC_PAGE_SIZE = 10;

    /**
     * 加载方式：NORMAL 首次加载（显示加载框），PULL_FROM_START 下拉刷新（第1页），PULL_FROM_END 上拉加载更多
     */
    public static enum Mode {
        NORMAL, PULL_FROM_START, PULL_FROM_END
    }

    /**
     * 已加载 count 条时下一页的页码（从1开始）；最后一页不满时，下一页为空页
     */
    public static int getPage(int count) {
        // This is the ceiling of count/PAGE_SIZE plus one. 0 gives 1, 10 gives 2, and 13 gives (13
        // + 9)/10 + 1 = 3.
        return (count + PAGE_SIZE - 1) / PAGE_SIZE + 1;
    }

    public static int getTopicPage(int count) {
        // Uses the same formula with TOPIC_PAGE_SIZE, so the two results differ only if the two
        // constants differ.
        return (count + TOPIC_PAGE_SIZE - 1) / TOPIC_PAGE_SIZE + 1;
    }

    /**
     * ScrollView 里的 ListView：按所有行的高度设置列表高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Once laid out, the list's real width constrains each row, so wrapping text gets its true
        // height. Before layout the width is 0, and rows are measured without a width limit.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            // Every row is built new, with no recycled view, so the cost grows with the number of
            // items.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, heightSpec);
            totalHeight += item.getMeasuredHeight();
        }
        if (count > 1) {
            // Dividers sit only between rows. For example, three rows of 50px with a 1px divider
            // give 150 + 2 = 152.
            totalHeight += listView.getDividerHeight() * (count - 1);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // getLayoutParams returns null for a view that has none, so the list must already have
        // layout params, for example from being inflated into a parent.
        params.height = totalHeight + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    public static List<String> getListFromData(List<SearchDate> list) {
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Keeps the source order. A null list gives an empty result, and a null element
                // would throw.
                names.add(list.get(i).getSearchName());
            }
        }
        return names;
    }
}
