/*
 * Posted to report a parse failure. It gives the listener captured at construction error 2 with a
 * failure response, so clearing handler.listener right after posting does not cancel the call.
 */
package cn.bd.magicbox.net;

final class ErrorRunnable implements Runnable {

	final ResponseHandler handler;

	/** 投递时的监听者：ParseThread 投递后即清空 handler.listener */
	final ResponseListener listener;

	ErrorRunnable(ResponseHandler handler) {
		this.handler = handler;
		this.listener = handler.listener;
	}

	@Override
	public final void run() {
		if (listener != null) {
			listener.onResult(2, ResponseData.createFailure()); // 2表示数据解析错误
		}
	}
	
}
