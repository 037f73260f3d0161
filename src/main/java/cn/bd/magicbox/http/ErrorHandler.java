package cn.bd.magicbox.http;

import org.apache.http.Header;

/**
 * 请求结果的接收者，由传输层在后台线程调用<br>
 */
public interface ErrorHandler {

    /** 收到应答（任意状态码） */
    void onResponse(int statusCode, Header[] headers, byte[] body);

    /** 请求失败，statusCode 为 0 表示没有应答 */
    void onError(int statusCode, Header[] headers, byte[] body, Throwable error);
}
