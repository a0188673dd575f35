/*
 * Reuses the content-image listener but passes FIT_START, so the failure drawable sits at the
 * start and top of the view.
 */
package com.lorvenix.eduteacher.units;

import android.widget.ImageView;

/**
 * 技巧列表单图行左侧的图片：加载成功后 CENTER_CROP，失败时 image_fail_l 靠左显示
 */
public class MyLeftImageLoadingListener extends MyImageLoadingListener {

    public MyLeftImageLoadingListener(ImageView imageView) {
        super(imageView, ImageView.ScaleType.FIT_START);
    }
}
