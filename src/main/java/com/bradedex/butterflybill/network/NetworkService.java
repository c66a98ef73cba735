/*
 * Posts form-encoded parameters to a server URL and keeps the body of the last successful reply.
 * Callers set the context for the connectivity check, set the URL and parameters, then call
 * serviceRequst and read the reply through getServiceResponeMessage. The URL, parameters and reply
 * are shared fields, so each request replaces the previous one's state.
 */
package com.bradedex.butterflybill.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bradedex.butterflybill.imageloader.BradeDexMoneyImageLoader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络服务类：网络状态检测，向后台服务POST请求参数并保存返回信息
 */
public class NetworkService {

	// 网络图片加载
	public static BradeDexMoneyImageLoader jkmImageLoader = new BradeDexMoneyImageLoader();

	/**
	 * Must be set through setContext before isNetworkAvailable, which dereferences it.
	 */
	private Context context;
	private String serviceUrl;
	private StringBuffer serviceParams;
	// 最近一次请求的返回信息
	private String serviceResponeMessage = "";

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, so the null check turns that
		// case into false instead of throwing.
		return networkInfo != null && networkInfo.isConnected();
	}

	// opt只是调用方的服务编号，请求的服务由params中的OPT决定
	public void setServiceRequstParam(String url, int opt, StringBuffer params) {
		this.serviceUrl = url;
		this.serviceParams = params;
	}

	/**
	 * 以表单方式POST请求参数，返回码为200时读取返回信息并返回true
	 */
	public boolean serviceRequst() {
		// Cleared first so a failed request leaves an empty reply, never the previous one.
		serviceResponeMessage = "";
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(serviceParams.toString().getBytes("UTF-8"));
			outputStream.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
			StringBuilder message = new StringBuilder();
			char[] buffer = new char[1024];
			int length;
			// Only the first length chars of each read are appended, since the last read usually
			// fills the 1024-char buffer only partly.
			while ((length = reader.read(buffer)) != -1) {
				message.append(buffer, 0, length);
			}
			reader.close();
			serviceResponeMessage = message.toString();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public String getServiceResponeMessage() {
		return serviceResponeMessage;
	}
}
