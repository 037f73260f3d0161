/*
 * WebView subclass that applies a fixed set of settings when built, attaches a cookie string
 * before every loadUrl, and hands file-chooser results back to the page. initConfigs turns on
 * JavaScript, DOM storage, databases, file access and an 8 MB app cache in the app's private cache
 * directory. It also picks the cache mode from network availability at that moment.
 * initViewListener must be called with the hosting Activity to install the client, download and
 * chrome handlers. The Activity must forward onActivityResult here so a pending upload callback
 * gets its answer, and must call onDestroy to detach and release the view.
 */
package cn.bd.magicbox.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.bd.magicbox.AppContext;
import cn.bd.magicbox.common.FileChooser;
import cn.bd.magicbox.common.WebSettingsHelper;
import cn.bd.magicbox.util.LogUtil;
import cn.bd.magicbox.util.NetworkUtil;

import java.io.File;

public class WebExtendView extends WebView {
    /**
     * Package-private and never assigned in this class. It answers results for request code 1024,
     * and onDestroy flushes it.
     */
    FileChooser mUploadHandler;
    /**
     * Answers results for every other request code. It is cleared after one answer, so each
     * pending callback receives at most one value.
     */
    ValueCallback mUploadMessage;
    static final String TAG = WebView.class.getSimpleName();
    WebStatusListener listener;
    boolean isLoadError = false;

    /**
     * The single cookie string that loadUrl sets for each URL before loading it.
     */
    private String cookies = "srctype=android";
    
    public WebExtendView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initConfigs(context);
    }
    
    public WebExtendView(final Context context) {
        this(context, null);
    }
    
    /**
     * The cache mode is chosen only once, here. With a network, pages load normally; without one,
     * cached copies are used before the network. The mode does not change if connectivity changes
     * later.
     */
    private void initConfigs(final Context context) {
        WebSettings ws = getSettings();

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettingsHelper.getInstance().apply(ws);
        ws.setDisplayZoomControls(false);
        ws.setAllowFileAccess(true);
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // 缩放
        ws.setBuiltInZoomControls(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setAppCacheEnabled(true);
        // 调整图片至适合网页大小
        ws.setUseWideViewPort(true);
        // 页面自适应屏幕
        ws.setLoadWithOverviewMode(true);
        // 支持缩放
        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(true);
     // 缓存大小
        ws.setAppCacheMaxSize(1024 * 1024 * 8);
        ws.setAppCachePath(AppContext.getApp().getDir("cache", Context.MODE_PRIVATE)
                .getPath());

        ws.setAllowFileAccess(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        if (NetworkUtil.isConnected(getContext())) {
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        
    }

    /**
     * 同步cook.
     * 
     * @param url 服务器地址
     */
    private void synCookies(final String url, final String cookiesValue) {
        // CookieSyncManager.createInstance must run before getInstance is used below. sync then
        // writes the cookie set for url to storage.
        LogUtil.d(TAG, "synCookies:" + url);
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        LogUtil.d(TAG, "cookie:" + cookiesValue);
        cookieManager.setCookie(url, cookiesValue);
        CookieSyncManager.getInstance().sync();
        // 不记录完整的cookie内容，其中可能包含会话信息
        LogUtil.d(TAG, "cookie synced");
    }

    /**
     * Deletes the same private cache directory that initConfigs set as the app cache path,
     * recursing through deleteFile.
     */
    public void clearWebViewCache() {
        String path = AppContext.getApp().getDir("cache", Context.MODE_PRIVATE)
                .getPath();
        File file = new File(path);
        if (file.exists()) {
            deleteFile(file);
        }
    }

    /**
     * Works depth-first: it empties a directory before deleting the directory itself, because
     * File.delete fails on a non-empty directory. The results of delete are ignored.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            // Also runs for plain files, where the second delete on a file already removed just
            // returns false.
            file.delete();
        }
    }

    public void initViewListener(Activity activity) {
        setWebViewClient(new ExtendWebViewClient(this));
        setDownloadListener(new ExtendDownloadListener(this, activity));
        setWebChromeClient(new ExtendChromeClient(this, activity));
    }

    /**
     * Any cookie failure is swallowed, so loading always goes ahead. The cookie is set for url
     * exactly as given, while the address actually loaded is whatever AppContext.actualUrl returns for it.
     */
    @Override
    public void loadUrl(String url) {
        try {
            synCookies(url, cookies);
        } catch (Exception e) {
        }
        super.loadUrl(AppContext.actualUrl(url));
    }

    // for UpLoad File
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 1024 marks a request served by mUploadHandler. Every other code is treated as a
        // result for mUploadMessage.
        if (requestCode == 1024) {

            if (mUploadHandler != null) {
                mUploadHandler.onActivityResult(resultCode, intent);
            }
        } else {

            if (mUploadMessage == null)
                return;
            // A cancelled result or one without data gives null. Null is still delivered below, so
            // the page's chooser is released.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            // From API 19 on, a document URI becomes a file URI. A document id such as image:42 is
            // split at the colon, and 42 is looked up as a MediaStore image _ID. If the file at
            // its DATA path exists, result becomes a file URI for that path.
            if (result != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String path = "";
                try {
                    if (DocumentsContract.isDocumentUri(getContext(), result)) {
                        String wholeID = DocumentsContract.getDocumentId(result);
                        String id = wholeID.split(":")[1];
                        String[] column = {MediaStore.Images.Media.DATA};
                        String sel = MediaStore.Images.Media._ID + "=?";

                        Cursor cursor = getContext().getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel,
                                new String[]{id}, null);
                        int columnIndex = cursor.getColumnIndex(column[0]);
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(columnIndex);
                            File file = new File(path);
                            if (file.exists()) {
                                result = Uri.fromFile(new File(path));
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    LogUtil.d(TAG, "Exception:" + e.getMessage());
                }
            }
            // A content URI under the external images table is resolved the same way through its
            // DATA column. If the lookup fails, the content URI is passed on unchanged.
            if (result != null
                    && result.toString().startsWith(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                try {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = MediaStore.Images.Media.query(getContext().getContentResolver(),
                            result, proj);
                    String path = "";
                    if (cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndex(proj[0]);
                        path = cursor.getString(column_index);
                        File file = new File(path);
                        if (file.exists()) {
                            result = Uri.fromFile(new File(path));
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    LogUtil.d(TAG, "Exception:" + e.getMessage());
                }
            }
            // Cleared after delivery, so a later result with no pending request returns early
            // above.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    /**
     * A pending mUploadHandler first gets RESULT_CANCELED with no data, so the page is not left
     * waiting. The view then leaves its parent before its cache is cleared and it is destroyed.
     */
    public void onDestroy() {
        if (mUploadHandler != null && !mUploadHandler.isResultReceived()) {
            mUploadHandler.onActivityResult(Activity.RESULT_CANCELED, null);
            mUploadHandler = null;
        }
        ViewGroup extendParent = (ViewGroup) getParent();
        extendParent.removeView(this);
        removeAllViews();
        clearCache(true);
        freeMemory();
        destroy();
    }

    public void setOnWebViewStatusListener(WebStatusListener listener) {
        this.listener = listener;
    }

}
