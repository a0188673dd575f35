/*
 * Stand-in for universal-image-loader's old DiscCacheUtils, which no served version holds: hands on
 * to 1.9.5's DiskCacheUtils, which does the same work.
 */
package com.nostra13.universalimageloader.utils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

public final class DiscCacheUtils {

    private DiscCacheUtils() {
    }

    public static File findInCache(String imageUri, DiskCache diskCache) {
        return DiskCacheUtils.findInCache(imageUri, diskCache);
    }

    public static boolean removeFromCache(String imageUri, DiskCache diskCache) {
        return DiskCacheUtils.removeFromCache(imageUri, diskCache);
    }
}
