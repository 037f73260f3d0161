package cn.bd.magicbox.net;

import cn.bd.magicbox.config.AppConfig2;

public final class DeviceInfo {

	public static String getOpenId() {
		String openId = "";
		try {
			openId = String.valueOf(AppConfig2.getInstance().getOpenId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return openId;
	}
	
	public static String getUserId() {
		String userId = "";
		try {
			userId = String.valueOf(AppConfig2.getInstance().getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userId;
	}
	
	public static String getSessionToken() {
		String sessionToken = "";
		try {
			sessionToken = String.valueOf(AppConfig2.getInstance().getSessionToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sessionToken;
	}
	
}
