/*
 * Sets up one update download and hands a DownloadTask to a shared executor. All instances share
 * one HttpClient built on a thread-safe connection manager, and the executor has a single thread,
 * so downloads run one after another in submission order. The task reads this object's fields, and
 * listener notices reach the main thread through a lazily created handler.
 */
package cn.bd.magicbox.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.bd.magicbox.util.FileUtil;
import cn.bd.magicbox.util.LogUtil;
import cn.bd.magicbox.util.NetworkUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * 下载<br>
 */
public class Downloader {
    /**
     * 下载实例
     */
    static HttpClient        httpClient;

    /**
     * 下载线程池
     */
    private static ExecutorService executor = null;

    static {
        // 创建线程安全的HttpClient
        httpClient = new DefaultHttpClient();
        // The first client only supplies configured params and its scheme registry, which then
        // build the thread-safe client that replaces it.
        HttpParams httpParams = NetworkUtil.configureHttpParams(httpClient);
        ClientConnectionManager conMgr = httpClient.getConnectionManager();
        httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(
                httpParams, conMgr.getSchemeRegistry()), httpParams);

        // 线程池 固定大小为1
        executor = Executors.newFixedThreadPool(1);
    }

    /**
     * 上下文<br>
     */
    Context          context;

    /**
     * 下载地址<br>
     */
    String           url;

    /**
     * 保存地址<br>
     */
    String           savePath;

    /**
     * 是否强制更新<br>
     */
    boolean          force;

    /**
     * 下载监听<br>
     */
    DownloadListener listener;

    /**
     * 主线程处理器<br>
     */
    Handler          handler;

    /**
     * 构造函数生成实例<br>
     * 
     * @param context 上下文
     * @param url 下载地址
     * @param savePath 保存路径
     * @param force 是否强制更新
     */
    public Downloader(Context context, String url, String savePath,
            boolean force) {
        // 设置上下文
        this.context = context.getApplicationContext();
        this.url = url;
        this.savePath = savePath;
        this.force = force;
    }

    /**
     * 设置主线程处理器<br>
     */
    final void ensureHandler() {
        // The handler is created only when a notice must cross threads, and it binds to the main
        // looper whatever thread calls this.
        if (handler == null) {
            // 获取主线程的looper
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 判断是否是主线程<br>
     * 
     * @return true 是主线程 false 不是主线程
     */
    static boolean isMainThread() {
        // 获取当前线程自有looper
        Looper myLooper = Looper.myLooper();
        // Threads without a looper, such as executor workers, get null from myLooper and so count
        // as not main.
        return (null != myLooper && myLooper == Looper.getMainLooper());
    }

    /**
     * 设置失败状态<br>
     */
    final void notifyFailure() {

        LogUtil.trace();
        // Off the main thread the failure is posted through FailureRunnable instead of calling the
        // listener here.
        if (!isMainThread()) {
            ensureHandler();
            handler.post(new FailureRunnable(this));
            return;
        }
        // On the main thread onFailure is followed by onComplete, the same order the success path
        // uses.
        if (null != listener) {
            listener.onFailure();
            listener.onComplete();
        }
    }

    /**
     * 下载开始<br>
     * 
     */
    public final void start() {

        // An empty URL returns quietly, with neither a start nor a failure notice.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        LogUtil.trace();
        LogUtil.trace();
        if (!isMainThread()) {
            ensureHandler();
            handler.post(new StartRunnable(this));

        } else {
            if (null != listener) {
                // 下载开始
                listener.onStart();
            }
        }

        // 文件尺寸计算
        long length = FileUtil.trimLastByte(savePath);
        // The result of trimLastByte becomes the task's resume offset; a negative value is treated
        // as failure and no task is queued.
        if (length < 0) {
            // 处理主线程结果
            notifyFailure();
        } else {
            // The task runs later on the executor thread, so start returns before any network work
            // begins.
            executor.execute(new DownloadTask(this, length));
        }
    }

    /**
     * 设置监听<br>
     * 
     * @param listener listener
     */
    public final void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
