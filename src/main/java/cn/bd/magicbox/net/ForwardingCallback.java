/*
 * Adapts the HTTP layer's text callbacks to a ResultCallback. Success and failure both forward the
 * status code and body unchanged, so the receiver must tell them apart by the code, as
 * ResponseHandler does by checking for 200.
 */
package cn.bd.magicbox.net;

import cn.bd.magicbox.http.BaseResponseCallback;

final class ForwardingCallback extends BaseResponseCallback {

    final ResultCallback callback;

    ForwardingCallback(ResultCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onSuccessText(int responseCode, String responseBody) {
        if (callback != null) {
            callback.onResponse(responseCode, responseBody);
        }
    }

    @Override
    public final void onFailureText(int responseCode, String responseBody) {
        if (callback != null) {
            callback.onResponse(responseCode, responseBody);
        }
    }
}
