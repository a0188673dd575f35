/*
 * Image carousel built in code: init stacks a full-size ViewPager and a bottom CircleIndicator
 * inside this FrameLayout. setList turns both URL lists into arrays, gives the pager a new
 * PhotoAdapter and binds the indicator to it, so it must be called again whenever the images
 * change. Each page shows a small image cropped to fill the page. Tapping it opens
 * ImagePagerActivity over the whole large array, starting at the same index.
 */
package com.lorvenix.eduteacher.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.activity.other.ImagePagerActivity;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * 图片轮播：ViewPager 显示小图，底部圆点指示；点一张图用大图列表打开 ImagePagerActivity，从这一张开始
 */
public class MyPhotoPageView extends FrameLayout {

    private ViewPager viewPager;
    private CircleIndicator indicator;

    public MyPhotoPageView(Context context) {
        super(context);
        init(context);
    }

    public MyPhotoPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyPhotoPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new CircleIndicator(context);
        // 20dp converted to pixels; for example, density 3 gives a 60 px strip for the indicator
        // dots.
        int height = (int) (20 * context.getResources().getDisplayMetrics().density);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }

    /**
     * @param local      true 时地址是本地文件路径，false 时是网址
     * @param smallList  轮播显示的小图
     * @param largeList  点开后浏览的大图，和小图按下标对应
     */
    public void setList(boolean local, List<String> smallList, List<String> largeList) {
        String prefix = local ? "file://" : "";
        String[] small = new String[smallList.size()];
        for (int i = 0; i < small.length; i++) {
            small[i] = prefix + smallList.get(i);
        }
        // This is final so the click listeners created in instantiateItem can use it. Taps index
        // it by page position, so largeList needs at least as many entries as smallList.
        final String[] large = new String[largeList.size()];
        for (int i = 0; i < large.length; i++) {
            large[i] = prefix + largeList.get(i);
        }
        viewPager.setAdapter(new PhotoAdapter(small, large));
        // Called after setAdapter so the indicator is bound to the pager while the new adapter is
        // in place.
        indicator.setViewPager(viewPager);
    }

    private class PhotoAdapter extends PagerAdapter {
        private String[] small;
        private String[] large;

        PhotoAdapter(String[] small, String[] large) {
            this.small = small;
            this.large = large;
        }

        @Override
        public int getCount() {
            // The page count follows the small list only.
            return small.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(small[position], imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole large array and the tapped position, so the viewer opens on
                    // the matching large image and can page through the rest.
                    ImagePagerActivity.startImagePage(getContext(), large, null, null, position, null);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }
}
