/*
 * Binds ActivityList items into activity_item rows, reusing a recycled row's ViewHolder from its
 * tag instead of looking up the child views again. Each row shows a free or paid badge, the title,
 * the start time and the address. It also starts an asynchronous ImageLoader request for the first
 * picture, whose listener writes into the holder captured at bind time and picks the image's scale
 * type by whether a bitmap arrived.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.ActivityList;

public class ActivityAdapter extends MyBaseAdapter<ActivityList> {

    public ActivityAdapter(Context context) {
        super(context);

    }

    //获取View
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Child views are looked up only for a freshly inflated row; the holder is stored as the
        // tag so later calls with this view skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_item, null);
            viewHolder.costView = (ImageView) convertView.findViewById(R.id.cost_view);
            viewHolder.photoView = (ImageView) convertView.findViewById(R.id.photo_view);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips all binding, and the view is returned as it is.
        final ActivityList info = mList.get(position);
        if (info != null) {
            // A doProperties of 0 selects the free badge; any other value, positive or negative,
            // selects the paid one.
            if (info.getDoProperties() == 0)
                viewHolder.costView.setImageResource(R.drawable.free);
            else
                viewHolder.costView.setImageResource(R.drawable.cost);

            viewHolder.title.setText(info.getDoTitle());
            viewHolder.time.setText(info.getStartTime());
            viewHolder.address.setText(info.getAddress());

            // The anonymous listener can only capture a final local, so the holder is copied here.
            final ViewHolder holder = viewHolder;
            // Reset to CENTER before every load because a recycled row may still carry CENTER_CROP
            // from an earlier successful load, so placeholder and failure images show uncropped.
            viewHolder.photoView.setScaleType(ImageView.ScaleType.CENTER);
            // A null or empty picture URL never reaches ImageLoader and shows the failure image at
            // once.
            if (info.getFirstPicture() != null && info.getFirstPicture().length() > 0) {
                ImageLoader.getInstance().displayImage(info.getFirstPicture(), viewHolder.photoView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        holder.photoView.setImageResource(R.drawable.image_fail_l);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // A completed load that delivers no bitmap is handled the same way as a
                        // failure.
                        if (bitmap != null) {
                            holder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            holder.photoView.setImageBitmap(bitmap);
                        } else {
                            holder.photoView.setImageResource(R.drawable.image_fail_l);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                viewHolder.photoView.setImageResource(R.drawable.image_fail_l);
            }

        }

        return convertView;
    }

    static class ViewHolder {
        ImageView costView;
        ImageView photoView;
        TextView title;
        TextView time;
        TextView address;
    }

}
