/*
 * Connects web page file inputs to FileChooser. The newer onShowFileChooser callback is adapted to
 * the single-Uri form and routed through openFileChooser. openFileChooser stores a new FileChooser
 * on the web view's mUploadHandler and opens it.
 */
package cn.bd.magicbox.view;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.bd.magicbox.common.FileChooser;

/**
 * 网页的文件上传: 用FileChooser选择文件, 结果交回页面
 */
final class ExtendChromeClient extends WebChromeClient {
    final WebExtendView webView;
    final Activity activity;

    ExtendChromeClient(final WebExtendView webView, final Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    /**
     * API 21以上
     */
    @Override
    public final boolean onShowFileChooser(final WebView view,
            final ValueCallback<Uri[]> filePathCallback, final FileChooserParams params) {
        String[] types = params.getAcceptTypes();
        // Only the first accept type is used; an absent or empty list becomes an empty string.
        String acceptType = types != null && types.length > 0 ? types[0] : "";
        // The capture mode is passed on as the string camera or filesystem.
        String capture = params.isCaptureEnabled() ? "camera" : "filesystem";
        openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                // A null result is passed on as null, and one picked Uri becomes a one-element
                // array, so at most one file is ever returned.
                filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            }
        }, acceptType, capture);
        // Returning true tells WebView that this code will answer filePathCallback.
        return true;
    }

    /**
     * API 16-20
     */
    public final void openFileChooser(final ValueCallback<Uri> uploadMsg,
            final String acceptType, final String capture) {
        // Each call replaces any earlier handler stored on the view.
        webView.mUploadHandler = new FileChooser(activity);
        webView.mUploadHandler.open(uploadMsg, acceptType, capture);
    }
}
