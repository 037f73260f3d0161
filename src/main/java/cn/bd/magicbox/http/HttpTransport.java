/*
 * Runs POST requests on a fixed pool of five threads that share one HttpClient. request wraps its
 * arguments in a RequestTarget, queues it and returns at once with an HttpResult around that
 * target. The outcome is delivered to the ErrorHandler on the pool thread.
 */
package cn.bd.magicbox.http;

import cn.bd.magicbox.util.NetworkUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * 在后台线程用 HttpClient 发送 POST 请求<br>
 */
public final class HttpTransport {

    private final HttpClient client;

    /**
     * At most five requests run at once; further ones wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(5);

    public HttpTransport() {
        DefaultHttpClient base = new DefaultHttpClient();
        HttpParams httpParams = NetworkUtil.configureHttpParams(base);
        // A thread-safe connection manager lets the pool threads share the client, and it reuses
        // the scheme registry and params of the configured base client.
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams,
                base.getConnectionManager().getSchemeRegistry()), httpParams);
    }

    public final HttpResult request(String url, Header[] headers, HttpEntity entity, String contentType, ErrorHandler handler) {
        RequestTarget target = new RequestTarget(client, url, headers, entity, contentType, handler);
        executor.execute(target);
        return new HttpResult(target);
    }
}
