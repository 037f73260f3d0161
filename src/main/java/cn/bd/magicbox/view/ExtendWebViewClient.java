/*
 * Tracks each page load's outcome in WebExtendView's isLoadError flag and reports it to the view's
 * listener. onPageStarted clears the flag, and onReceivedError sets it and reports the failing
 * URL. onPageFinished calls onRetry only when no error was seen.
 */
package cn.bd.magicbox.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载状态转发给WebExtendView的WebStatusListener<br>
 * 链接由WebView自己加载(默认的shouldOverrideUrlLoading)
 */
final class ExtendWebViewClient extends WebViewClient {
    final WebExtendView webView;

    ExtendWebViewClient(final WebExtendView webView) {
        this.webView = webView;
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Clearing the flag here keeps an error from a previous page from suppressing the success
        // report of the next one.
        webView.isLoadError = false;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        if (!webView.isLoadError && webView.listener != null) {
            // onRetry serves as the success notification; a load that failed also reaches
            // onPageFinished, but the flag filters it out.
            webView.listener.onRetry();
        }
    }

    /**
     * 主框架加载失败(新版WebView的onReceivedError对主框架也会调用这里)
     */
    @Override
    public final void onReceivedError(final WebView view, final int errorCode,
            final String description, final String failingUrl) {
        webView.isLoadError = true;
        if (webView.listener != null) {
            webView.listener.onReceivedError(failingUrl);
        }
    }
}
