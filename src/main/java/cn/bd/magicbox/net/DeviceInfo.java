/*
 * Reads identifiers from the app configuration as strings. Each getter returns an empty string if
 * reading the configuration throws, so callers always get a non-null value.
 */
package cn.bd.magicbox.net;

import cn.bd.magicbox.config.AppConfig;

public final class DeviceInfo {

	public static String getOpenId() {
		String openId = "";
		try {
			openId = String.valueOf(AppConfig.getInstance().getAppId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return openId;
	}
	
	public static String getUserId() {
		String userId = "";
		try {
			userId = String.valueOf(AppConfig.getInstance().getAppAid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userId;
	}
	
	public static String getSessionToken() {
		String sessionToken = "";
		try {
			sessionToken = String.valueOf(AppConfig.getInstance().getAppKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sessionToken;
	}
	
}
