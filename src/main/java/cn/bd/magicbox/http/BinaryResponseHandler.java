/*
 * Turns transport callbacks, which arrive on a background thread, into onSuccess or onFailure
 * calls on the looper of the thread that created the handler. Status codes 200 to 299 count as
 * success. Any other code, and every error, goes to onFailure with whatever body came back. The
 * charset is only stored for subclasses to read.
 */
package cn.bd.magicbox.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

/**
 * 以字节数组交付应答，回调在创建它的线程的 looper 上执行<br>
 */
public abstract class BinaryResponseHandler implements ErrorHandler {

    /**
     * Made at construction, so the handler must be created on a thread that has a looper;
     * elsewhere Looper.myLooper() is null and construction fails.
     */
    private final Handler handler = new Handler(Looper.myLooper());

    private String charset = "UTF-8";

    public final void setCharset(String charset) {
        this.charset = charset;
    }

    public final String getCharset() {
        return charset;
    }

    public abstract void onSuccess(int statusCode, byte[] responseBody);

    public abstract void onFailure(int statusCode, byte[] responseBody);

    @Override
    public final void onResponse(int statusCode, Header[] headers, byte[] body) {
        // Under this rule 204 succeeds, while 304 and 404 go to onFailure.
        deliver(statusCode >= 200 && statusCode < 300, statusCode, body);
    }

    @Override
    public final void onError(int statusCode, Header[] headers, byte[] body, Throwable error) {
        // A request that got no reply arrives here with status 0 and a null body.
        if (error != null)
            error.printStackTrace();
        deliver(false, statusCode, body);
    }

    private void deliver(final boolean success, final int statusCode, final byte[] body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success)
                    onSuccess(statusCode, body);
                else
                    onFailure(statusCode, body);
            }
        });
    }
}
