/*
 * Feeds a grid of thumbnails. The URL shown in each cell comes from smallList, and its size sets
 * the item count. When a cell is tapped, all of largeList is handed to ImagePagerActivity. Each
 * cell is a square one third of the screen width, and its padding depends on its position modulo
 * three. Images load through the Universal Image Loader singleton.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.other.ImagePagerActivity;
import com.lorvenix.eduteacher.units.DensityUtils;
import com.lorvenix.eduteacher.units.ScreenUtils;

import java.util.List;

/**
 * 说说图片GridAdapter
 */
public class MyGridAdapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * getCount, getItem and isEmpty all treat null here as an empty grid.
     */
    private List<String> smallList;
    /**
     * Read only on click, together with the tapped position, so it needs to line up index for
     * index with smallList.
     */
    private List<String> largeList;
    private String notes;

    public MyGridAdapter(Context context, List<String> smallList, List<String> largeList, String notes) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.smallList = smallList;
        this.largeList = largeList;
        this.notes = notes;
    }

    @Override
    public int getCount() {
        return smallList == null ? 0 : smallList.size();
    }

    @Override
    public Object getItem(int position) {
        return smallList == null ? null : smallList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEmpty() {
        return smallList == null || smallList.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGridViewHolder holder;
        if (convertView == null) {
            holder = new MyGridViewHolder();
            convertView = mInflater.inflate(R.layout.gridview_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.album_image);
            // Cell size is set once, when the view is first inflated; on a 1080 px wide screen
            // each cell is 360 by 360 px. FIT_XY stretches the bitmap over the area inside the
            // padding.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ScreenUtils.getScreenWidth(mContext) / 3,
                    ScreenUtils.getScreenWidth(mContext) / 3);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.imageView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (MyGridViewHolder) convertView.getTag();
        }
        final String url = smallList.get(position);
        // Position modulo three picks the column. A result of 0 gives 10 dp left and 5 dp right, 1
        // gives 5 dp on both sides, and 2 gives 5 dp left and 10 dp right, all with 10 dp top. For
        // example, position 4 gives 1 and takes the middle padding. Padding is reset on every bind
        // because a recycled view may have been in another column.
        if (position % 3 == 0)
            holder.imageView.setPadding(DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 10),
                    DensityUtils.dp2px(mContext, 5), 0);
        else if (position % 3 == 1)
            holder.imageView.setPadding(DensityUtils.dp2px(mContext, 5), DensityUtils.dp2px(mContext, 10),
                    DensityUtils.dp2px(mContext, 5), 0);
        else
            holder.imageView.setPadding(DensityUtils.dp2px(mContext, 5), DensityUtils.dp2px(mContext, 10),
                    DensityUtils.dp2px(mContext, 10), 0);

        ImageLoader.getInstance().displayImage(url, holder.imageView);
        // A new listener captures this position on each bind, so a reused view opens the pager at
        // the right image.
        holder.imageView.setOnClickListener(new PhotoListenr(position));
        return convertView;
    }

    class PhotoListenr implements View.OnClickListener {
        int position;

        public PhotoListenr(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // largeList is copied into a fresh array on every click, so the pager gets its current
            // contents.
            String[] data = new String[largeList.size()];
            for (int i = 0; i < largeList.size(); i++) {
                data[i] = largeList.get(i);
            }
            ImagePagerActivity.startImagePage(mContext, data, null, null, position,notes);
        }
    }

    private static class MyGridViewHolder {
        ImageView imageView;
    }
}
