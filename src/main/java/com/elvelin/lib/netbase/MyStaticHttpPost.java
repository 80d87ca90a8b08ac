/*
 * Posts a JSON body to the base address plus an action path over HttpURLConnection and returns the
 * whole response body as bytes. Network and I/O errors reach the caller as exceptions.
 */
package com.elvelin.lib.netbase;

import com.elvelin.lib.protocol.LURLInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 POST 发送 JSON 包，返回服务器应答的字节
 */
public class MyStaticHttpPost {
	/**
	 * In milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 20000;

	/**
	 * @param urlAction 接口地址，接在基础地址（系统属性 LURLInterface.BASE_URL_KEY）之后
	 * @param body      请求包
	 * @return 应答；HTTP 状态不是 200 时为 null
	 */
	public static byte[] postJsonStream(String urlAction, byte[] body) throws Exception {
		// urlAction is appended to the base exactly as given, with no separator added.
		String base = System.getProperty(LURLInterface.BASE_URL_KEY, LURLInterface.BASE_URL_DEFAULT);
		HttpURLConnection conn = (HttpURLConnection) new URL(base + urlAction).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			// The body is written and the stream closed before getResponseCode, which sends the
			// request.
			out.close();
			// Any status other than 200, including other 2xx codes, yields null rather than an
			// exception.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop; with a 4096-byte
			// buffer it never returns 0.
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} finally {
			// Runs on every path, including the null return and thrown exceptions.
			conn.disconnect();
		}
	}
}
