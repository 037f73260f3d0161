package cn.bd.magicbox.net;

/**
 * 接口请求返回公共 data 属性
 */
public final class ResponseData {

	/** 返回代码 */
	public int code;
	
	/** 返回消息 */
	public String message;
	
	/**时间*/
	public int timestamp;
	
	/**会话*/
	public String sessionKey;
	
	/**
	 * 处理结果的数据
	 */
	public Object data;
	
	public static ResponseData createFailure() {
		ResponseData response = new ResponseData();
		response.code = -1;
		response.data = "";
		return response;
	}
	
}
