/*
 * Application base that exposes itself through a static instance and creates a single
 * DatabaseHelper on first use.
 */
package cn.bd.magicbox.abs;

import android.app.Application;

import cn.bd.magicbox.db.DatabaseHelper;

/**
 * 应用基类，保存应用实例和数据库帮助类
 */
public abstract class AbsApplication extends Application {

    private static AbsApplication instance;

    private DatabaseHelper helper;

    public static AbsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null.
        instance = this;
    }

    /**
     * Synchronized so that concurrent first callers share one helper instead of each building its
     * own.
     */
    public final synchronized DatabaseHelper getHelper() {
        if (helper == null) {
            helper = new DatabaseHelper(this);
        }
        return helper;
    }
}
