/*
 * Plain stand-in for Bugly's CrashReport, a crash-report service: the real SDK reaches its maker's
 * servers at every start. This one reports nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }
}
