/*
 * Selects which stored credential goes into a request header; each constant keeps its number as a
 * string.
 */
package com.elvelin.lib.protocolbase;

public enum CredentialTypeEnum {
	/**
	 * 1.业务服务器MyASD凭证
	 */
	ENMyASD(0),
	/**
	 * 1.移动服务器,服务器和保存客户端的凭证
	 */
	ENCard(1);
	
	private String value = "";
	
	private CredentialTypeEnum(int value) {
		this.value = String.valueOf(value);
	}
	
	public String value() {
		return this.value;
	}
}
