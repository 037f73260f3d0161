/*
 * Turns the byte bodies delivered by BinaryResponseHandler into strings. The final onSuccess and
 * onFailure decode the body with the handler's charset and pass the text to onSuccessText or
 * onFailureText, which subclasses implement. The only public constructor sets the charset to
 * UTF-8, so every subclass starts with that encoding.
 */
package cn.bd.magicbox.http;

import cn.bd.magicbox.util.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * A response handler for which the response will be interpreted as string
 *
 * set of convenient onSuccess and onFailure handler callback with [statusCode and String response body]<br>
 * <br>
 *
 */
public abstract class BaseResponseCallback extends BinaryResponseHandler {

    /**
     * Creates a new BaseResponseCallback with default charset "UTF-8"
     */
    public BaseResponseCallback() {
        this("UTF-8");
    }

    /**
     * Creates a new BaseResponseCallback
     *
     * @param encoding the charset to be used for the callback response
     */
    private BaseResponseCallback(String encoding) {
        super();
        setCharset(encoding);
    }

    /**
     * Returns null both for a null body and for a charset the platform does not support, so the
     * text callbacks must accept null; an empty array gives an empty string.
     */
    private static String decodeBody(byte[] body, String encoding) {
        String responseString = null;
        if (body != null) {
            try {
                responseString = new String(body, encoding);
            } catch (UnsupportedEncodingException e) {
                LogUtil.error("TextHttpResponseHandler", "Encoding response into string failed", e);
            }
        }
        return responseString;
    }

    /**
     * Fired when a request returns successfully, override to handle in your own
     * code
     *
     * @param statusCode   the status code of the response
     * @param responseBody the body of the response
     */
    public abstract void onSuccessText(int statusCode, String responseBody);

    /**
     * Fired when a request returns Error, override to handle in your own code
     *
     * @param statusCode   the status code of the response
     * @param responseBody the response body, if any
     */
    public abstract void onFailureText(int statusCode, String responseBody);

    @Override
    public final void onSuccess(int statusCode, byte[] responseBody) {
        // The charset is fetched through getCharset on each response rather than being captured
        // once at construction.
        onSuccessText(statusCode, decodeBody(responseBody, getCharset()));
    }

    @Override
    public final void onFailure(int statusCode, byte[] responseBody) {
        // Failures take the same decoding path, so an error body arrives as text too, or as null
        // when there is no body.
        onFailureText(statusCode, decodeBody(responseBody, getCharset()));
    }

}
