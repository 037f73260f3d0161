/*
 * Reads the phone's device id, cached after the first non-null read, and the device's IPv4 address
 * as a number. getIpLong takes the address from WiFi when WiFi is the active network, or else from
 * the first non-loopback interface address, then packs it through ipToLong.
 */
package cn.bd.magicbox.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.bd.magicbox.AppContext;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceUtil {
	private static long ipToLong(final String strIp) {
		long ipLong = 0L;
		if (strIp != null) {
			try {
				final String[] ip = strIp.split("\\.");
				ipLong = Long.parseLong(ip[0]) * 256L * 256L * 256L + Long.parseLong(ip[1]) * 256L * 256L
						+ Long.parseLong(ip[2]) * 256L + Long.parseLong(ip[3]);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		return ipLong;
	}

	private static String cachedDeviceId = null;

	public static String getDeviceId() {
		// A null result leaves the cache empty, so the next call reads again.
		if (cachedDeviceId == null) {
			cachedDeviceId = readDeviceId(AppContext.getAppContext());
		}
		return cachedDeviceId;
	}

	public static String readDeviceId(final Context context) {
		// This default is returned as is when the telephony lookup throws.
		String deviceId = "0000000000000000";
		try {
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceId;
	}

	public static long getIpLong(Context context) {
		String ip = "";
		if (NetworkUtil.isWifiConnected(context)) {
			final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (!wifiManager.isWifiEnabled()) {
				// Side effect: turns WiFi on if it was off.
				wifiManager.setWifiEnabled(true);
			}
			final WifiInfo info = wifiManager.getConnectionInfo();
			int ipAddress = info.getIpAddress();
			ip = (ipAddress & 255) + "." + (ipAddress >> 8 & 255) + "." + (ipAddress >> 16 & 255) + "." + (ipAddress >> 24 & 255);
		} else {
			ip = getLocalIpAddress();
		}
		return ipToLong(ip);
	}

	private static String getLocalIpAddress() {
		try {
			final Enumeration localEnumeration = NetworkInterface.getNetworkInterfaces();
			while (localEnumeration.hasMoreElements()) {
				final NetworkInterface localNetworkInterface = (NetworkInterface) localEnumeration.nextElement();
				final Enumeration enumIpAddr = localNetworkInterface.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					final InetAddress localInetAddress = (InetAddress) enumIpAddr.nextElement();
					if (!localInetAddress.isLoopbackAddress()) {
						// The first non-loopback address in enumeration order wins, which may be
						// IPv6; ipToLong then yields 0 for it.
						return localInetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (final SocketException ex) {
			LogUtil.debug(NetworkUtil.class.getSimpleName(), "ex:" + ex.getMessage());
		}
		// Null when no such address exists or the interfaces cannot be listed; ipToLong maps null
		// to 0.
		return null;
	}
}
