/*
 * Defines the numeric reply codes shared by the result beans. HttpResultBeanBase maps each of
 * these codes to a default message and tests 200 and 402 directly. The JSONField annotations mark
 * the constants as not serialized by fastjson.
 */
package com.elvelin.lib.protocolbase;

import com.alibaba.fastjson.annotation.JSONField;

public interface IResultCode {
	@JSONField(serialize = false)
	public final static int CODE_200 = 200;
	@JSONField(serialize = false)
	public final static int CODE_300 = 300;
	@JSONField(serialize = false)
	public final static int CODE_400 = 400;
	@JSONField(serialize = false)
	public final static int CODE_401 = 401;
	@JSONField(serialize = false)
	public final static int CODE_402 = 402;
	@JSONField(serialize = false)
	public final static int CODE_500 = 500;
	@JSONField(serialize = false)
	public final static int CODE_501 = 501;
	@JSONField(serialize = false)
	public final static int CODE_503 = 503;
	@JSONField(serialize = false)
	public final static int CODE_600 = 600;
}
