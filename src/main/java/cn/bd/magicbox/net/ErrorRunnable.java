package cn.bd.magicbox.net;

final class ErrorRunnable implements Runnable {

	final ResponseHandler handler;

	ErrorRunnable(ResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		if (handler.listener != null) {
			handler.listener.onResult(2, ResponseData.createFailure()); // 2表示数据解析错误
		}
	}
	
}
