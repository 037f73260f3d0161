/*
 * Builds and follows launch bundles that say where to go after start-up: either a web page with a
 * title and url, or the main screen. createWebBundle and createDefaultBundle write the "type" key,
 * and navigate reads it back to choose the target. prepare loads the app configuration when there
 * is none or it has no items.
 */
package cn.bd.magicbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.bd.magicbox.common.WebViewActivity;
import cn.bd.magicbox.config.AppConfig;

/**
 * 启动信息（推送、广告）的跳转：主页或网页
 */
public final class Navigator {
    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";
    private static final String TYPE_MAIN = "main";
    private static final String TYPE_WEB = "web";

    /**
     * @return 打开网页的启动信息
     */
    public static Bundle createWebBundle(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE, TYPE_WEB);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_URL, url);
        return bundle;
    }

    /**
     * @return 打开主页的启动信息
     */
    public static Bundle createDefaultBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE, TYPE_MAIN);
        return bundle;
    }

    /**
     * 跳转前确保应用配置已加载（主页菜单、网页分享都读取它）
     */
    public static void prepare(Context context) {
        AppConfig config = AppConfig.getInstance();
        // An empty item list counts as not loaded, so a config with no items is loaded again on
        // every call.
        if (config == null || config.getItems().isEmpty()) {
            AppConfig.load(context);
        }
    }

    /**
     * 按启动信息跳转；null 或默认信息打开主页（已打开时提到前台）
     */
    public static void navigate(Activity activity, Bundle bundle) {
        // Only type "web" opens a page; a null bundle, "main" or any other type falls through to
        // the main screen.
        if (bundle != null && TYPE_WEB.equals(bundle.getString(KEY_TYPE))) {
            WebViewActivity.start(activity, bundle.getString(KEY_TITLE), bundle.getString(KEY_URL), false);
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and closes the
            // activities above it rather than creating a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }
}
