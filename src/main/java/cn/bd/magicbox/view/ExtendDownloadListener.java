/*
 * Hands each web download to whatever app handles an ACTION_VIEW intent for its URL instead of
 * downloading inside the app; the user agent, MIME type and size are not used.
 */
package cn.bd.magicbox.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的下载链接交给系统打开
 */
final class ExtendDownloadListener implements DownloadListener {
    final Activity activity;

    ExtendDownloadListener(final WebExtendView webView, final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(final String url, final String userAgent,
            final String contentDisposition, final String mimetype, final long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
