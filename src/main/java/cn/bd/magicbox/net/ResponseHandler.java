/*
 * Receives the raw reply and routes it: status 200 starts a ParseThread, and any other status
 * gives the listener error 1 at once. The Handler is created in the constructor, so it posts to
 * the looper of the thread that built this object, which must have one. post lets ParseThread,
 * which has no looper, still queue work onto that thread.
 */
package cn.bd.magicbox.net;

import android.os.Handler;
import android.os.Looper;

import cn.bd.magicbox.util.LogUtil;

public final class ResponseHandler implements ResultCallback {

	private Handler handler;
	
	/** 请求 */
	final BaseRequest request;
	
	/** 请求监听者 */
	ResponseListener listener;

	public ResponseHandler(BaseRequest request, ResponseListener listener) {
		this.request = request;
		handler = new Handler();
		this.listener = listener;
	}

	protected final void post(Runnable task) {
		boolean handlerThread = false;
		// A thread without a looper gets a temporary one, which is quit after posting; the task
		// itself still goes to the Handler's own looper.
		if (Looper.myLooper() == null) {
			handlerThread = true;
		}
		
		if (handlerThread) {
			Looper.prepare();
		}
		
		if (task != null) {
			handler.post(task);
		}

		if (handlerThread) {
			Looper.myLooper().quit();
		}
	}

	@Override
	public final void onResponse(int state, String text) {
		LogUtil.print(BaseRequest.TAG, "response:" + text);
		
		if (state == 200) {
			(new ParseThread(this, text)).start();
		} else if (listener != null) {
			listener.onResult(1, ResponseData.createFailure()); // 1表示网络请求错误
			listener = null;
		}
	}
	
}
