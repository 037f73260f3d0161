/*
 * Fills placeholders in ad tracking URLs and sends them. Impression and click URLs go through the
 * same steps: {time}, {codeid}, {appid}, {resolution} and {uid} are replaced, the result is
 * logged, and it is handed to its own task, which is then started. Null or empty URLs, as
 * UrlUtil.isEmpty judges them, are skipped.
 */
package cn.bd.magicbox.ads.track;

import cn.bd.magicbox.AppContext;
import cn.bd.magicbox.net.DeviceInfo;
import cn.bd.magicbox.util.DeviceUtil;
import cn.bd.magicbox.util.DisplayUtil;
import cn.bd.magicbox.util.LogUtil;
import cn.bd.magicbox.util.UrlUtil;

public final class AdTracker {

	public static void reportImpression(String url) {
		if (!UrlUtil.isEmpty(url)) {
			String actual = url;
			String time = System.currentTimeMillis() + "";
			// Dropping the last three digits of the millisecond clock gives whole seconds, so
			// 1234567890123 becomes "1234567890".
			time = time.substring(0, time.length() - 3);
			actual = actual.replaceAll("\\{time\\}", time);
			// 上报设备
			String codeid = "";
			// The codeid value is the device id followed directly by the IP number, with no
			// separator.
			codeid += DeviceUtil.readDeviceId(AppContext.getContext());
			codeid += DeviceUtil.getIpLong(AppContext.getContext());
			// The replacement text goes through replaceAll's replacement syntax, in which '$' and
			// '\' have special meaning.
			actual = actual.replaceAll("\\{codeid\\}", codeid);
			// 上报AppId
			String appId = DeviceInfo.getOpenId();
			actual = actual.replaceAll("\\{appid\\}", appId);
			// 上报分辨率
			String resolution = DisplayUtil.getWidth(AppContext.getContext()) + "x"
					+ DisplayUtil.getHeight(AppContext.getContext());
			actual = actual.replaceAll("\\{resolution\\}", resolution);
			// 上报UID
			String uid = "";
			// With an empty uid, the {uid} placeholder is simply removed from the URL.
			actual = actual.replaceAll("\\{uid\\}", uid);
			LogUtil.log("AD-PIN:" + actual);

			new ImpressionTask(actual).start();
		}
	}

	/**
	 * Follows the same steps as reportImpression; only the log tag and the task that is started
	 * differ.
	 */
	public static void reportClick(String url) {
		if (!UrlUtil.isEmpty(url)) {
			String actual = url;
			String time = System.currentTimeMillis() + "";
			time = time.substring(0, time.length() - 3);
			actual = actual.replaceAll("\\{time\\}", time);
			// 上报设备
			String codeid = "";
			codeid += DeviceUtil.readDeviceId(AppContext.getContext());
			codeid += DeviceUtil.getIpLong(AppContext.getContext());
			actual = actual.replaceAll("\\{codeid\\}", codeid);
			// 上报AppId
			String appId = DeviceInfo.getOpenId();
			actual = actual.replaceAll("\\{appid\\}", appId);
			// 上报分辨率
			String resolution = DisplayUtil.getWidth(AppContext.getContext()) + "x"
					+ DisplayUtil.getHeight(AppContext.getContext());
			actual = actual.replaceAll("\\{resolution\\}", resolution);
			// 上报UID
			String uid = "";
			actual = actual.replaceAll("\\{uid\\}", uid);
			LogUtil.log("AD-CLICK:" + actual);

			new ClickTask(actual).start();
		}
	}

}
