/*
 * Shows one image full-screen for a pager. newInstance stores the URL in the fragment arguments
 * and the click callback in a field. onCreateView then builds a plain ImageView, loads that URL
 * into it and forwards taps to the callback.
 */
package com.lorvenix.eduteacher.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.activity.other.ImagePagerActivity;

/**
 * 全屏看图的一页：按比例显示一张图，点图回调 onClick（ImagePagerActivity 用它显隐顶栏）
 */
public class ImageDetailFragment extends Fragment {

    private static final String IMAGE_URL = "url";
    private ImagePagerActivity.OnImageClick onImageClick;

    /**
     * Use this instead of the constructor so the URL goes into the arguments, where onCreateView
     * reads it back.
     */
    public static ImageDetailFragment newInstance(String url, ImagePagerActivity.OnImageClick onImageClick) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, url);
        fragment.setArguments(args);
        fragment.onImageClick = onImageClick;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        // FIT_CENTER scales the whole image to fit inside the view and keeps its aspect ratio, so
        // nothing is cropped.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 页面重建后回调不在了
                if (onImageClick != null) {
                    onImageClick.onClick();
                }
            }
        });
        ImageLoader.getInstance().displayImage(getArguments().getString(IMAGE_URL), imageView);
        return imageView;
    }
}
