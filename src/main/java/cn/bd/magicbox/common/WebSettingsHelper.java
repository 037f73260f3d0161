/*
 * Singleton whose apply sets UTF-8 as the default text encoding on the given WebView settings.
 */
package cn.bd.magicbox.common;

import android.webkit.WebSettings;

/**
 * WebView的公共设置
 */
public final class WebSettingsHelper {
    private static final WebSettingsHelper INSTANCE = new WebSettingsHelper();

    private WebSettingsHelper() {
    }

    public static WebSettingsHelper getInstance() {
        return INSTANCE;
    }

    public final void apply(final WebSettings settings) {
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
