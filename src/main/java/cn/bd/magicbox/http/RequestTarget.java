/*
 * One POST request run by the transport's pool. It builds the request from the url, headers,
 * content type and body, executes it, reads the whole reply into bytes and passes it to the
 * ErrorHandler on the pool thread. Any throwable becomes onError with status 0, or is printed when
 * there is no handler. isValid reports, through a volatile flag that other threads can see,
 * whether run has finished, whatever the outcome.
 */
package cn.bd.magicbox.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

/**
 * 一个正在执行的 POST 请求，执行完后 isValid() 为 true<br>
 */
public final class RequestTarget implements Runnable {

    private final HttpClient client;
    private final String url;
    private final Header[] headers;
    private final HttpEntity entity;
    private final String contentType;
    private final ErrorHandler handler;
    private volatile boolean finished;

    RequestTarget(HttpClient client, String url, Header[] headers, HttpEntity entity, String contentType, ErrorHandler handler) {
        this.client = client;
        this.url = url;
        this.headers = headers;
        this.entity = entity;
        this.contentType = contentType;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            HttpPost post = new HttpPost(url);
            if (headers != null) {
                // Null headers and headers with null values are skipped instead of being sent.
                for (int i = 0; i < headers.length; i++) {
                    // BaseRequest 加入的 Authorization 头值为 null，跳过
                    if (headers[i] != null && headers[i].getValue() != null)
                        post.addHeader(headers[i]);
                }
            }
            // setHeader replaces any Content-Type taken from headers, and with the header present
            // HttpClient does not add the entity's own type.
            if (contentType != null)
                post.setHeader("Content-Type", contentType);
            if (entity != null)
                post.setEntity(entity);
            HttpResponse response = client.execute(post);
            HttpEntity body = response.getEntity();
            // The whole body is read into memory; a reply without an entity is passed on as null.
            byte[] bytes = body == null ? null : EntityUtils.toByteArray(body);
            // Every status code reaches onResponse, and the handler decides what counts as
            // success.
            if (handler != null)
                handler.onResponse(response.getStatusLine().getStatusCode(), response.getAllHeaders(), bytes);
        } catch (Throwable t) {
            if (handler != null)
                handler.onError(0, null, null, t);
            else
                t.printStackTrace();
        } finally {
            // Set in finally so isValid turns true after success and failure alike.
            finished = true;
        }
    }

    public final boolean isValid() {
        return finished;
    }
}
