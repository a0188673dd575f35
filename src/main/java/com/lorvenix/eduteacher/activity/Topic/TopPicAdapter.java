/*
 * Shows a grid or list of square thumbnails from a list of small-image URLs, and a tap opens the
 * full-size pager on the matching large image. getView recycles rows through a holder kept in the
 * view tag. It loads each thumbnail through the shared ImageLoader, or shows a failure drawable
 * when the URL is blank. It then binds a click handler that passes the whole large-image list and
 * the tapped position to ImagePagerActivity.
 */
package com.lorvenix.eduteacher.activity.Topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.other.ImagePagerActivity;
import com.lorvenix.eduteacher.units.MyImageLoadingListener;
import com.lorvenix.eduteacher.view.SquareImageView;

import java.util.List;

public class TopPicAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    private List<String> smallList;
    private List<String> largeList;

    public TopPicAdapter(Context mContext, List<String> smallList, List<String> largeList) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.smallList = smallList;
        this.largeList = largeList;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested and getView needs no null check of
        // its own.
        return (smallList == null) ? 0 : smallList.size();
    }


    @Override
    public Object getItem(int position) {
        return (smallList == null) ? null : smallList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEmpty() {
        return (smallList == null || smallList.isEmpty());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder pattern: a new row is inflated once and its image view is stored in the tag, and
        // a recycled row reuses that holder instead of calling findViewById again.
        final viewHollder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.photolist, null);
            holder = new viewHollder();
            holder.img = (SquareImageView) convertView.findViewById(R.id.photoimg);
            convertView.setTag(holder);
        } else {
            holder = (viewHollder) convertView.getTag();
        }
        holder.img.setTag(smallList.get(position));
        holder.img.setScaleType(ImageView.ScaleType.CENTER);
        // A null or empty URL skips the loader and shows the failure image directly.
        if (smallList.get(position) != null && smallList.get(position).length() > 0) {
            ImageLoader.getInstance().displayImage(smallList.get(position),
                    holder.img, new MyImageLoadingListener(holder.img));
        } else {
            holder.img.setImageResource(R.drawable.image_fail_l);
        }
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (largeList != null && largeList.size() > 0) {
                    // The tapped thumbnail's index becomes the pager's start index, so largeList
                    // must hold the same images in the same order as smallList.
                    ImagePagerActivity.startImagePage(mContext, largeList.toArray(new String[largeList.size()]), null, null, position, null);
                }
            }
        });

        return convertView;
    }

    static class viewHollder {
        SquareImageView img;
    }
}
