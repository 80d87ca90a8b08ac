/*
 * Runs one request on an HttpThread. It builds the packet, posts it to the action URL, decodes the
 * reply as UTF-8 and passes it to the parser. The thread's stop flag is checked after each slow
 * step. A stop, or a packet or reply that ParamsCheckUtils.isNull rejects, yields a fresh
 * HttpResultBeanBase whose code is unset.
 */
package com.elvelin.lib.protocolbase;

import com.elvelin.lib.netbase.MyStaticHttpPost;
import com.elvelin.lib.protocol.LURLInterface;
import com.elvelin.lib.utils.LogUtils;
import com.elvelin.lib.utils.ParamsCheckUtils;

public class HttpRunBase implements HttpThread.IHttpRunnable, LURLInterface {
	private IHttpPacketBase mPacket;
	private IHttpParserBase mParser;
	private String mUrlAction;
	public HttpRunBase(String urlAction,  IHttpPacketBase packet, IHttpParserBase parser) {
		mPacket = packet;
		mParser = parser;
		mUrlAction = urlAction;
	}

	@Override
	public HttpResultBeanBase onRun(HttpThread t) throws Exception {
		byte[] byteRequestPacket = mPacket.getPostPacket();
		if (t.isStopRuning()) {
			return new HttpResultBeanBase();// 默认错误结构 
		}
		if (ParamsCheckUtils.isNull(byteRequestPacket)) {
			return new HttpResultBeanBase();
		}
		// The request variable is reused to hold the response bytes.
		byteRequestPacket = MyStaticHttpPost.postJsonStream(mUrlAction, byteRequestPacket);
		if (t.isStopRuning()) {
			return new HttpResultBeanBase();// 默认错误结构 
		}
		if (ParamsCheckUtils.isNull(byteRequestPacket)) {
			return new HttpResultBeanBase();
		}
		String str = new String(byteRequestPacket, "utf-8");
		HttpResultBeanBase ret = mParser.parserResult(str);
		LogUtils.i("服务器返回的数据："+str);
		if (t.isStopRuning()) {
			return new HttpResultBeanBase();// 默认错误结构 
		}
		return ret;
	}

}
