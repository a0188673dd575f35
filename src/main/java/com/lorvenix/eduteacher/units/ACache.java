/*
 * Holds one disk-cache object per process, rooted in an "ACache" folder inside the app cache
 * directory. The first call's Context decides that folder, and later calls ignore their Context
 * and return the same instance.
 */
package com.lorvenix.eduteacher.units;

import android.content.Context;

import java.io.File;

/**
 * 磁盘缓存（单例），目录在应用缓存目录下的 "ACache"。
 * 目前只有 SchoolTeacher.getACache() 通过 get 取得它。
 */
public class ACache {

    private static ACache instance;

    private File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Synchronized so two threads making the first call at the same moment cannot build two
     * instances with separate folders.
     */
    public static synchronized ACache get(Context ctx) {
        if (instance == null) {
            File dir = new File(ctx.getCacheDir(), "ACache");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            instance = new ACache(dir);
        }
        return instance;
    }
}
