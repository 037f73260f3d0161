/*
 * Stand-in for the Umeng analytics SDK (no registry serves it), written from the app's calls:
 * page start/end and activity resume/pause, logged only.
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public final class b {
    private static final String TAG = "UmengAnalytics";

    /** 页面开始 */
    public static void a(String page) {
        Log.d(TAG, "page start " + page);
    }

    /** 页面结束 */
    public static void b(String page) {
        Log.d(TAG, "page end " + page);
    }

    /** 暂停 */
    public static void a(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** 恢复 */
    public static void b(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }
}
