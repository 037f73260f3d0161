/*
 * Parses a response body on its own thread and decides which outcome to post back through the
 * ResponseHandler. A JSON object goes on to ParsedDataRunnable. A JSON array, plain text, a null
 * body or malformed JSON each post an ErrorRunnable instead.
 */
package cn.bd.magicbox.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class ParseThread extends Thread {

	final String responseBody;
	final ResponseHandler handler;

	ParseThread(ResponseHandler handler, String responseBody) {
		this.handler = handler;
		this.responseBody = responseBody;
	}

	@Override
	public final void run() {
		try {
			String responseBody = this.responseBody;
			Object data = null;
			if (responseBody != null) {
				responseBody = responseBody.trim();
				
				// Only bodies that look like JSON are tokenized; anything else stays a String and
				// takes the error path below.
				if (responseBody.startsWith("{") || responseBody.startsWith("[")) {
					data = new JSONTokener(responseBody).nextValue();
				}
				else {
					data = responseBody;
				}
			}
			
			if (data instanceof JSONObject) {
				handler.post(new ParsedDataRunnable(this, data));
			} else if (data instanceof JSONArray) {
				handler.post(new ErrorRunnable(this.handler));
				// Cleared after posting so no later path can call the listener again; the posted
				// ErrorRunnable already holds its own reference.
				if (this.handler.listener != null) {
					this.handler.listener = null;
				}
			} else {
				handler.post(new ErrorRunnable(this.handler));
				if (this.handler.listener != null) {
					this.handler.listener = null;
				}
			}

		} catch (JSONException exception) {
			exception.printStackTrace();
			handler.post(new ErrorRunnable(this.handler));
			if (this.handler.listener != null) {
				this.handler.listener = null;
			}
		}
	}
}
