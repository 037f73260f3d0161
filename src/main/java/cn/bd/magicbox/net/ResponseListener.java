/*
 * Receives the outcome: error 0 for a parsed reply, 1 for a non-200 status, 2 for a parse failure.
 */
package cn.bd.magicbox.net;

public interface ResponseListener {
    void onResult(int error, ResponseData response);
}
