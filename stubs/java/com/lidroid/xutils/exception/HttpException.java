/* Stand-in for xUtils 2 (not served by a registry): the failure handed to RequestCallBack.onFailure. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
