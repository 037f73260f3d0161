/*
 * Lazily created shared sender that turns a RequestBody into an HttpEntity and passes it, with a
 * form-encoded content type, to its single HttpTransport.
 */
package cn.bd.magicbox.net;

import cn.bd.magicbox.http.ErrorHandler;
import cn.bd.magicbox.http.HttpResult;
import cn.bd.magicbox.http.HttpTransport;
import cn.bd.magicbox.http.RequestBody;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public final class RequestSender {

	private HttpTransport transport; 
	
	private static RequestSender instance = null;

	private RequestSender () {
		this.transport = new HttpTransport();
	}
	
	public static RequestSender getInstance() {
		if (instance == null)
			instance = new RequestSender();
		return instance;
	}
	
	/**
	 * Any failure while building the entity goes to the handler as error 0 with the throwable; the
	 * entity is then null and send still goes ahead with it.
	 */
	private static HttpEntity fetchEntity(RequestBody requestBody, ErrorHandler handler) {
		HttpEntity entity = null;
		try {
			if (requestBody != null)
				entity = requestBody.toEntity(handler);
		} catch (Throwable t) {
			if (handler != null)
				handler.onError(0, null, null, t);
			else
				t.printStackTrace();
		}
		return entity;
	}
	
	/**
	 * 发送请求
	 */
	public final HttpResult send(String url, Header[] headers, RequestBody requestBody, ErrorHandler handler) {
		HttpEntity entity = fetchEntity(requestBody, handler);
		return transport.request(url, headers, entity, "application/x-www-form-urlencoded", handler);
	}
	
}
