/*
 * Passes a request to the shared RequestSender and wraps its HttpResult in a one-slot SparseArray
 * under key 0.
 */
package cn.bd.magicbox.net;

import android.content.Context;
import android.util.SparseArray;

import cn.bd.magicbox.http.RequestBody;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

public final class HttpDispatcher {

    private static ExecutorService executor = Executors.newFixedThreadPool(5);
    
    public static SparseArray dispatch(final Context context, final String uri, final Header[] headers, final RequestBody requestBody, final ResultCallback callback) {
        // With a null context nothing is sent and the array stays empty, so the callback is never
        // called.
        SparseArray array = new SparseArray(1);
        if (context != null) {
            array.append(0, RequestSender.getInstance().send(uri, headers, requestBody, new ForwardingCallback(callback)));
        }
        return array;
    }
    
}
