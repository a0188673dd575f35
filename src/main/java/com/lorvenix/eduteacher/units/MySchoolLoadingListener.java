/*
 * Reuses the avatar listener with school_icon as the fallback, so failures and null bitmaps show
 * that icon instead of default_head.
 */
package com.lorvenix.eduteacher.units;

import android.widget.ImageView;

import com.lorvenix.eduteacher.R;

/**
 * 学校/相册封面：加载失败或没有图片时显示 school_icon
 */
public class MySchoolLoadingListener extends MyHeadLoadingListener {

    public MySchoolLoadingListener(ImageView imageView) {
        super(imageView, R.drawable.school_icon);
    }
}
