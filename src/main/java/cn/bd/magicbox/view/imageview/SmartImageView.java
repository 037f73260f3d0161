/*
 * Image view that shows a placeholder, then loads a bitmap over HTTP on a shared pool of three
 * daemon threads and sets it on the main thread. The url field is the shared state. setImageUrl
 * writes it before queuing the download, and setImageResource clears it. A posted result is
 * applied only while url still equals the requested address.
 */
package cn.bd.magicbox.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络图片：setImageUrl先显示默认图，后台下载解码后在主线程显示；失败时保留默认图。不做缓存。
 */
public class SmartImageView extends ImageView {

    /** 共用的下载线程(守护线程，不阻止进程退出) **/
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SmartImageView");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Bound to the main looper so bitmaps are set on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** 当前应显示的图片地址；下载完成时地址已变则丢弃结果 **/
    private String url;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setImageUrl(final String url, int fallbackRes) {
        setImageResource(fallbackRes);
        // Must come after setImageResource, which resets url to null; in the reverse order every
        // result would be discarded.
        this.url = url;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; a null result leaves the placeholder in place.
                final Bitmap bitmap = download(url);
                if (bitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The check runs on the main thread, where url is written, so a newer
                            // setImageUrl or setImageResource call wins over a late result.
                            if (url.equals(SmartImageView.this.url)) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    /** 直接设置图片时，之前未完成的下载不再显示 **/
    @Override
    public void setImageResource(int resId) {
        url = null;
        super.setImageResource(resId);
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Fifteen-second connect and read limits keep a stalled server from holding one of the
            // three threads indefinitely.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null for data that is not an image, which is handled like a
                // failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any error, including a malformed URL or an HTTP error status, yields null.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
