/*
 * Runs on the handler's thread and fills a ResponseData from the reply's ret, msg, timestamp and
 * skey fields. It asks the request to parse the payload when ret is 0. It then reports to the
 * listener once and clears it.
 */
package cn.bd.magicbox.net;

import org.json.JSONObject;

final class ParsedDataRunnable implements Runnable {

	final Object data;
	final ParseThread parser;

	ParsedDataRunnable(ParseThread parser, Object data) {
		this.parser = parser;
		this.data = data;
	}

	@Override
	public final void run() {

		ResponseHandler handler = parser.handler;
		JSONObject jsonObj = (JSONObject) data;

		ResponseData response = new ResponseData();
		// optInt yields 0 when "ret" is missing, so a reply without it counts as success.
		response.code = jsonObj.optInt("ret");
		response.message = jsonObj.optString("msg");
		response.timestamp = jsonObj.optInt("timestamp");
		response.sessionKey = jsonObj.optString("skey");

		if (response.code == 0) {
			try {
				// For this one endpoint the whole object is parsed; every other url passes only
				// its "data" field, which is null if absent.
				if (handler.request.url.equals("https://www.portal.example/api/statuses/appse.php")) {
					response.data = handler.request.parseData(jsonObj);
				}
				else {
					response.data = handler.request.parseData(jsonObj.opt("data"));
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				
				if (handler.listener != null) {
					handler.listener.onResult(2, ResponseData.createFailure());
					handler.listener = null;
				}
				return;
			}
		}
		
		// A non-zero ret skips parsing and still arrives as error 0, with data left null and the
		// server message kept for getErrorMessage.
		if (handler.listener != null) {
			handler.listener.onResult(0, response);
			handler.listener = null;
		}
	}
}
