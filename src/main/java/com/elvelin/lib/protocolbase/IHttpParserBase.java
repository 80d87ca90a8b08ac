/*
 * Turns the UTF-8 reply text from HttpRunBase into a result bean.
 */
package com.elvelin.lib.protocolbase;

public interface IHttpParserBase {
	public HttpResultBeanBase parserResult(String result);
}
