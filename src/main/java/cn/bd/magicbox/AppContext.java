/*
 * Application subclass that registers a push message handler at start-up and keeps two
 * process-wide flags. The static getters all return the instance stored by
 * AbsApplication.onCreate, so they return null before that runs.
 */
package cn.bd.magicbox;

import android.content.Context;

import cn.bd.magicbox.abs.AbsApplication;
import cn.bd.magicbox.util.UrlUtil;

import com.umeng.message.PushAgent;

/**
 * 应用
 */
public class AppContext extends AbsApplication {

    private static boolean mainActive = false;

    private static boolean hasNewVersion = false;

    public static Context getContext() {
        return getInstance();
    }

    public static Context getAppContext() {
        return getInstance();
    }

    public static AppContext getApp() {
        return (AppContext) getInstance();
    }

    /**
     * 网页实际加载的地址
     */
    public static String actualUrl(String url) {
        return UrlUtil.formatUrl(url);
    }

    public static boolean isMainActive() {
        return mainActive;
    }

    public static void setMainActive(boolean active) {
        mainActive = active;
    }

    public static void setHasNewVersion(boolean hasNew) {
        hasNewVersion = hasNew;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so getInstance already returns this app while the handler is
        // built and registered.
        PushAgent.getInstance(this).setMessageHandler(new PushMessageHandler(this));
    }
}
