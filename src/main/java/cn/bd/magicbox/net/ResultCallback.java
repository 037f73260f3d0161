package cn.bd.magicbox.net;

public interface ResultCallback {

	/**
	 * 请求处理结果回调
	 * 
	 * @param state		状态码
	 * @param data		返回的数据
	 */
	void onResponse(int state, String data);
	
}
