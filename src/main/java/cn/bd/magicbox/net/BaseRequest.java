/*
 * Base for the app's API requests: a subclass adds parameters with putParam and turns the response
 * payload into its own object in parseData. execute adds the device headers and, if enabled,
 * common parameters. It then logs the request and hands it to HttpDispatcher with a
 * ResponseHandler that parses the reply and calls the listener. getErrorMessage and showError turn
 * the error code and response given to that listener into text for the user.
 */
package cn.bd.magicbox.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.bd.magicbox.http.RequestBody;
import cn.bd.magicbox.util.DeviceUtil;
import cn.bd.magicbox.util.LogUtil;
import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.util.ToastUtil;
import cn.bd.magicbox.util.UrlUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public abstract class BaseRequest implements Executable {

	static final String TAG = BaseRequest.class.getSimpleName();
	
	private RequestSender sender;

	private List headers;

	private RequestBody params;
	
	/**
	 * Held weakly so a pending request does not keep its context alive; if it has been collected
	 * by execute time, HttpDispatcher receives null and sends nothing.
	 */
	private WeakReference contextRef;

	private boolean useCommonParams;
	
	/** 实际请求的url */
	String url;
	
	/** 原始传进来的url */
	private String originalUrl;
	
	private String extra;

	/**
	 * Error 0 means a reply arrived: text comes only when response.code is non-zero, from the
	 * server message or, if that is empty, from errorMessageId. 1 and 2 map to the network and
	 * protocol strings; any other value uses errorMessageId. Example: error 0 with code 0 returns
	 * null.
	 */
	public static String getErrorMessage(Context context, int error, ResponseData response, int errorMessageId) {
		String text = null;
		if (error == 0) {
			if (response != null && response.code != 0) {
				if (!TextUtils.isEmpty(response.message))
					text = response.message;
				else
					text = ResourceUtil.getString(context, errorMessageId);
			}
		} else if (error == 1) {
			text = ResourceUtil.getStringByName(context, "error_net");
		} else if (error == 2) {
			text = ResourceUtil.getStringByName(context, "error_protocol");
		} else {
			text = ResourceUtil.getString(context, errorMessageId);
		}
		return text;
	}
	
	/**
	 * 输出请求参数
	 */
	private void logRequest() {
		LogUtil.print(TAG, "request url：" + url);
		LogUtil.print(TAG, "request headers:");
		for (int i = 0; i < headers.size(); i++)
			LogUtil.print(TAG, ((Header)headers.get(i)).getName() + ":" + ((Header)headers.get(i)).getValue());
		LogUtil.print(TAG, "request params：" + params);
	}
	
	/**
	 * Returns whether a toast was shown; a successful reply gives null text, so nothing is shown
	 * and false is returned.
	 */
	public static boolean showError(Context context, int error, ResponseData response, int errorMessageId) {
		String text = getErrorMessage(context, error, response, errorMessageId);
		if (text == null)
			return false;
		ToastUtil.showToast(context, text);
		return true;
	}
	
	public BaseRequest(Context context, String baseUrl) {
		sender = RequestSender.getInstance();
		headers = new ArrayList();
		params = new RequestBody();
		extra = null;
		useCommonParams = true;
		contextRef = new WeakReference<Context>(context);
		url = baseUrl;
		originalUrl = baseUrl;
	}
	
	protected abstract Object parseData(Object obj);
	
	@Override
	public final SparseArray execute(ResponseListener listener) {
		// 设置 Authorization 头
		headers.add(new BasicHeader("Authorization", null));
		
		// 设置设备id
		String deviceId = DeviceUtil.getDeviceId();
		headers.add(new BasicHeader("imei", deviceId));
		
		// 添加公共请求参数
		if (useCommonParams) {
			putParam("ware", Build.VERSION.RELEASE);
			// Goes through the Integer overload, so the value is sent as plain decimal text
			// without URL encoding.
			putParam("apilevel", Integer.valueOf(Build.VERSION.SDK_INT));
			putParam("openid", DeviceInfo.getOpenId());
			putParam("format", "json");
		}

		// 将请求参数输出
		logRequest();
		
		// Sized to the list so toArray fills this array in place.
		BasicHeader[] headerArray = new BasicHeader[headers.size()];
		ResponseHandler handler = new ResponseHandler(this, listener);
		// The returned SparseArray holds the transport result under key 0, or is empty when the
		// context has been collected.
		return HttpDispatcher.dispatch((Context)contextRef.get(), url, (Header[]) headers.toArray(headerArray), params, handler);
	}

	protected final void putParam(String key, Integer value) {
		params.put(key, value.toString());
	}

	/**
	 * String values are URL-encoded before they enter the body.
	 */
	protected final void putParam(String key, String value) {
		params.put(key, UrlUtil.encode(value));
	}
	
}
