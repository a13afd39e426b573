/*
 * Sends each server call as a blocking form POST and always returns text: either the server's
 * response body or a fixed error object, so callers parse one shape and never catch exceptions.
 * Each public method only names the endpoint and pairs argument names with their values. request
 * does the encoding, the transport and the mapping of failures. Network I/O runs on the calling
 * thread, so calls belong on a background thread.
 */
package com.vallato.discoverykingdom.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 公园服务器的 HTTP 客户端：每个方法向 <base>/<方法名> 发一次 POST，参数作为表单，返回响应文本。
 * 地址取系统属性 park.server，默认指向本机的替代服务器。
 */
public class ServImpl implements ServStub {

	private static final String NET_ERROR = "{\"result\":100}"; // JsonUtil.ERR_NET_ERROR
	private static final String NET_TIMEOUT = "{\"result\":101}"; // JsonUtil.ERR_NET_TIMEOUT

	private final String mBase = System.getProperty("park.server", "http://127.0.0.1:8730/");

	public String getHomeAd() {
		return request("getHomeAd");
	}

	public String getHomeNews(String newsid, String limtcount) {
		return request("getHomeNews", "newsid", newsid, "limtcount", limtcount);
	}

	public String getPreferentialList(String newsid, String limtcount) {
		return request("getPreferentialList", "newsid", newsid, "limtcount", limtcount);
	}

	public String getShebeiList() {
		return request("getShebeiList");
	}

	public String getShebeiTimeList(String deviceid) {
		return request("getShebeiTimeList", "deviceid", deviceid);
	}

	public String queuing(String deviceid, String starttime, String endtime) {
		return request("queuing", "deviceid", deviceid, "starttime", starttime, "endtime", endtime);
	}

	public String cannelQueuing(String deviceid, String starttime, String endtime) {
		return request("cannelQueuing", "deviceid", deviceid, "starttime", starttime, "endtime", endtime);
	}

	public String feedback(String content, String phone) {
		return request("feedback", "content", content, "phone", phone);
	}

	public String getPerform() {
		return request("getPerform");
	}

	public String getPerformTime(String day) {
		return request("getPerformTime", "day", day);
	}

	public String getMapItem(String perform_type, String device_id) {
		return request("getMapItem", "perform_type", perform_type, "device_id", device_id);
	}

	// 参数按 名,值,名,值… 成对给出
	private String request(String method, String... params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			// The loop steps by two: params[i] is a name and params[i + 1] is its value. An odd
			// count makes params[i + 1] throw, and the general catch turns that into NET_ERROR.
			for (int i = 0; i < params.length; i += 2) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Only values are URL-encoded, and null becomes empty; names go in as given.
				// Example: ("content", "a b", "phone", null) gives content=a+b&phone=.
				form.append(params[i]).append('=').append(
						URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			byte[] body = form.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(mBase + method).openConnection();
			// Allows 10 s to connect and 15 s for each read. Exceeding either raises
			// SocketTimeoutException, which is mapped to NET_TIMEOUT.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body is written and closed before getResponseCode, which sends the request and
			// reads the reply.
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Any status other than 200, including other 2xx codes, is reported as NET_ERROR and
			// the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return NET_ERROR;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until read returns -1 at the end of the stream. Raw bytes are collected so
			// that multi-byte UTF-8 characters split across chunks decode correctly at the end.
			for (int n; (n = in.read(buf)) > 0;) {
				text.write(buf, 0, n);
			}
			in.close();
			return text.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			return NET_TIMEOUT;
		} catch (Exception e) {
			return NET_ERROR;
		} finally {
			// Runs on every path, so the connection is released even after an early return.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
