/*
 * Configures Apache HttpClient timeouts and proxy routing from the current network, and reports
 * whether the active network is WiFi or connected. applyProxy reads the active network on each
 * call and either sets or clears the proxy, so it can be called again after the network changes.
 */
package cn.bd.magicbox.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class NetworkUtil {

	public static HttpParams configureHttpParams(final HttpClient httpClient) {
		// Changes the client's own params, which are also returned.
		final HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		// Sends request bodies without waiting for a 100-continue reply.
		HttpProtocolParams.setUseExpectContinue(httpParams, false);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		return httpParams;
	}

	public static void applyProxy(final Context context, final HttpClient httpClient) {
		final HttpParams httpParams = httpClient.getParams();
		// Stays false with no connectivity service, no active network, or a type other than WiFi
		// or mobile, which leads to clearing the proxy.
		boolean useWap = false;
		final ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr != null) {
			final NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				useWap = false;
			} else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// On mobile networks the system default proxy is used only when both its host and
				// its port are set.
				useWap = Proxy.getDefaultHost() != null && Proxy.getDefaultPort() != -1;
			}
		}
		if (useWap) {
			final String proxyHost = Proxy.getDefaultHost();
			final int proxyPort = Proxy.getDefaultPort();
			final HttpHost proxy = new HttpHost(proxyHost, proxyPort);
			httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		} else {
			// Clears a proxy left by an earlier call, for example after moving from mobile to
			// WiFi.
			httpParams.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
	}

	public static boolean isWifiConnected(final Context context) {
		final ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectMgr == null) {
			return false;
		}
		final NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
		// Checks only the network type, not whether it is connected.
		return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isConnected(final Context context) {
		final ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = connectMgr == null ? null : connectMgr.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

}
