/*
 * Fills an update record from a JSON object: the server's version, download url and description,
 * plus this app's package name, a display hint and the time the record was parsed.
 */
package cn.bd.magicbox.update.model;

import cn.bd.magicbox.AppContext;
import cn.bd.magicbox.abs.BaseParser;
import cn.bd.magicbox.util.AppUtil;
import cn.bd.magicbox.util.UrlUtil;

import org.json.JSONObject;

public final class UpdateInfo extends BaseParser {
	public String packageName;
	public String version;
	public String hint;
	public String url;
	public String desc;
	public int needUpdate;
	public long checkTime;

	public final void parse(final Object jo) {
		final JSONObject data = (JSONObject) jo;
		packageName = AppContext.getAppContext().getPackageName();
		// optString yields an empty string for a missing key, so version is never null in the
		// comparison below.
		version = data.optString("version");
		hint = "\u65b0\u7248\u672c\uff1a" + version;
		checkTime = System.currentTimeMillis();
		url = data.optString("url");
		desc = data.optString("desc");
		// This is plain string order, ignoring case: "2.1" against an installed "2.0" gives a
		// positive result, and with a url that passes isValidUrl needUpdate becomes 1. Any other
		// case gives 0.
		needUpdate = version.compareToIgnoreCase(AppUtil.getVersionName(AppContext.getAppContext())) > 0
				&& UrlUtil.isValidUrl(url) ? 1 : 0;
	}
}
