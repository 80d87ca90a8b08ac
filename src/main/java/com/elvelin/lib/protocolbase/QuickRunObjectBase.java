/*
 * Convenience constructors that wrap any object as the request body in HttpPostObjBodyPacketBase.
 * Omitted arguments are passed as null, so the body becomes the "{}" string and the parser uses
 * HttpResultBeanBase.
 */
package com.elvelin.lib.protocolbase;

public class QuickRunObjectBase extends QuickRunBase {

	public QuickRunObjectBase(String urlAction, Object re,  Class<? extends HttpResultBeanBase> cls) {
		super(urlAction, new HttpPostObjBodyPacketBase(re), cls);
	}
	
	public QuickRunObjectBase(String urlAction, Object re) {
		this(urlAction, re, null);
	}
	
	public QuickRunObjectBase(String urlAction) {
		this(urlAction, null, null);
	}
	
	public QuickRunObjectBase(String urlAction,  Class<? extends HttpResultBeanBase> cls) {
		this(urlAction, null, cls);
	}
	
	/**
	 * Only this overload sets the credential type; every other constructor keeps the MyASD
	 * default.
	 */
	public QuickRunObjectBase(String urlAction, Object re, CredentialTypeEnum en, Class<? extends HttpResultBeanBase> cls) {
		super(urlAction, new HttpPostObjBodyPacketBase(re, en), cls);
	}

}
