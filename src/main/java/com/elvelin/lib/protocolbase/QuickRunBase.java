/*
 * Connects HttpRunBase to a fastjson parser that maps the whole reply onto a result class given by
 * the caller. When no packet is passed, it uses an HttpPostObjBodyPacketBase with a null body.
 */
package com.elvelin.lib.protocolbase;

import com.alibaba.fastjson.JSON;

public class QuickRunBase extends HttpRunBase {

	public QuickRunBase(String urlAction, IHttpPacketBase packet,
						Class<? extends HttpResultBeanBase> cls) {
		super(urlAction, packet == null ? new HttpPostObjBodyPacketBase(null) : packet, 
						new FastHttpResultParserBase(cls));
	}

	private static class FastHttpResultParserBase implements IHttpParserBase {
		private Class<? extends HttpResultBeanBase> cls = null;
		public FastHttpResultParserBase(Class<? extends HttpResultBeanBase> cls) {
			this.cls = cls;
		}
		@Override
		public HttpResultBeanBase parserResult(String s) {
			// A null class falls back to the base bean, which carries only code and message.
			if ( cls == null) cls = HttpResultBeanBase.class;
			return JSON.parseObject(s, cls);
		}
	}

}
