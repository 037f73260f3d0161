/*
 * Thread that sends one GET to a report url with its own HttpClient and discards the reply.
 */
package cn.bd.magicbox.ads.track;

import cn.bd.magicbox.util.LogUtil;
import cn.bd.magicbox.util.NetworkUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 上报广告展示：请求上报地址，丢弃返回内容
 */
class ImpressionTask extends Thread {
    private final String url;

    ImpressionTask(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        HttpClient client = new DefaultHttpClient();
        // Applies the app's shared connection settings before the request is sent.
        NetworkUtil.configureHttpParams(client);
        try {
            HttpResponse response = client.execute(new HttpGet(url));
            // Reading the body to its end releases the connection; a reply without an entity
            // throws here and ends up in the log.
            response.getEntity().consumeContent();
        } catch (Exception e) {
            // Failures are only logged and not retried.
            LogUtil.error(getClass().getSimpleName(), "report failed: " + url, e);
        } finally {
            // Each task has its own client, so shutting its manager down here closes its
            // connections after success and failure alike.
            client.getConnectionManager().shutdown();
        }
    }
}
