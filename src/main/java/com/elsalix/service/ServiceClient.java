/*
 * Sends a map of parameters as a URL-encoded form POST and returns the whole reply body decoded as
 * UTF-8. The target URL comes from the service_url string resource, read through
 * ActivityHelper.currentActivity. One lazily created instance serves every call, and post is
 * synchronized, so requests run one at a time. The last connection is kept so close can disconnect
 * it.
 */
package com.elsalix.service;

import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.dfcf.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 会员服务客户端：以表单 POST 提交参数（mth 为方法号），返回应答文本
 */
public final class ServiceClient {
	private static ServiceClient instance = null;
	private HttpURLConnection connection = null;

	public static synchronized ServiceClient getInstance() {
		if (instance == null) {
			instance = new ServiceClient();
		}
		return instance;
	}

	public static String request(Map params) throws IOException {
		return getInstance().post(params);
	}

	private synchronized String post(Map params) throws IOException {
		StringBuilder sb = new StringBuilder();
		Iterator it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			// The separator goes before every pair except the first: {a=1, b=x y} gives a=1&b=x+y,
			// in the map's iteration order.
			if (sb.length() > 0) {
				sb.append("&");
			}
			// Only values are URL-encoded; keys are written as they are.
			sb.append(entry.getKey()).append("=")
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		byte[] bytes = sb.toString().getBytes("UTF-8");
		URL url = new URL(ActivityHelper.currentActivity.getString(R.string.service_url));
		connection = (HttpURLConnection) url.openConnection();
		// 3000 ms limits connecting only; reading uses the default timeout.
		connection.setConnectTimeout(3000);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(bytes);
		out.close();
		// For an error status, getInputStream throws IOException, which reaches the caller.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len;
		// Reads in 1024-byte chunks until end of stream, so the whole body is buffered before
		// decoding.
		while ((len = in.read(b)) != -1) {
			buf.write(b, 0, len);
		}
		in.close();
		return new String(buf.toByteArray(), "UTF-8");
	}

	/**
	 * Disconnects the connection last opened by post, if any; a later post opens a new one.
	 */
	public synchronized void close() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
