/* Stand-in for xUtils 2 (not served by a registry): the request methods HttpUtils.send takes. */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
