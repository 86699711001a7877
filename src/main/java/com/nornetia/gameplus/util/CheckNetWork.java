/*
 * Sorts the device's network into disconnected, mobile or Wi-Fi, and on mobile with a system
 * default proxy, routes HTTP traffic through that proxy. getNetworkType reads the active network
 * through the application context. setAgent uses its result to reopen an HttpURLConnection through
 * the proxy and to set the proxy on an HttpClient.
 */
package com.nornetia.gameplus.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 * 返回0,网络断开 返回1 移动网络 返回2 WIFI
 * 
 */
public class CheckNetWork {

	public static final int TYPE_NET_WORK_DISABLED = 0;
	public static final int TYPE_MOBILE = 1;
	public static final int TYPE_WIFI = 2;

	/**
	 * 检测网络是否可用
	 */
	public boolean isNetworkAvailable(Activity activity) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info == null) {
				return false;
			}
			// One CONNECTED network of any kind is enough, so Wi-Fi down with mobile connected
			// gives true.
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}

		return false;
	}

	public static int getNetworkType() {
		try{
		ConnectivityManager connectivityManager = (ConnectivityManager) EnvUtil
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = null;
		if (connectivityManager != null) {
			activeNetInfo = connectivityManager.getActiveNetworkInfo();
		}

		// No active network, or one that is not available, counts as disconnected.
		if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
			return TYPE_NET_WORK_DISABLED;
		}

		if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return TYPE_WIFI;
		}

		return TYPE_MOBILE;
		}catch(Exception e){}
		// Any exception while querying falls back to mobile, so setAgent may still apply a proxy.
		return TYPE_MOBILE;
	}

	/**
	 * 如果是移动网络且有默认代理，设置代理
	 * 
	 * @return 要使用的连接：有代理时为经代理新开的连接，否则为传入的con
	 * @throws Exception
	 */
	public static HttpURLConnection setAgent(HttpURLConnection con, HttpClient client,
			URL http) throws Exception {
		int netWorkType;
		netWorkType = getNetworkType();
		if (netWorkType != TYPE_NET_WORK_DISABLED) {
			if (netWorkType == TYPE_MOBILE) {
				String host = Proxy.getDefaultHost();
				int port = Proxy.getDefaultPort();
				// A proxy is used only when a default host exists, and a port of -1 becomes 80, so
				// a host with port -1 gives host:80.
				if (!StringUtils.isNull(host)) {
					java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
							host, port == -1 ? 80 : Proxy.getDefaultPort()));
					if (con != null && http != null) {
						// The connection is reopened only when both it and the URL are given, so
						// callers must use the returned connection.
						con = (HttpURLConnection) http.openConnection(proxy);
					}
					HttpHost p = new org.apache.http.HttpHost(host,
							port == -1 ? 80 : port);
					if (client != null) {
						client.getParams().setParameter(
								ConnRoutePNames.DEFAULT_PROXY, p);
					}
				}
			}

		}
		return con;
	}
}
